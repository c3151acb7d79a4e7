package unnamed;

/**
 * Fixed set of stroke-linecap keywords; only these constants exist, so identity comparison works.
 * The value is the 0-based cap code (butt 0, round 1, square 2) that the writer stores plus one.
 */
public class StrokeCap {
    public final static StrokeCap BUTT = new StrokeCap( "butt", 0 );
    public final static StrokeCap ROUND = new StrokeCap( "round", 1 );
    public final static StrokeCap SQUARE = new StrokeCap( "square", 2 );

    /**
     * The SVG initial value.
     */
    public final static StrokeCap DEFAULT = BUTT;

    private final String name;
    private final int value;

    private StrokeCap( String name, int value ) {
        this.name = name;
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * Exact, case-sensitive match; null or an unknown keyword gives null.
     */
    public static StrokeCap parse( String value ) {
        StrokeCap cap = null;
        if ( value != null ) {
            if ( value.equals( "butt" ) ) {
                cap = BUTT;
            } else if ( value.equals( "round" ) ) {
                cap = ROUND;
            } else if ( value.equals( "square" ) ) {
                cap = SQUARE;
            }
        }
        return cap;
    }

    public String toString() { return name; }
}
