/*
 * Holds the four shape-rendering keywords auto, optimizeSpeed, crispEdges and geometricPrecision
 * as shared constants built once by the private constructor, so parse results can be compared by
 * identity; getValue and toString return the keyword.
 */
package unnamed;

public class ShapeRendering {
    public final static ShapeRendering AUTO = new ShapeRendering( "auto" );
    public final static ShapeRendering OPTIMIZE_SPEED = 
     new ShapeRendering( "optimizeSpeed" );
    public final static ShapeRendering CRISP_EDGES = 
     new ShapeRendering( "crispEdges" );
    public final static ShapeRendering GEOMETRIC_PRECISION = 
     new ShapeRendering( "geometricPrecision" );
    
    private final String value;
    
    private ShapeRendering( String value ) {
        this.value = value;
    }
    
    public String getValue() { return value; }
    
    public static ShapeRendering parse( String value ) {
        ShapeRendering rendering = null;
        // A null or unmatched value returns null rather than throwing, so callers must check the
        // result before use.
        if ( value != null ) {
            if ( value.equals( "auto" ) ) {
                rendering = AUTO;
            } else if ( value.equals( "optimizeSpeed" ) ) {
                rendering = OPTIMIZE_SPEED;
            } else if ( value.equals( "crispEdges" ) ) {
                rendering = CRISP_EDGES;
            } else if ( value.equals( "geometricPrecision" ) ) {
                rendering = GEOMETRIC_PRECISION;
            } 
        }
        return rendering;
    }
    
    public String toString() { return value; }

}
