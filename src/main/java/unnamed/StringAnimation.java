package unnamed;

import java.util.StringTokenizer;

/**
 * Animation of raw string values. The by forms and paced timing are rejected.
 */
public class StringAnimation extends AnimateValues {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/StringAnimation.java#3 $";

    /**
     * creates a StringAnimation object
     */
    public StringAnimation(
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
     * creates a StringAnimation object
     */
    public StringAnimation(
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
     * animation to which this interpolator belongs. in this case the string is
     * treated as raw characters and is not encoded like some of the other attributes
     * so we don't need to scan them.
     * @param input String
     */
    public void parseValues(String input)
        throws InvalidAttributeException {

        // StringTokenizer skips empty tokens, so "a;;b" gives two values. A whitespace-only token,
        // as in "a; ;b", is kept as an empty string after trim. Empty input adds nothing.
        StringTokenizer tokenizer = new StringTokenizer(input, ";");
        while (tokenizer.hasMoreTokens()) {
            String s = tokenizer.nextToken();

            values.add(s.trim());
        }
    }

    public void parseFromBy(String s0, String s1)
        throws InvalidAttributeException {

        // Cannot use by for strings
        throw new InvalidAttributeException(
            "Cannot use by for string attributes",
            "from",
            s0);
    }

    public void parseFromTo(String s0, String s1)
        throws InvalidAttributeException {

        // Both values are appended, from first and then to, after any values already in the list.
        values.add(s0.trim());
        values.add(s1.trim());
    }

    public void parseBy(String s)
        throws InvalidAttributeException {

        // Cannot use by for strings
        throw new InvalidAttributeException(
            "Cannot use by for string attributes",
            "by",
            s);
    }

    public void parseTo(String s)
        throws InvalidAttributeException {

        // Only the to value is appended. No from value is added.
        values.add(s.trim());
    }
    /**
     * computes the paced key times
     */
    public double[] getPacedTimes() {
        // paced timing does not make sense for string values
        throw new RuntimeException(
            "Paced times do not make sense for string animations");
    }
}
