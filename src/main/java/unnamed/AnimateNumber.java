package unnamed;

import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * Animation of a numeric attribute (x, y, width, height, currentChild, ...). The key values come
 * from values, from/to, from/by, to or by, in this order of precedence. Unless the animation
 * freezes, the attribute's own value is appended for the extra key time that resolveKeyTimes
 * adds, so the target returns to it at the end. AnimateColor and AnimateVisibility reuse this
 * and differ only in how a value is read and which property is animated.
 */
public class AnimateNumber extends AnimateElement {

    private final static String CALC_MODE_LINEAR = "linear";
    private final static String CALC_MODE_DISCRETE = "discrete";

    /** The switch group whose currentChild is animated; its values are child ids. */
    private VisualNode childGroup;

    public AnimateNumber(Element e, Environment en) {
        super(e, en);
    }

    /**
     * Creates one Interpolator over the target's model object, inside a ParallelBranch. A missing
     * target or an attribute that cannot be animated gives an empty branch.
     */
    public SequenceNode createAnimation(Target target) {
        SequenceBranch animation = new ParallelBranch();

        if (target == null || target.getValue() == null) {
            return animation;
        }

        PMEElement targetElement = (PMEElement) target.getValue();
        VisualNode node = targetElement.getModelObject();
        AnimationFlags property = getProperty((InternalTarget) target, node);

        if (property == null || node == null) {
            return animation;
        }

        String attributeName = ((InternalTarget) target).getAttributeName();
        childGroup = attributeName.equals("currentChild") ? node : null;
        double[] resolved = resolveValue(targetElement.getElement(), attributeName);
        double[][] values = computeKeyValues(resolved);

        if (values == null) {
            return animation;
        }

        boolean freeze = (fill != null) && fill.toLowerCase().equals(FILL_FREEZE);
        int given = values.length - (freeze ? 0 : 1);

        // Without keyTimes the given values are spread evenly over the duration.
        if (BaseAttributes.getAttribute(element, "keyTimes") == null && given != 2) {
            int dur = keyTimes[1];
            keyTimes = new int[given + (freeze ? 0 : 1)];
            for (int i = 0; i < given; i++) {
                keyTimes[i] = (given > 1) ? Math.round((float) i * dur / (given - 1)) : 0;
            }
            if (!freeze) {
                keyTimes[given] = dur + 1;
            }
        }

        if (keyTimes.length != values.length) {
            reporter.reportInvalidAttributeValue(tagName, id, "keyTimes",
                    BaseAttributes.getAttribute(element, "keyTimes"));
            return animation;
        }

        // components of each key value one after another, e.g. r, g, b of every colour
        int width = values[0].length;
        double[] keyValues = new double[values.length * width];
        for (int i = 0; i < values.length; i++) {
            for (int c = 0; c < width; c++) {
                keyValues[i * width + c] = values[i][c];
            }
        }

        Interpolator interpolator;
        try {
            interpolator = new Interpolator(keyTimes, keyValues);
        } catch (IllegalArgumentException e) {
            // key times that do not start at 0 or do not increase
            reporter.reportInvalidAttributeValue(tagName, id, "keyTimes",
                    BaseAttributes.getAttribute(element, "keyTimes"));
            return animation;
        }
        interpolator.setRepeatCount(repeatCount);
        interpolator.setCalcMode(getInterpolation());
        interpolator.addEntry(node, property);

        animation.addNode(interpolator);
        appendActions(animation, node, values);

        return animation;
    }

    /**
     * @return the animated property, or null (already reported) if it cannot be animated
     */
    protected AnimationFlags getProperty(InternalTarget target, VisualNode node) {
        return target.getAnimatedType();
    }

    /**
     * Reads one value of the animation.
     * @return its components
     */
    protected double[] parseValue(String value, String attributeName)
            throws InvalidAttributeException {
        // A currentChild value names a child; it stands for that child's index.
        if (childGroup instanceof Group) {
            PMEElement child = reporter.getNodeByName(value.trim());
            Group group = (Group) childGroup;
            for (int i = 0; child != null && i < group.getChildCount(); i++) {
                if (group.getChild(i) == child.getModelObject()) {
                    return new double[] { i };
                }
            }
        }
        try {
            return new double[] { Float.parseFloat(value.trim()) };
        } catch (NumberFormatException e) {
            throw new InvalidAttributeException(e.getMessage(), attributeName, value);
        }
    }

