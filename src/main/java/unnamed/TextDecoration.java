/*
 * Maps the text-decoration keywords none, underline, line-through and inherit to four shared
 * constants, with toString giving back the keyword.
 */
package unnamed;

public class TextDecoration {
    private String value;

    public static final TextDecoration NONE =
     new TextDecoration( "none" );
    public static final TextDecoration UNDERLINE =
     new TextDecoration( "underline" );
    public static final TextDecoration LINE_THROUGH =
     new TextDecoration( "line-through" );
    public static final TextDecoration INHERIT =
     new TextDecoration( "inherit" );
    
    /**
     * Matching is exact, so other values, including combinations such as "underline line-through",
     * return null; a null value throws NullPointerException from equals.
     */
    public static TextDecoration parse( String value ) {
        TextDecoration decoration = null;
        if ( value.equals( "underline" ) ) {
            decoration = UNDERLINE;
        } else if ( value.equals( "line-through" ) ) {
            decoration = LINE_THROUGH;
        } else if ( value.equals( "none" ) ) {
            decoration = NONE;
        } else if ( value.equals( "inherit" ) ) {
            decoration = INHERIT;
        }
        
        return decoration;
    }

    private TextDecoration( String value ) {
        this.value = value;
    }
    
    public String toString() {
        return value;
    }
}
