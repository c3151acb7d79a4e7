package unnamed;

import java.util.StringTokenizer;

/**
 * Animation of display and visibility values as booleans. The by forms and paced timing are
 * rejected.
 */
public class BooleanAnimation extends AnimateValues {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/BooleanAnimation.java#2 $";

    /**
     * creates a BooleanAnimation object
     */
    public BooleanAnimation(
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
     * creates a BooleanAnimation object
     */
    public BooleanAnimation(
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
     * separated string. Each trimmed token is converted to a boolean according
     * to the animated attribute.
     * @param input String
     */
    public void parseValues(String input)
        throws InvalidAttributeException {

        StringTokenizer tokenizer = new StringTokenizer(input, ";");
        while (tokenizer.hasMoreTokens()) {
            String s = tokenizer.nextToken();

            // trim each string first
            Object element = parseValue(s.trim());
            values.add(element);
        }
    }

    /**
     * The by string s1 is reported as the bad value, not the from string.
     */
    public void parseFromBy(String s0, String s1)
        throws InvalidAttributeException {

        // Cannot use by for booleans
        throw new InvalidAttributeException(
            "Cannot use by for boolean attributes",
            "by",
            s1);
    }

    public void parseFromTo(String s0, String s1)
        throws InvalidAttributeException {

        Object value = parseValue(s0.trim());
        values.add(value);

        value = parseValue(s1.trim());
        values.add(value);
    }

    public void parseBy(String s)
        throws InvalidAttributeException {

        // Cannot use by for booleans
        throw new InvalidAttributeException(
            "Cannot use by for boolean attributes",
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
        // paced timing does not make sense for boolean values
        throw new RuntimeException(
            "Paced times do not make sense for boolean animations");
    }

    /**
     * converts a display or visibility token to a boolean, or null if it is
     * not recognised
     */
    private Object parseValue(String input)
        throws InvalidAttributeException {

        // Only "display" and "visibility" are recognised. Any other attribute gives null.
        Boolean result = null;
        String attrName = getAttributeName();

        if (attrName.equals("display")) {
            // For display, every value except "none" counts as TRUE, including unknown or empty
            // ones. Example: "inline" gives TRUE.
            if (input.equals("none")) {
                result = Boolean.FALSE;
            } else {
                result = Boolean.TRUE;
            }
        }

        else if (attrName.equals("visibility")) {

            // For visibility, only "hidden" and "visible" are mapped. Anything else, such as
            // "collapse", gives null. Matching is case-sensitive.
            if (input.equals("hidden")) {
                result = Boolean.FALSE;
            } else if (input.equals("visible")) {
                result = Boolean.TRUE;
            }
        }

        return result;
    }

} // end of class
