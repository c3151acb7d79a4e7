/*
 * Turns the text of a meet or slice keyword into one of two shared constants, and prints each
 * constant back as the same keyword.
 */
package unnamed;

/**
 * The meet or slice part of preserveAspectRatio; only these two constants exist, so identity
 * comparison works.
 */
public class AspectRatioAlignParser {
    public final static AspectRatioAlignParser MEET = new AspectRatioAlignParser( "meet" );
    public final static AspectRatioAlignParser SLICE = new AspectRatioAlignParser( "slice" );

    private final String value;

    private AspectRatioAlignParser( String value ) {
        this.value = value;
    }

    public String getValue() { return value; }

    /**
     * Matching is exact and case-sensitive, so null or any other text, such as "Meet", gives null,
     * which callers must allow for.
     */
    public static AspectRatioAlignParser parse( String value ) {
        AspectRatioAlignParser scale = null;
        if ( value != null ) {
            if ( value.equals( "meet" ) ) {
                scale = MEET;
            } else if ( value.equals( "slice" ) ) {
                scale = SLICE;
            }
        }
        return scale;
    }

    public String toString() { return value; }
}
