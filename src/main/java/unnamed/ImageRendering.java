/*
 * Maps the image-rendering keywords auto, optimizeSpeed and optimizeQuality to three shared
 * constants; getValue and toString both return the keyword.
 */
package unnamed;

public class ImageRendering {
    public final static ImageRendering AUTO = new ImageRendering( "auto" );
    public final static ImageRendering OPTIMIZE_SPEED = 
     new ImageRendering( "optimizeSpeed" );
    public final static ImageRendering OPTIMIZE_QUALITY = 
     new ImageRendering( "optimizeQuality" );
    
    private final String value;
    
    private ImageRendering( String value ) {
        this.value = value;
    }
    
    public String getValue() { return value; }
    
    public static ImageRendering parse( String value ) {
        ImageRendering rendering = null;
        // A null input is checked here and gives null, as does any unrecognised or differently
        // cased keyword.
        if ( value != null ) {
            if ( value.equals( "auto" ) ) {
                rendering = AUTO;
            } else if ( value.equals( "optimizeSpeed" ) ) {
                rendering = OPTIMIZE_SPEED;
            } else if ( value.equals( "optimizeQuality" ) ) {
                rendering = OPTIMIZE_QUALITY;
            }
        }
        return rendering;
    }
    
    public String toString() { return value; }
}
