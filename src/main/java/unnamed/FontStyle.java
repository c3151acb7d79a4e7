/*
 * Maps the exact font-style keywords normal, italic and oblique to three shared constants, so
 * parse results compare by reference; toString gives back the keyword.
 */
package unnamed;

public class FontStyle {
    private String style;
    
    public static final FontStyle NORMAL = new FontStyle( "normal" );
    public static final FontStyle ITALIC = new FontStyle( "italic" );
    public static final FontStyle OBLIQUE = new FontStyle( "oblique" );
    
    /**
     * Matching is exact and case-sensitive: any other string returns null, and a null value throws
     * NullPointerException from equals.
     */
    public static FontStyle parse( String value ) {
        FontStyle style = null;
        if ( value.equals( "normal" ) ) {
            style = NORMAL;
        } else if ( value.equals( "italic" ) ) {
            style = ITALIC;
        } else if ( value.equals( "oblique" ) ) {
            style = OBLIQUE;
        }
    
        return style;
    }
    
    private FontStyle( String style ) {
        this.style = style;
    }
    
    public String toString() {
        return style;
    }
}
