/*
 * Turns an align keyword into one of ten shared instances by scanning a fixed table, so callers
 * keep and compare the returned constant rather than the string. parse is the only way in from
 * text, and it yields either a table entry or null.
 */
package unnamed;

/**
 * Fixed set of preserveAspectRatio align keywords (none, xMinYMin ... xMaxYMax); only these
 * constants exist, so identity comparison works.
 */
public class AspectRatioParser {
    public final static AspectRatioParser NONE = new AspectRatioParser( "none" );
    public final static AspectRatioParser XMIN_YMIN = new AspectRatioParser( "xMinYMin" );
    public final static AspectRatioParser XMIN_YMID = new AspectRatioParser( "xMinYMid" );
    public final static AspectRatioParser XMIN_YMAX = new AspectRatioParser( "xMinYMax" );
    public final static AspectRatioParser XMID_YMIN = new AspectRatioParser( "xMidYMin" );
    public final static AspectRatioParser XMID_YMID = new AspectRatioParser( "xMidYMid" );
    public final static AspectRatioParser XMID_YMAX = new AspectRatioParser( "xMidYMax" );
    public final static AspectRatioParser XMAX_YMIN = new AspectRatioParser( "xMaxYMin" );
    public final static AspectRatioParser XMAX_YMID = new AspectRatioParser( "xMaxYMid" );
    public final static AspectRatioParser XMAX_YMAX = new AspectRatioParser( "xMaxYMax" );

    /**
     * parse searches only this array, so a constant left out of it could never be returned for its
     * keyword; the order just sets the scan order, since all ten keywords differ.
     */
    private static final AspectRatioParser[] ALL = {
        NONE, XMIN_YMIN, XMIN_YMID, XMIN_YMAX, XMID_YMIN, XMID_YMID, XMID_YMAX,
        XMAX_YMIN, XMAX_YMID, XMAX_YMAX };

    private final String value;

    private AspectRatioParser( String value ) {
        this.value = value;
    }

    public String getValue() { return value; }

    /**
     * Exact, case-sensitive match; null or an unknown keyword gives null.
     */
    public static AspectRatioParser parse( String value ) {
        if ( value != null ) {
            for ( int i = 0; i < ALL.length; i++ ) {
                // Input is not trimmed or case-folded: "xMidYMid" matches at index 5 and gives
                // XMID_YMID, while " none" or "xmidymid" finds nothing.
                if ( ALL[i].value.equals( value ) ) {
                    return ALL[i];
                }
            }
        }
        return null;
    }

    public String toString() { return value; }
}
