package unnamed;

/**
 * Fixed set of stroke-linejoin keywords; only these constants exist, so identity comparison works.
 * The value is the 0-based join code (miter 0, round 1, bevel 2) that the writer stores plus one.
 */
public class StrokeJoin {
    public final static StrokeJoin MITER = new StrokeJoin( "miter", 0 );
    public final static StrokeJoin ROUND = new StrokeJoin( "round", 1 );
    public final static StrokeJoin BEVEL = new StrokeJoin( "bevel", 2 );

    /**
     * The SVG initial value.
     */
    public final static StrokeJoin DEFAULT = MITER;

    private final String name;
    private final int value;

    private StrokeJoin( String name, int value ) {
        this.name = name;
        this.value = value;
    }

    public int getValue() { return value; }

    /**
     * Exact, case-sensitive match; null or an unknown keyword gives null.
     */
    public static StrokeJoin parse( String value ) {
        StrokeJoin join = null;
        if ( value != null ) {
            if ( value.equals( "miter" ) ) {
                join = MITER;
            } else if ( value.equals( "round" ) ) {
                join = ROUND;
            } else if ( value.equals( "bevel" ) ) {
                join = BEVEL;
            }
        }
        return join;
    }

    public String toString() { return name; }
}
