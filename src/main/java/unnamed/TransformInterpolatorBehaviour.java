/*
 * Converts an animation element into two Interpolators, one per axis, grouped under one
 * ParallelBranch. createAnimation first calls computeKeyPoints, which reads values, from, to, by,
 * fill and accumulate and stores the result in the keyPoints field. It then splits the points into
 * x and y arrays, adds offsets read from the target's model object, and binds the interpolators to
 * TRANSLATE_X and TRANSLATE_Y on that object. Key times, repeat count, the element, the reporter,
 * the tag name and the id are inherited from AnimateElement.
 */
package unnamed;

import java.awt.Point;
import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * SVG translation and scaling animations are handled by objects of this class, which
 * specialises AnimateElement by adding different organisation of X- and Y-axis values
 */
public class TransformInterpolatorBehaviour extends AnimateElement {
    public static final String revisionTag = "$Id: //depot/main/advancedgraphics/src/net/rim/plazmic/internal/converter/svgtopme/animation/TransformInterpolatorBehaviour.java#6 $";

    public static final boolean DEBUG = false;

    /**
     * Rebuilt from scratch on every computeKeyPoints call and read by createAnimation right after;
     * stays null when no usable attribute combination is found.
     */
    private Point[] keyPoints;

    private final static byte AXIS_X = 1;
    private final static byte AXIS_Y = 2;
    private final static String CALC_MODE_LINEAR = "linear";
    private final static String CALC_MODE_DISCRETE = "discrete";
    private final static String CALC_MODE_PACED = "paced";
    private final static String CALC_MODE_SPLINE = "spline";

    public TransformInterpolatorBehaviour(Element e,
                                          Environment en) {
        super(e, en);
    }

