package unnamed;

/**
 * A simple class for wrapping a property value. A null value is only allowed
 * when the state is not StyleValue.VALUE_STATE.
 *
 * Using this sort of class allows us to have explicit values (in java-land)
 * for various svg properties, such as inherit, default, none, and values.
 */
public class StyleValue {
    public static final String ID = "$Id: //depot/projects/workshop/3.0/src/com/example/vectorkit/internal/dataformat/svg/SVGValue.java#1 $";

    public static final int VALUE_STATE = 1;
    public static final int NONE_STATE = 2;
    public static final int INHERIT_STATE = 3;
    public static final int DEFAULT_STATE = 4;
    public static final int URL_STATE = 5;


    /** The current state of the value. */
    private int state;

    /** The value. */
    private Object value;

    /** The type for this value. */
    private ValueType valueType;

    /** Cached class types */
    public static Class integerClass;
    /**
     * These class fields are filled by ValueType's static initializer and stay null until
     * ValueType is first loaded.
     */
    public static Class floatClass;
    public static Class booleanClass;
    public static Class stringClass;
    public static Class colorClass;

    /**
     * Creates a Value object.
     *
     * @param value the value to associate with this
     * @param valueType the type of this value.
     * @param state the state of this value.
     */
    public StyleValue(Object value, ValueType valueType, int state) {
        // A value is stored only when both value and type are given; otherwise it stays null and
        // VALUE_STATE is refused. A value passed with another state, such as a url string with
        // URL_STATE, is kept.
        if ((value != null) && (valueType != null)) {
            setValue(value, valueType);
        } else {
            //if we don't have a value, then we must have a correct state set.
            if (state == VALUE_STATE) {
                throw new IllegalArgumentException("must specify a value");
            }
        }
        // Must follow setValue, because setState checks for a stored value before accepting
        // VALUE_STATE.
        setState(state);

    }

    /**
     * Creates a value class for a value with the following state. Since this
     * constructor does not allow passing in a value, the specified state cannot be
     * VALUE_STATE or an exception is thrown.
     *
     * @param state the state of the value.
     */
    public StyleValue(int state) {
        if (state == VALUE_STATE) {
            throw new IllegalArgumentException("must specify a value");
        }
        setState(state);
    }

    /**
     * Returns the ValueType associated with this value.
     *
     * @return the ValueType associated with this value.
     */
    public ValueType getValueType() {
        return valueType;
    }

    /**
     * Sets the value, ensuring that it is of the proper type.
     *
     * @param value the value to set.
     * @param valueType the type of the passed value.
     */
    public void setValue(Object value, ValueType valueType) {
        // A mismatched type or a null value throws here before anything changes, so the previous
        // value and type stay as they were.
        checkValue(value, valueType);
        this.value = value;
        this.valueType = valueType;
    }

    /**
     * Returns the value of this attribute.
     * @return the value of this attribute.
     */
    public Object getValue() {
        return value;
    }

    /**
     * Sets the state of this value. This is a required attribute, in that null
     * states are not allowed.
     *
     * @param state the state of this value.
     */
    public void setState(int state) {
        // The states are the consecutive numbers 1 to 5, so this range test accepts exactly the
        // constants above; a new state must widen it.
        if ((state < VALUE_STATE) || (state > URL_STATE)) {
            throw new IllegalArgumentException("unrecognized state");
        }
        //if we have a null value and the state is value state, then we need to throw
        // a fit, since a value needs a value
        if ((getValue() == null) && (state == VALUE_STATE)) {
            throw new IllegalArgumentException("value cannot be null");
        }
        this.state = state;
    }

    /**
     * Returns the current state of this SVGValue.
     *
     * @return this SVGValue's state
     */
    public int getState() {
        return state;
    }

    /**
     * Returns true if the value is none, else returns false.
     *
     * @return true if the state represents none, else false.
     */
    public boolean isNone() {
        return getState() == NONE_STATE;
    }

    /**
     * Returns true if the value is inherit, else returns false.
     *
     * @return true if the state represents inherit, else false.
     */
    public boolean isInherit() {
        return getState() == INHERIT_STATE;
    }

    /**
     * Returns true if the value is a url, else returns false.
     *
     * @return true if the state represents a url, else false.
     */
    public boolean isUrl() {
        return getState() == URL_STATE;
    }


    /**
     * Returns true if the value is value, else returns false.
     *
     * @return true if the state represents value, else false.
     */
    public boolean isValue() {
        return getState() == VALUE_STATE;
    }

    /**
     * Checks that the passed value's type matches the passed ValueType.
     *
     * @param value the value to check
     * @param valueType the value type passed in.
     * @throws IllegalArgumentException if the passed parameters are inconsistent.
     */
    public void checkValue(Object value, ValueType valueType) {
        if (!valueType.accepts(value)) {
            throw new IllegalArgumentException("value and ValueType don't match");
        }
    }

    /**
     * Returns the class object for a specific name.
     *
     * @param className name of the class.
     */
    public static Class classForName(String className) {
        // Wraps the checked exception in an Error so this can be called from static field
        // initializers, which cannot throw checked exceptions.
        Class aClass = null;
        try {
            aClass = Class.forName(className);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
        return aClass;
    }
}
