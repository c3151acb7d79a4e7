package unnamed;

import java.util.List;
import java.util.StringTokenizer;

/**
 * Numeric animation, the only kind here that accepts by values and paced timing.
 */
public class NumberAnimation extends AnimateValues {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/NumberAnimation.java#3 $";

    public NumberAnimation(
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

    public NumberAnimation(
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

    public static NumberAnimation copyOf(NumberAnimation copyThis) {

        // The constructor applies the accumulate, cumulative and mode rules again. The target
        // element is the same object as the source's. The copy has no id, since ids must be
        // unique, and begins and ends on the source's own trigger lists.
        NumberAnimation copy =
            new NumberAnimation(
                null,
                copyThis.getLabel(),
                copyThis.getTiming(),
                copyThis.getAttributeName(),
                copyThis.isAdditive(),
                copyThis.isAccumulate(),
                copyThis.isCumulative(),
                copyThis.getTarget(),
                copyThis.getInterpolationMode());

        // copy the other attributes
        copy.setTimes(copyThis.getTimes());
        copy.setAutoReverse(copyThis.isAutoReverse());
        // setValues stores the given list object itself, so the copy and the source hold one
        // values list.
        copy.setValues(copyThis.getValues());
        copy.setCalcMode(copyThis.getCalcMode());
        copy.setFillMode(copyThis.getFillMode());
        copy.setMode(copyThis.getMode());
        copy.shareTriggers(copyThis);

        return copy;
    }

    public List getValues() {
        return values;
    }

    public void setValues(List values) {
        // Stores the list as given, without copying, so changes through either reference are seen
        // by both.
        this.values = values;
    }
    /**
     * The method is responsible for ripping out the values from the semi-colon
     * separated string. The format of each value is strict according to the
     * animation to which this interpolator belongs, e.g. the number object
     * checks to see if the token is a number, etc.
     * @param input String
     */
    public void parseValues(String input)
        throws InvalidAttributeException {

        // Tokens are not trimmed here, but the Double parse ignores leading and trailing
        // whitespace. Empty tokens are skipped.
        StringTokenizer tokenizer = new StringTokenizer(input, ";");
        try {
            while (tokenizer.hasMoreTokens()) {
                String s = tokenizer.nextToken();
                // A bad token throws after earlier tokens were already added, so the list keeps
                // the partial result.
                Double d = new Double(s);
                values.add(d);
            }

        } catch (NumberFormatException e) {
            throw new InvalidAttributeException(e.getMessage(), "values", input);
        }
    }

    /**
     * adds the from value and the sum of from and by
     */
    public void parseFromBy(String s0, String s1)
        throws InvalidAttributeException {

        // Both values are added only after both strings parse, so a failure adds nothing. Example:
        // from "10" and by "-4" add 10 and 6.
        Double d0 = null;
        Double d1 = null;
        try {
            d0 = new Double(s0);
            double d = Double.parseDouble(s1);
            d += d0.doubleValue();
            d1 = new Double(d);
            values.add(d0);
            values.add(d1);
        } catch (NumberFormatException e) {
            String invalidAttr = "by";
            String invalidVal = s1;
            // d0 is still null only when the from string failed, which decides which attribute is
            // reported.
            if (d0 == null) {
                invalidAttr = "from";
                invalidVal = s0;
            }
            throw new InvalidAttributeException(e.getMessage(), invalidAttr, invalidVal);
        }
    }

    public void parseFromTo(String s0, String s1)
        throws InvalidAttributeException {

        Double d0 = null;
        Double d1 = null;
        try {
            // As with from/by, nothing is added unless both strings parse.
            d0 = new Double(s0);
            d1 = new Double(s1);
            values.add(d0);
            values.add(d1);
        } catch (NumberFormatException e) {
            String invalidAttr = "to";
            String invalidVal = s1;
            if (d0 == null) {
                invalidAttr = "from";
                invalidVal = s0;
            }
            throw new InvalidAttributeException(e.getMessage(), invalidAttr, invalidVal);
        }
    }

    public void parseBy(String s)
        throws InvalidAttributeException {

        try {
            Double d = new Double(s);
            values.add(d);
        } catch (NumberFormatException e) {
            throw new InvalidAttributeException(e.getMessage(), "by", s);
        }
    }

    public void parseTo(String s)
        throws InvalidAttributeException {

        try {
            Double d = new Double(s);
            values.add(d);
        } catch (NumberFormatException e) {
            throw new InvalidAttributeException(e.getMessage(), "to", s);
        }
    }

    /**
     * computes the paced key times
     */
    public double[] getPacedTimes() {
        // running sums of the distances between neighbouring values, divided by the total
        int maxSize = getValueCount();
        // Each distance to the previous value is added as a step. Example:
        // values [0, 2, 3, 5] give sums [0, 2, 3, 5], total 5, paced [0, 0.4, 0.6, 1.0]. A zero
        // total makes the divisions NaN or infinite. An empty list gives an empty array.
        double total = 0;
        double[] sums = new double[maxSize];
        for (int i = 1; i < maxSize; ++i) {
            Double _delta = (Double) values.get(i);
            double delta = Math.abs(_delta.doubleValue() - ((Double) values.get(i - 1)).doubleValue());
            sums[i] = sums[i - 1] + delta;
            total += delta;
        }
        double[] paced = new double[maxSize];
        for (int i = 0; i < maxSize; ++i) {
            paced[i] = sums[i] / total;
        }
        return paced;
    }

}