    /**
     * Computes the set of key frame points for the interpolator.
     */
    private void computeKeyPoints() {
        // Precedence is values, then from with to, then from with by, then to alone. With none of
        // these, keyPoints is left null and only a missing "values" is reported.
        keyPoints = null;
        boolean addResolvedPoint = true; // determines if a new key point is added at the end of animation
        String from_string = BaseAttributes.getAttributeOrDefault(element,
                                                               "from",
                                                               null);
        String to_string = BaseAttributes.getAttributeOrDefault(element,
                                                             "to",
                                                             null);
        String by_string = BaseAttributes.getAttributeOrDefault(element,
                                                             "by",
                                                             null);
        String values_string = BaseAttributes.getAttributeOrDefault(element,
                                                                 "values",
                                                                 null);
        String freeze_string = BaseAttributes.getAttributeOrDefault(element,
                                                                 "fill",
                                                                 null);
        String accum_string = BaseAttributes.getAttributeOrDefault(element,
                                                                 "accumulate",
                                                                 null);

	// Accumulation is only reported as unsupported; processing continues and the key points are
	// built as if accumulate were absent.
	if (accum_string != null && accum_string.equals("sum")) {
	  reporter.reportUnsupportedAttributeError(tagName, id, "accumulate");
	}

	// The resolved point is appended unless the animation freezes
        Point resolvedPoint = new Point(0, 0);

        // The fill check ignores case, so "Freeze" also drops the trailing point; when frozen,
        // resolvedPoint stays (0,0), which then also becomes the start point in the to-only
        // branch.
        if ((freeze_string != null)
            && freeze_string.toLowerCase().equals("freeze")) {
            addResolvedPoint = false;
        } else {
            addResolvedPoint = true;
            resolvedPoint = resolvePoint(element, reporter);
        }

        if (values_string != null) {
          
            // StringTokenizer skips empty tokens, so "0,0;;10,0" gives two points, not three;
            // values="0,0;10,20" without freeze gives [(0,0), (10,20), resolved].
            StringTokenizer vt = new StringTokenizer(values_string, ";");
            int numPoints = vt.countTokens();
            keyPoints = new Point[addResolvedPoint ? numPoints + 1 : numPoints];
            
            // The bound leaves the last slot free for the resolved point when one is added.
            for (int h = 0; h < keyPoints.length - (addResolvedPoint? 1 : 0); h++) {
                String s = vt.nextToken();
                try {
                    keyPoints[h] = SVGAttributes.parseCoordinates(s);
                } catch (InvalidAttributeException e) {
                    // A token that fails to parse becomes (0,0) and is reported, so the array
                    // keeps its length and later points keep their positions.
                    keyPoints[h] = new Point(0, 0);
                    reporter.reportInvalidAttributeError(tagName, id, e);
                }
            }

            if (addResolvedPoint) {
                // resolvePoint is called again here with the same arguments as for resolvedPoint
                // above.
                keyPoints[keyPoints.length - 1] = resolvePoint(element, reporter);
            }

        } else if ((from_string != null) && (to_string != null)) {
            Point fromPoint = new Point(0, 0);
            Point toPoint = new Point(0, 0);
            
            try {
                // from is parsed first, so if only to is invalid fromPoint keeps its parsed value
                // and toPoint stays (0,0); if from is invalid both stay (0,0).
                fromPoint = SVGAttributes.parseCoordinates(from_string);
                toPoint = SVGAttributes.parseCoordinates(to_string);
            } catch (InvalidAttributeException e) {
                reporter.reportInvalidAttributeError(tagName, id, e);
            }

            if (addResolvedPoint) {
                keyPoints = new Point[]{fromPoint, toPoint, resolvedPoint};
            } else {
                keyPoints = new Point[]{fromPoint, toPoint};
            }

        } else if ((from_string != null) && (by_string != null)) {
            
            int size = 2;

            // With key times the point count follows them: keyTimes of length 3 without freeze
            // gives size 4, three stepped points plus the resolved one; without key times the size
            // stays 2.
            if (super.keyTimes != null) {
                size = super.keyTimes.length + (addResolvedPoint ? 1 : 0);
            }
            
            Point fromPoint = null;
            Point byPoint = null;
            
            try {
                fromPoint = SVGAttributes.parseCoordinates(from_string);
                byPoint = SVGAttributes.parseCoordinates(by_string);
            } catch (InvalidAttributeException e) {
                reporter.reportInvalidAttributeError(tagName, id, e);
                // Unlike the from/to branch, a failure in either value resets both points to
                // (0,0).
                fromPoint = new Point(0, 0);
                byPoint = new Point(0, 0);
            }
            
            // each key point advances by the 'by' value from the 'from' value
            keyPoints = new Point[size];
            
            for (int p = 0; p < keyPoints.length - (addResolvedPoint ? 1 : 0); p++) {
                // With from=(10,0) and by=(5,2), indices 0, 1 and 2 give (10,0), (15,2) and
                // (20,4).
                keyPoints[p] = new Point(fromPoint.x + (p * byPoint.x), fromPoint.y + (p * byPoint.y));
            }

            if (addResolvedPoint) {
                keyPoints[size - 1] = new Point(resolvedPoint.x, resolvedPoint.y);
            }

        } else if (to_string != null) {

            Point to_value = new Point(0, 0);

            try {
                to_value = SVGAttributes.parseCoordinates(to_string);
            } catch (InvalidAttributeException e) {
                reporter.reportInvalidAttributeError(tagName, id, e);
	    }

            if (addResolvedPoint) {
                // A to-only animation starts at the resolved point and, unless frozen, ends there
                // too, with the to value in between.
                keyPoints = new Point[]{resolvedPoint, to_value, resolvedPoint};
            } else {
                keyPoints = new Point[]{resolvedPoint, to_value};
            }

        } else if ((from_string != null) && (to_string == null) && (by_string == null)) {
          // A lone from, a lone by, or none of the attributes end in this branch or the next with
          // keyPoints still null; both report the same missing "values" attribute.
          reporter.reportMissingAttribute(tagName, id, "values");
        } else {
          reporter.reportMissingAttribute(tagName, id, "values");
        }
    }