    /**
     * @return the current value of the animated attribute of the target element; 0 when it is
     * absent or unreadable
     */
    protected double[] resolveValue(Element targetElement, String attributeName) {
        double[] resolved = new double[] { 0 };
        String value = BaseAttributes.getAttribute(targetElement, attributeName);

        if (value != null) {
            try {
                resolved = parseValue(value, attributeName);
            } catch (InvalidAttributeException ignore) {
            }
        }
        return resolved;
    }

    /**
     * 20 = linear, 10 = discrete. A set never interpolates.
     */
    protected byte getInterpolation() {
        byte mode = Interpolator.CALC_LINEAR;
        String mode_string = BaseAttributes.getAttributeOrDefault(element,
                "calcMode", CALC_MODE_LINEAR);

        if (tagName.equals("set") || mode_string.equals(CALC_MODE_DISCRETE)) {
            mode = Interpolator.CALC_DISCRETE;
        } else if (!mode_string.equals(CALC_MODE_LINEAR)) {
            reporter.reportInvalidAttributeValue(tagName, id, "calcMode", mode_string);
        }
        return mode;
    }

    /**
     * Hook for nodes that go along with the interpolator; none here.
     */
    protected void appendActions(SequenceBranch animation, VisualNode node, double[][] values) {
    }

    /**
     * @return the key values, the resolved value last unless the animation freezes; null (and
     * reported) when there are none
     */
    private double[][] computeKeyValues(double[] resolved) {
        String from_string = BaseAttributes.getAttribute(element, "from");
        String to_string = BaseAttributes.getAttribute(element, "to");
        String by_string = BaseAttributes.getAttribute(element, "by");
        String values_string = BaseAttributes.getAttribute(element, "values");
        boolean freeze = (fill != null) && fill.toLowerCase().equals(FILL_FREEZE);

        double[][] given = null;

        if (values_string != null) {
            StringTokenizer vt = new StringTokenizer(values_string, ";");
            given = new double[vt.countTokens()][];
            for (int i = 0; i < given.length; i++) {
                given[i] = read(vt.nextToken(), "values", resolved);
            }
            // a single value is held for the whole duration
            if (given.length == 1) {
                given = new double[][] { given[0], given[0] };
            }
        } else if (from_string != null && to_string != null) {
            given = new double[][] { read(from_string, "from", resolved), read(to_string, "to", resolved) };
        } else if (from_string != null && by_string != null) {
            double[] from = read(from_string, "from", resolved);
            given = new double[][] { from, add(from, read(by_string, "by", resolved)) };
        } else if (to_string != null) {
            double[] to = read(to_string, "to", resolved);
            given = new double[][] { tagName.equals("set") ? to : resolved, to };
        } else if (by_string != null) {
            given = new double[][] { resolved, add(resolved, read(by_string, "by", resolved)) };
        }

        if (given == null || given.length == 0) {
            reporter.reportMissingAttribute(tagName, id, "values");
            return null;
        }

        if (freeze) {
            return given;
        }
        double[][] result = new double[given.length + 1][];
        System.arraycopy(given, 0, result, 0, given.length);
        result[given.length] = resolved;
        return result;
    }

    /**
     * A value that cannot be read is reported and replaced by the resolved value.
     */
    private double[] read(String value, String attribute, double[] resolved) {
        try {
            return parseValue(value, attribute);
        } catch (InvalidAttributeException e) {
            reporter.reportInvalidAttributeError(tagName, id, e);
            return resolved;
        }
    }

    private double[] add(double[] a, double[] b) {
        double[] sum = new double[a.length];
        for (int i = 0; i < a.length; i++) {
            sum[i] = a[i] + b[i];
        }
        return sum;
    }
}
