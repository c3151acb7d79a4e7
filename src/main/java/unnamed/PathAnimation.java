/*
 * Animates a transform through a list of Transform values, each parsed from text according to the
 * transform kind held in type. Each parse method appends to values: a full ';' list, from plus a
 * computed sum for from–by, from and to, or a single by or to. getPacedTimes turns the stored
 * values into fractions from 0 to 1 by cumulative distance, with the distance measure chosen by
 * transform kind. Number errors are rethrown as InvalidAttributeException naming the attribute
 * that failed.
 */
package unnamed;

import java.util.List;
import java.util.StringTokenizer;

public class PathAnimation extends AnimateValues {
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/mediaengine/model/object/v1_0/behavior/PathAnimation.java#3 $";
    public String type;

    /**
     * The second argument goes to the superclass. The transform kind, such as rotate, scale or
     * translate, is kept in type and chooses both how strings are parsed and how pacing measures
     * distance.
     */
    public PathAnimation(String id, String type, String transformType, TimingAttributes timing, String accumulate, boolean additive, boolean autoRotate, boolean cumulative, SceneElement element, CalcMode mode) {
        super(id, type, timing, accumulate, additive, autoRotate, cumulative, element, mode);
        this.type = transformType;
    }

    public PathAnimation(String id, String type, String transformType, TimingAttributes timing, String accumulate, boolean additive, boolean autoRotate, boolean cumulative, String target, CalcMode mode) {
        super(id, type, timing, accumulate, additive, autoRotate, cumulative, target, mode);
        this.type = transformType;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Each ';'-separated token becomes one Transform. StringTokenizer skips empty tokens, so
     * "10;;20" gives two values.
     */
    public void parseValues(String values) throws InvalidAttributeException {
        StringTokenizer st = new StringTokenizer(values, ";");
        try {
            while (st.hasMoreTokens()) {
                this.values.add(Transform.create(this.type, st.nextToken()));
            }
        } catch (NumberFormatException nfEx) {
            throw new InvalidAttributeException(nfEx.getMessage(), "values", values);
        }
    }

    /**
     * Stores from and a computed to value. Each from number is added to the by number at the same
     * position, and the sums are joined with commas and parsed again. For from "10,20" and by
     * "5,5", the to string is "15.0,25.0" once the trailing comma is cut. By needs at least as
     * many numbers as from.
     */
    public void parseFromBy(String from, String by) throws InvalidAttributeException {
        Transform fromList = null;
        Transform byList = null;
        Transform toList = null;
        String toString = "";
        try {
            fromList = Transform.create(this.type, from);
            // From is appended before by is parsed, so a by that fails to parse leaves the from
            // transform already in values.
            this.values.add(fromList);
            List fromValues = fromList.getValues();
            byList = Transform.create(this.type, by);
            List byValues = byList.getValues();
            for (int i = 0; i < fromValues.size(); i++) {
                // Each number passes through float, so the sums carry float precision: 0.1 becomes
                // about 0.10000000149.
                double f = ((Double) fromValues.get(i)).floatValue();
                double b = ((Double) byValues.get(i)).floatValue();
                toString = new StringBuffer().append(toString).append(Double.toString(f + b)).toString();
                toString = new StringBuffer().append(toString).append(",").toString();
            }
            String toString2 = toString.substring(0, toString.length() - 1);
            toList = Transform.create(this.type, toString2);
            this.values.add(toList);
        } catch (NumberFormatException nfEx) {
            // A failure before from is built is reported against from; any later failure is
            // reported against by.
            String attrName = "by";
            String attrValue = by;
            if (fromList == null) {
                attrName = "from";
                attrValue = from;
            }
            throw new InvalidAttributeException(nfEx.getMessage(), attrName, attrValue);
        }
    }

    /**
     * Both transforms are built before either is added, so a parse failure leaves values
     * unchanged. The error names from if from failed, and to otherwise.
     */
    public void parseFromTo(String from, String to) throws InvalidAttributeException {
        Transform fromList = null;
        Transform toList = null;
        try {
            fromList = Transform.create(this.type, from);
            toList = Transform.create(this.type, to);
            this.values.add(fromList);
            this.values.add(toList);
        } catch (NumberFormatException nfEx) {
            String attrName = "to";
            String attrValue = to;
            if (fromList == null) {
                attrName = "from";
                attrValue = from;
            }
            throw new InvalidAttributeException(nfEx.getMessage(), attrName, attrValue);
        }
    }

    public void parseBy(String by) throws InvalidAttributeException {
        try {
            Transform byList = Transform.create(this.type, by);
            this.values.add(byList);
        } catch (NumberFormatException nfEx) {
            throw new InvalidAttributeException(nfEx.getMessage(), "by", by);
        }
    }

    public void parseTo(String to) throws InvalidAttributeException {
        try {
            Transform toList = Transform.create(this.type, to);
            this.values.add(toList);
        } catch (NumberFormatException nfEx) {
            throw new InvalidAttributeException(nfEx.getMessage(), "to", to);
        }
    }

    /**
     * Paces by cumulative absolute angle change. The first weight stays 0. Angles 0, 90, 180 give
     * weights 0, 90, 180 and a total of 180, so times 0, 0.5, 1.0. All-equal angles divide 0 by 0
     * and give NaN.
     */
    private double[] computeRotationWeights() {
        int vc = getValueCount();
        double totalDistance = 0.0d;
        double[] weights = new double[vc];
        for (int i = 0; i < vc; i++) {
            Transform c = (Transform) this.values.get(i);
            List coords = c.getValues();
            // Only the first number of each transform counts. The step is the absolute difference
            // from the previous value's first number.
            double angle = (i == 0) ? 0.0d : Math.abs(((Double) coords.get(0)).doubleValue()
                - ((Double) ((Transform) this.values.get(i - 1)).getValues().get(0)).doubleValue());
            if (i != 0) {
                weights[i] = weights[i - 1] + angle;
            }
            totalDistance += angle;
        }
        double[] pacedValues = new double[vc];
        for (int i2 = 0; i2 < vc; i2++) {
            pacedValues[i2] = weights[i2] / totalDistance;
        }
        return pacedValues;
    }

    /**
     * Rotate, skewX and skewY share the angle measure. Any kind other than these three, scale and
     * translate returns null.
     */
    public double[] getPacedTimes() {
        double[] pacedValues = null;
        if (this.type.equals("rotate") || this.type.equals("skewX") || this.type.equals("skewY")) {
            pacedValues = computeRotationWeights();
        } else if (this.type.equals("scale")) {
            pacedValues = computeScaleWeights();
        } else if (this.type.equals("translate")) {
            pacedValues = computeTranslateWeights();
        }
        return pacedValues;
    }

    /**
     * Paces scale values by the straight-line distance between (x, y) pairs, where a lone number
     * is used for both x and y. Values "2" then "2,5" become (2,2) and (2,5), a step of 3. With
     * one value, or with all values equal, the total is 0 and every time is NaN.
     */
    private double[] computeScaleWeights() {
        int vc = getValueCount();
        double totalDistance = 0.0d;
        double[] weights = new double[vc];
        double lastX = 0.0d, lastY = 0.0d;
        for (int i = 0; i < vc; i++) {
            Transform c = (Transform) this.values.get(i);
            List coords = c.getValues();
            double x = ((Double) coords.get(0)).doubleValue();
            double y = x;
            Double ySupplied = (coords.size() > 1) ? (Double) coords.get(1) : null;
            if (ySupplied != null) {
                y = ySupplied.doubleValue();
            }
            // Distance to the previous value: (0,0) to (3,4) gives 5.
            double delta = (i == 0) ? 0.0d : Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY));
            lastX = x;
            lastY = y;
            if (i != 0) {
                weights[i] = weights[i - 1] + delta;
            }
            totalDistance += delta;
        }
        // Each time is the cumulative distance up to that value divided by the total, so the first
        // time is 0 and the last is 1.
        double[] pacedValues = new double[vc];
        for (int i2 = 0; i2 < vc; i2++) {
            pacedValues[i2] = weights[i2] / totalDistance;
        }
        return pacedValues;
    }

    /**
     * Paces translate values the same way as scale, except that a missing y is 0: "3" then "3,4"
     * become (3,0) and (3,4), a step of 4.
     */
    private double[] computeTranslateWeights() {
        int vc = getValueCount();
        double totalDistance = 0.0d;
        double[] weights = new double[vc];
        double lastX = 0.0d, lastY = 0.0d;
        for (int i = 0; i < vc; i++) {
            Transform c = (Transform) this.values.get(i);
            List coords = c.getValues();
            double x = ((Double) coords.get(0)).doubleValue();
            double y = 0.0d;
            Double ySupplied = (coords.size() > 1) ? (Double) coords.get(1) : null;
            if (ySupplied != null) {
                y = ySupplied.doubleValue();
            }
            double delta = (i == 0) ? 0.0d : Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY));
            lastX = x;
            lastY = y;
            if (i != 0) {
                weights[i] = weights[i - 1] + delta;
            }
            totalDistance += delta;
        }
        double[] pacedValues = new double[vc];
        for (int i2 = 0; i2 < vc; i2++) {
            pacedValues[i2] = weights[i2] / totalDistance;
        }
        return pacedValues;
    }

    /**
     * Reads the begin value of the timing attributes. setDuration writes the same field, so the
     * two round-trip.
     */
    public double getDuration() {
        TimingAttributes timing = getTiming();
        return timing.getBegin();
    }

    public void setDuration(double duration) {
        TimingAttributes timing = getTiming();
        // The double goes through its decimal string into a float, so 0.1 is stored as the float
        // nearest to 0.1.
        timing.setBegin(Float.parseFloat(Double.toString(duration)));
        setTiming(timing);
    }

    public Transform getTransformValue(int index) {
        return (Transform) this.values.get(index);
    }

    /**
     * Both accessors read one number of the transform at the given index; getSecondValue needs at
     * least two numbers in that transform.
     */
    public double getFirstValue(int index) {
        Transform coords = (Transform) this.values.get(index);
        double first = ((Double) coords.getValues().get(0)).doubleValue();
        return first;
    }

    public double getSecondValue(int index) {
        Transform coords = (Transform) this.values.get(index);
        double second = ((Double) coords.getValues().get(1)).doubleValue();
        return second;
    }

    /**
     * The start time is the offset of the first begin trigger. At least one trigger must be
     * present, since getTrigger reads the Vector directly.
     */
    public double getStartTime() {
        BaseTrigger t = getTrigger(0);
        if (t != null) {
            return t.getOffset();
        }
        return 0.0d;
    }
}
