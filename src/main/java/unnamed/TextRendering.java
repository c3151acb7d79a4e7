/*
 * Maps the text-rendering keywords auto, optimizeSpeed, optimizeLegibility and geometricPrecision
 * to four shared constants built by a private constructor, so results of parse compare by
 * reference.
 */
package unnamed;

public class TextRendering {
    public final static TextRendering AUTO = new TextRendering( "auto" );
    public final static TextRendering OPTIMIZE_SPEED = 
     new TextRendering( "optimizeSpeed" );
    public final static TextRendering OPTIMIZE_LEGIBILITY = 
     new TextRendering( "optimizeLegibility" );
    public final static TextRendering GEOMETRIC_PRECISION = 
     new TextRendering( "geometricPrecision" );
    
    private final String value;
       
    private TextRendering( String value ) {
            this.value = value;
    }
    public String getValue() { return value; }
    
    public static TextRendering parse( String value ) {
        TextRendering rendering = null;
        // Null and unrecognised strings both return null; matching is case-sensitive, so
        // "OptimizeSpeed" is rejected.
        if ( value != null ) {
            if ( value.equals( "auto" ) ) {
                rendering = AUTO;
            } else if ( value.equals( "optimizeSpeed" ) ) {
                rendering = OPTIMIZE_SPEED;
            } else if ( value.equals( "optimizeLegibility" ) ) {
                rendering = OPTIMIZE_LEGIBILITY;
            } else if ( value.equals( "geometricPrecision" ) ) {
                rendering = GEOMETRIC_PRECISION;
            } 
        }
        return rendering;
    }
    
    public String toString() { return value; }
}
