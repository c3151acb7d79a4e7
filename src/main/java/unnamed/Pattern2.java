/*
 * Pattern paint that keeps an id, pattern units, an x/y offset and an Image, and always reports
 * PATTERN as its type. toString combines the pattern's own values with the image's href, origin
 * and size into one line of text.
 */
package unnamed;

/**
 * Fill style for graphics using coded image data
 */
public class Pattern2 extends SVGPaint {
    public static final String revisionTag = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/attributes/Pattern.java#2 $";

    private Image image;
    private float offsetX = 0;
    private float offsetY = 0;
    private PatternUnits patternUnits;
	
	private String patternId;
    
    public Pattern2(String id, PatternUnits pu, float x, float y) {
		patternId = id;
    	patternUnits = pu;
        offsetX = x;
        offsetY = y;
    }

    public VisualObject getImage() {
       return image;
    }

    /**
     * Accepts any VisualObject but stores it as Image, so another kind throws ClassCastException;
     * null passes the cast.
     */
    public void setImage(VisualObject img) {
       this.image = (Image) img;
    }

    public PaintType getType() {
       return PaintType.PATTERN;
    }

    public float getOffsetX() {
       return offsetX;
    }

    public float getOffsetY() {
       return offsetY;
    }
    
    /**
     * Reads the image through getImage, so setImage must have been called with an image and
     * patternUnits must be non-null; output begins like "pattern: id: p1 x: 0.0 y: 0.0
     * patternUnit: ".
     */
    public String toString() {
    	Image img = (Image)getImage();
    	String href=img.getHref();
    	float x = img.getOriginX();
    	float y = img.getOriginY();
        float width = img.getWidth();
        float height = img.getHeight();
        
        String str=
         "pattern: id: "+patternId+" x: "+offsetX+" y: "+offsetY+" patternUnit: "+patternUnits.getValue()+
         	" image: url("+href+") x: "+x+" y: "+y+" width: "+width+" height: "+height+
         	" {"+getType()+"}";
        return str;
    }
}
