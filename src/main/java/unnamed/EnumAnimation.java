package unnamed;

import java.util.StringTokenizer;

/**
 * Animation of enumerated attribute values. Each token is converted by the parser chosen from the
 * attribute name.
 */
public class EnumAnimation extends AnimateValues {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/EnumAnimation.java#2 $";

    /**
     * creates a EnumAnimation object
     */
    public EnumAnimation(
        String id,
        String type,
        TimingAttributes timingAttr,
        String attrName,
        boolean add,
        boolean acm,
        boolean cum,
        SceneElement element,
        CalcMode interpolation) {
        super(id, type, timingAttr, attrName, add, acm, cum, element, interpolation);
    }

    /**
     * creates a EnumAnimation object
     */
    public EnumAnimation(
        String id,
        String type,
        TimingAttributes timingAttr,
        String attrName,
        boolean add,
        boolean acm,
        boolean cum,
        String targetName,
        CalcMode interpolation) {
        super(id, type, timingAttr, attrName, add, acm, cum, targetName, interpolation);
    }
    /**
     * The method is responsible for ripping out the values from the semi-colon
     * separated string. The format of each value is strict according to the
     * animation to which this interpolator belongs. In this case the enumerated
     * types are NOT like the string interpolator and these values are encoded.
     * @param input String
     */
    public void parseValues(String input)
        throws InvalidAttributeException {

        // Empty tokens are skipped. When the attribute name matches no branch in parseValue, a
        // null entry is still added for each token.
        StringTokenizer tokenizer = new StringTokenizer(input, ";");
        while (tokenizer.hasMoreTokens()) {
            String s = tokenizer.nextToken();

            // trim each string first
            Object element = parseValue(s.trim());
            values.add(element);
        }
    }

    public void parseFromBy(String s0, String s1)
        throws InvalidAttributeException {

        // Cannot use by for enumerated values
        throw new InvalidAttributeException(
            "Cannot use by for string attributes",
            "from",
            s0);
    }

    public void parseFromTo(String s0, String s1)
        throws InvalidAttributeException {

        // The from value is appended before the to value is converted. If converting the to value
        // throws, the from value stays in the list.
        Object element = parseValue(s0.trim());
        values.add(element);

        element = parseValue(s1.trim());
        values.add(element);
    }

    public void parseBy(String s)
        throws InvalidAttributeException {

        // Cannot use by for enumerated values
        throw new InvalidAttributeException(
            "Cannot use by for string attributes",
            "by",
            s);
    }

    public void parseTo(String s)
        throws InvalidAttributeException {

        Object element = parseValue(s.trim());
        values.add(element);
    }

    /**
     * computes the paced key times
     */
    public double[] getPacedTimes() {
        // paced timing does not make sense for enumerated values
        throw new RuntimeException(
            "Paced times do not make sense for string animations");
    }

    /**
     * converts a token to the enumerated value of the animated attribute,
     * or null for an unknown attribute
     */
    private Object parseValue(String input)
        throws InvalidAttributeException {

        // The result stays null when the attribute name matches no branch. The attribute name must
        // be set, since equals is called on it, and matching is case-sensitive.
        Object result = null;
        String attrName = getAttributeName();

        if (attrName.equals("font-style")) {
            result = FontStyle.parse(input);
        } else if (attrName.equals("font-weight")) {
            result = FontWeight.parse(input);
        } else if (attrName.equals("image-rendering")) {
            result = ImageRendering.parse(input);
        } else if (attrName.equals("preserveAspectRatio")) {
            result = AspectRatioParser.parse(input);
        } else if (attrName.equals("shape-rendering")) {
            result = ShapeRendering.parse(input);
        } else if (attrName.equals("stroke-linecap")) {
            result = StrokeCap.parse(input);
        } else if (attrName.equals("stroke-linejoin")) {
            result = StrokeJoin.parse(input);
        } else if (attrName.equals("text-decoration")) {
            result = TextDecoration.parse(input);
        } else if (attrName.equals("text-rendering")) {
            result = TextRendering.parse(input);
        }

        return result;
    }

} // end of class
