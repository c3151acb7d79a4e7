/*
 * Animates a viewBox, storing parsed numbers flat in values as Doubles, four per box, rather than
 * as one object per box. Every parse method except parseValues requires exactly four
 * space-separated numbers per string. Number errors are rethrown as InvalidAttributeException
 * naming the attribute. A wrong token count is thrown directly from inside the try.
 */
package unnamed;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class ViewBoxInterpolator extends NumberAnimation {
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/mediaengine/model/object/v1_0/behavior/ViewBoxInterpolator.java#1 $";

    public ViewBoxInterpolator(String id, String type, TimingAttributes timing, String accumulate, boolean additive, boolean autoRotate, boolean cumulative, SceneElement element, CalcMode mode) {
        super(id, type, timing, accumulate, additive, autoRotate, cumulative, element, mode);
    }

    public ViewBoxInterpolator(String id, String type, TimingAttributes timing, String accumulate, boolean additive, boolean autoRotate, boolean cumulative, String target, CalcMode mode) {
        super(id, type, timing, accumulate, additive, autoRotate, cumulative, target, mode);
    }

    /**
     * Each ';' token is split on single whitespace or comma characters, so "0 0 100 100;0 0 50 50"
     * adds eight Doubles. Numbers must be separated by exactly one such character: ", " leaves an
     * empty piece that fails to parse.
     */
    public void parseValues(String values) throws InvalidAttributeException {
        StringTokenizer st = new StringTokenizer(values, ";");
        try {
            while (st.hasMoreTokens()) {
                String[] coords = st.nextToken().split("[\\s,]");
                for (int i = 0; i < coords.length; i++) {
                    Double d = new Double(coords[i]);
                    this.values.add(d);
                }
            }
        } catch (NumberFormatException nf) {
            throw new InvalidAttributeException(nf.getMessage(), "values", values);
        }
    }

    /**
     * By is counted before from. From numbers are appended as they are read, while their sums with
     * by are kept aside and appended afterwards. Values therefore holds the four from numbers and
     * then the four to numbers: from "0 0 100 100" with by "10 10 -50 -50" gives to 10 10 50 50.
     */
    public void parseFromBy(String from, String by) throws InvalidAttributeException {
        Double fromValue = null;
        Double toValue = null;
        try {
            StringTokenizer fromSt = new StringTokenizer(from, " ");
            StringTokenizer bySt = new StringTokenizer(by, " ");
            Vector toCoords = new Vector();
            List toList = new Vector();
            if (bySt.countTokens() != 4) {
                throw new InvalidAttributeException("Invalid by string.", "by", by);
            } else if (fromSt.countTokens() != 4) {
                throw new InvalidAttributeException("Invalid from string.", "from", from);
            } else {
                while (fromSt.hasMoreTokens()) {
                    fromValue = new Double(fromSt.nextToken());
                    double toTemp = Double.parseDouble(bySt.nextToken()) + fromValue.doubleValue();
                    toValue = new Double(toTemp);
                    this.values.add(fromValue);
                    toList.add(toValue);
                }
                for (int i = 0; i < toList.size(); i++) {
                    this.values.add(toList.get(i));
                }
            }
        } catch (NumberFormatException nf) {
            String attrName = "by";
            String attrValue = by;
            // The error is charged to from only if no from number was parsed; otherwise it is
            // charged to by.
            if (fromValue == null) {
                attrName = "from";
                attrValue = from;
            }
            throw new InvalidAttributeException(nf.getMessage(), attrName, attrValue);
        }
    }

    /**
     * Both strings are counted before any number is parsed. Then the four from numbers are
     * appended, followed by the four to numbers.
     */
    public void parseFromTo(String from, String to) throws InvalidAttributeException {
        Double fromValue = null;
        Double toValue = null;
        try {
            StringTokenizer fromSt = new StringTokenizer(from, " ");
            StringTokenizer toSt = new StringTokenizer(to, " ");
            Vector fromCoords = new Vector();
            Vector toCoords = new Vector();
            if (toSt.countTokens() != 4) {
                throw new InvalidAttributeException("Invalid by string.", "by", to);
            } else if (fromSt.countTokens() != 4) {
                throw new InvalidAttributeException("Invalid from string.", "from", from);
            } else {
                while (fromSt.hasMoreTokens()) {
                    fromValue = new Double(fromSt.nextToken());
                    this.values.add(fromValue);
                }
                while (toSt.hasMoreTokens()) {
                    toValue = new Double(toSt.nextToken());
                    this.values.add(toValue);
                }
            }
        } catch (NumberFormatException nf) {
            String attrName = "to";
            String attrValue = to;
            if (fromValue == null) {
                attrName = "from";
                attrValue = from;
            }
            throw new InvalidAttributeException(nf.getMessage(), attrName, attrValue);
        }
    }

    public void parseBy(String by) throws InvalidAttributeException {
        try {
            StringTokenizer st = new StringTokenizer(by, " ");
            // A count other than four, such as "0 0 100", is rejected before anything is appended.
            if (st.countTokens() != 4) {
                throw new InvalidAttributeException("Invalid by string.", "by", by);
            }
            while (st.hasMoreTokens()) {
                Double d = new Double(st.nextToken());
                this.values.add(d);
            }
        } catch (NumberFormatException nf) {
            throw new InvalidAttributeException(nf.getMessage(), "by", by);
        }
    }

    public void parseTo(String to) throws InvalidAttributeException {
        try {
            StringTokenizer st = new StringTokenizer(to, " ");
            if (st.countTokens() != 4) {
                throw new InvalidAttributeException("Invalid by string.", "by", to);
            }
            while (st.hasMoreTokens()) {
                Double d = new Double(st.nextToken());
                this.values.add(d);
            }
        } catch (NumberFormatException nf) {
            throw new InvalidAttributeException(nf.getMessage(), "to", to);
        }
    }

    @Override // unnamed.NumberAnimation
    public double[] getPacedTimes() {
        int vc = getValueCount();
        double totalDistance = 0.0d;
        double[] weights = new double[vc];
        for (int i = 1; i < vc; i++) {
            List value = (List) this.values.get(i);
            for (int j = 0; j < value.size(); j++) {
                Double d = (Double) this.values.get(i);
                double distance = d.doubleValue();
                weights[i] = weights[i - 1] + distance;
                totalDistance += distance;
            }
        }
        // Divides each cumulative weight by the total, so the first time is 0. A total of 0 makes
        // every time NaN.
        double[] pacedValues = new double[vc];
        for (int i2 = 0; i2 < vc; i2++) {
            pacedValues[i2] = weights[i2] / totalDistance;
        }
        return pacedValues;
    }
}