    /**
     * Creates the transformation animation.
     */
    public SequenceNode createAnimation(Target target) {
        // computeKeyPoints runs on every call, so each animation reflects the element's attributes
        // at that moment.
        computeKeyPoints();

        // The cast runs before the null check below; casting null succeeds, but a non-null target
        // of another type throws ClassCastException.
        InternalTarget internalTarget = (InternalTarget) target;
        SequenceBranch animation = new ParallelBranch(); 
            
        // A null target or missing key points yield an empty ParallelBranch with no interpolators.
        if (target != null && keyPoints != null) {
            // applyValues casts this value to PMEElement for every target, and the block below
            // does the same for non-SvgPath targets; any other type throws ClassCastException.
            Object referenced_element = target.getValue();
            int currentX = 0;
            int currentY = 0;
                
            // Current translation of the target, unless it is a path
            if (!(referenced_element instanceof SvgPath)) {
                VisualNode transformNode =
                    ((PMEElement) referenced_element).getModelObject();
                // The values from getFlags and getCap serve as x and y offsets added to every key
                // point; SvgPath targets keep offsets of 0.
                currentX = transformNode.getFlags();
                currentY = transformNode.getCap();
            }
            
            // create X- and Y-axis value arrays 
            // from the key points
            double[] x_axis_values = extractAxis(keyPoints, AXIS_X);
            // Both arrays hold one entry per key point, so the two interpolators always receive
            // the same number of values.
            double[] y_axis_values = extractAxis(keyPoints, AXIS_Y);

            // add current value to the animation
            for (int x = 0; x < x_axis_values.length; x++) {
                // Key points (0,0) and (10,20) with offsets 5 and 7 give x values [5, 15] and y
                // values [7, 27].
                x_axis_values[x] += currentX;
            }
                
            for (int y = 0; y < y_axis_values.length; y++) {
                y_axis_values[y] += currentY;
            }
            // Both interpolators share the inherited key times, which may be null, and receive the
            // same repeat count and calc mode below.
            Interpolator x_interpolator = new Interpolator(super.keyTimes, x_axis_values);
            Interpolator y_interpolator = new Interpolator(super.keyTimes, y_axis_values);                

            x_interpolator.setRepeatCount(super.repeatCount);
            y_interpolator.setRepeatCount(super.repeatCount);

            // Linear by default
            byte mode = getCalcMode();
            x_interpolator.setCalcMode(mode);
            y_interpolator.setCalcMode(mode);

            // The x interpolator drives TRANSLATE_X and the y interpolator TRANSLATE_Y on the same
            // model object.
            applyValues(target, x_interpolator, y_interpolator);
                
            animation.addNode(x_interpolator);
            animation.addNode(y_interpolator);
            
        }
        return animation;
    }

    // 20 = linear, 10 = discrete
    private byte getCalcMode() {
        // calcMode defaults to "linear" when absent; matching is exact and case-sensitive, so
        // "Linear", "paced" and "spline" are reported as invalid and leave the mode at 20.
        byte mode = 20;
        String mode_string = BaseAttributes.getAttributeOrDefault(element,
                                                               "calcMode",
							       CALC_MODE_LINEAR);

        if (mode_string.equals(CALC_MODE_LINEAR)) {
            mode = 20;
        } else if (mode_string.equals(CALC_MODE_DISCRETE)) {
            mode = 10;
        } else {
	  reporter.reportInvalidAttributeValue(tagName, id, "calcMode",
						    mode_string);
	}

        return mode;
    }


    private double[] extractAxis(Point[] keyPoints,
                                 byte axis) {

        // Integer coordinates are widened to double; an axis code other than AXIS_X or AXIS_Y
        // would leave every entry 0.
        double[] axis_values = new double[keyPoints.length];

        for (int i = 0; i < axis_values.length; i++) {
            if (axis == AXIS_X) {
                axis_values[i] = keyPoints[i].x; 
            } else if (axis == AXIS_Y) {
                axis_values[i] = keyPoints[i].y;
            }
        }

        return axis_values;
    }


    /**
     * Returns the translation of the referenced element (xlink:href) or, without a
     * reference, of the parent element. Falls back to point(0,0).
     */
    private Point resolvePoint(Element e, Environment en) {

        Point resolved_point = new Point(0, 0);

        // DOM getAttribute returns an empty string when the attribute is missing, which selects
        // the parent-element branch.
        String href_string = e.getAttribute("xlink:href");

        if (href_string.equals("")) {
            try {
                // Any exception, for example from a parent node that is not an Element, is caught
                // and leaves (0,0).
                resolved_point = SVGAttributes.parseTranslate((Element) e.getParentNode());
            } catch (Exception ignore) {
                // no transform attr
            }

        } else if (href_string.startsWith("#")) {
            // The leading '#' is stripped before the name lookup; if it yields null, the
            // NullPointerException from getElement is caught below and the result stays (0,0).
            PMEElement new_target =
                en.getNodeByName(href_string.substring(1));
            try {
                resolved_point = SVGAttributes.parseTranslate(new_target.getElement());
            } catch (Exception ignore) {
            }
        }

        // An href that is neither empty nor starts with '#' skips both branches and also returns
        // (0,0).
        return resolved_point;
    }

    private void applyValues(Target internal_target, Interpolator x_interpolator, Interpolator y_interpolator) {

        Object referenced_element = internal_target.getValue();
        VisualNode transformNode =
            ((PMEElement) referenced_element).getModelObject();
        // addEntry ties each interpolator to this node and to the property named by its flag.
        x_interpolator.addEntry(transformNode, AnimationFlags.TRANSLATE_X);
        y_interpolator.addEntry(transformNode, AnimationFlags.TRANSLATE_Y);
        
    }

}
