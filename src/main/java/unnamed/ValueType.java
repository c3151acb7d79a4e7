package unnamed;

/**
 * A static utility class which defines the possibly types for a Value instance.
 */
public class ValueType {
    /**
     * Each class is looked up once and shared through StyleValue's fields; the assignment inside
     * the condition fills that cache on first use.
     */
    private static final Class integerClass = (StyleValue.integerClass == null) ? StyleValue.integerClass = StyleValue.classForName("java.lang.Integer") : StyleValue.integerClass;
    private static final Class floatClass = (StyleValue.floatClass == null) ? StyleValue.floatClass = StyleValue.classForName("java.lang.Float") : StyleValue.floatClass;
    private static final Class booleanClass = (StyleValue.booleanClass == null) ? StyleValue.booleanClass = StyleValue.classForName("java.lang.Boolean") : StyleValue.booleanClass;
    private static final Class stringClass = (StyleValue.stringClass == null) ? StyleValue.stringClass = StyleValue.classForName("java.lang.String") : StyleValue.stringClass;
    private static final Class colorClass = (StyleValue.colorClass == null) ?  StyleValue.colorClass = StyleValue.classForName("java.awt.Color") : StyleValue.colorClass;

    public static final ValueType INTEGER = new ValueType(integerClass);
    public static final ValueType FLOAT = new ValueType(floatClass);
    public static final ValueType BOOLEAN = new ValueType(booleanClass);
    public static final ValueType STRING = new ValueType(stringClass);
    public static final ValueType COLOR = new ValueType(colorClass);

    private Class type;

    /**
     * Creates a ValueType object.
     */
    private ValueType(Class clazz) {
        // The constructor is private, so the five constants are the only instances and can be
        // compared with ==.
        this.type = clazz;
    }

    /**
     * Determines if the passed argument is an instance of the type
     * this ValueType represents.
     *
     * @param value the instance to check for in this type.
     * @return true if it is, false otherwise.
     */
    public boolean accepts(Object value) {
        // isInstance is false for null, so a null value is never accepted; instances of subclasses
        // are.
        return type.isInstance(value);
    }

}
