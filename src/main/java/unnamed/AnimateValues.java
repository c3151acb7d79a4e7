package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Base of the value-list animations. Subclasses parse from, to, by and values strings into the
 * values list. The string, enumerated and boolean kinds are forced to discrete interpolation with
 * no accumulation or cumulation.
 */
public abstract class AnimateValues extends TimingBehavior {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/Interpolator.java#4 $";

    /**
     * this field holds the paced time intervals for each value
     */
    public double[] times;

    private boolean additive;

    public boolean accumulate;

    public boolean cumulative;

    private boolean autoReverse;

    private String attributeName;

    private SceneElement target;

    private String targetName;

    public CalcMode interpolationMode;

    /**
     * integer type number of the attribute type
     */
    private int valueType = 1;

    /**
     * holds target values on a list
     */
    public List values = new Vector();

    /**
     * how the values were given (values list, from/to, from/by, to or by)
     */
    private AnimationType fillMode;

    /**
     * creates a new AnimateValues object
     */
    public AnimateValues(String id, String type, TimingAttributes timingAttr) {
        super(id, type, timingAttr);
    }

    /**
     * creates a new AnimateValues object
     */
    public AnimateValues(
        String id,
        String type,
        TimingAttributes timingAttr,
        String attrName,
        boolean add,
        boolean acm,
        boolean cum,
        SceneElement element,
        CalcMode interpolation) {
        // setTarget also takes the element's name as targetName. A null element leaves both the
        // target and targetName null.
        this(id, type, timingAttr);
        setAttributeName(attrName);
        setAdditive(add);
        setAccumulate(acm);
        setCumulative(cum);
        setInterpolationMode(interpolation);
        setTarget(element);
    }

    /**
     * creates a new AnimateValues object
     */
    public AnimateValues(
        String id,
        String type,
        TimingAttributes timingAttr,
        String attrName,
        boolean add,
        boolean acm,
        boolean cum,
        String targetName,
        CalcMode interpolation) {
        // This form leaves target null. Only the name is recorded.
        this(id, type, timingAttr);
        setAttributeName(attrName);
        setAdditive(add);
        setAccumulate(acm);
        setCumulative(cum);
        setInterpolationMode(interpolation);
        setTargetName(targetName);
    }

    /**
     * sets explicit time intervals using a double array.
     * @param times information
     */
    public void setTimes(double[] times) {
        // A null array is ignored, so the previous times stay. The array is cloned, so later
        // changes to the caller's array do not reach this object.
        if (times != null) { // clone the array
            this.times = (double[]) times.clone();
        }
    }

    /**
     * @return time intervals
     */
    public double[] getTimes() {
        // Returns the stored array itself, not a copy, so writes through it change this
        // animation's times.
        return times;
    }

    /**
     * @return list iterator object
     */
    public Iterator valueIterator() {
        return values.iterator();
    }

    /**
     * @return values array
     */
    public Object[] getValueArray() {
        return values.toArray();
    }

    /**
     * replaces the value at the specified index with the value before it
     * @param index
     */
    public void repeatValue(int index) {
        // The index must be at least 1, because the value before it is read. An index at or past
        // the end does nothing. Example: [a, b, c] with index 2 becomes [a, b, b].
        if (index < values.size()) {
            values.remove(index);
            values.add(index, values.get(index - 1));
        }

    }

    /**
     * removes the value at the specified index
     * @param index
     */
    public void removeValue(int index) {

        // An index at or past the end is ignored. A negative index is not checked here.
        if (index < values.size()) {
            values.remove(index);
        }
    }

    /**
     * gets the calculation mode for this interpolator
     */
    public CalcMode getCalcMode() {
        return interpolationMode;
    }

    /**
     * sets the calculation mode for this interpolator
     */
    public void setCalcMode(CalcMode calcMode) {
        this.interpolationMode = calcMode;
    }

    /**
     * The method is responsible for ripping out the values from the semi-colon
     * separated string. The format of each value is strict according to the
     * animation to which this interpolator belongs, e.g. the number object
     * checks to see if the token is a number, etc.
     * @param input String
     */
    public abstract void parseValues(String input)
        throws InvalidAttributeException;

    /**
     * parses a from value and a to value
     */
    public abstract void parseFromTo(String s0, String s1)
        throws InvalidAttributeException;

    /**
     * parses a from value and a by value
     */
    public abstract void parseFromBy(String s0, String s1)
        throws InvalidAttributeException;

    /**
     * parses a by value
     */
    public abstract void parseBy(String s)
        throws InvalidAttributeException;

    /**
     * parses a to value
     */
    public abstract void parseTo(String s)
        throws InvalidAttributeException;

    /**
     * find the total number of values in the list.
     * @return int
     */
    public int getValueCount() {
        return values.size();
    }

    /**
     * computes the paced key times
     */
    public abstract double[] getPacedTimes();

    public void setAttributeName(String attrName) {
        attributeName = attrName;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAdditive(boolean add) {
        additive = add;
    }

    /**
     * @return boolean
     */
    public boolean isAdditive() {
        return additive;
    }

    /**
     * The instanceof test also works when called from the constructors, since the runtime class is
     * fixed before any superclass constructor runs. These three kinds therefore always end with
     * false, whatever was passed.
     */
    public void setAccumulate(boolean acm) {
        // accumulation does not make sense for string, enumerated or boolean values.
        if (this instanceof StringAnimation
            || this instanceof EnumAnimation
            || this instanceof BooleanAnimation) {
            accumulate = false;
        } else {
            accumulate = acm;
        }
    }

    /**
     * @return boolean
     */
    public boolean isAccumulate() {
        return accumulate;
    }

    /**
     * Same rule as setAccumulate: the three non-numeric kinds always end with false.
     */
    public void setCumulative(boolean cum) {
        // cumulation does not make sense for string, enumerated or boolean values.
        if (this instanceof StringAnimation
            || this instanceof EnumAnimation
            || this instanceof BooleanAnimation) {
            cumulative = false;
        } else {
            cumulative = cum;
        }
    }

    /**
     * @return boolean
     */
    public boolean isCumulative() {
        return cumulative;
    }

    public void setAutoReverse(boolean autoRev) {
        autoReverse = autoRev;
    }

    /**
     * @return boolean
     */
    public boolean isAutoReverse() {
        return autoReverse;
    }

    /**
     * sets the target element and takes its name as the target name
     */
    public void setTarget(SceneElement elem) {
        target = elem;
        // A null element clears the target but keeps the previous targetName.
        if (target != null) {
            targetName = elem.getName();
        }
    }

    /**
     * @return the target element
     */
    public SceneElement getTarget() {
        return target;
    }

    public void setTargetName(String name) {
        targetName = name;
    }

    public String getTargetName() {
        return targetName;
    }

    /**
     * @return int
     */
    public int getValueType() {
        return valueType;
    }

    /**
     * sets how the values were given
     */
    public void setFillMode(AnimationType mode) {
        fillMode = mode;
    }

    /**
     * @return how the values were given, null until a values or from/to/by attribute is read
     */
    public AnimationType getFillMode() {
        return fillMode;
    }

    /**
     * @param mode CalcMode
     */
    public void setInterpolationMode(CalcMode mode) {

        // interpolation for string, enumerated and boolean values is always discrete
        if (this instanceof StringAnimation
            || this instanceof EnumAnimation
            || this instanceof BooleanAnimation) {
            // The three non-numeric kinds get DISCRETE even when a constructor passes another
            // mode.
            interpolationMode = CalcMode.DISCRETE;
        } else {
            interpolationMode = mode;
        }
    }

    /**
     * @return CalcMode
     */
    public CalcMode getInterpolationMode() {
        return interpolationMode;
    }

}
