package unnamed;

import java.awt.Color;

/**
 * Base class for visual nodes with stroke and fill properties.
 */
public abstract class Primitive extends VisualNode
{
    /***********************************************************************
     * This is the revision ID string that will show up in object files.
     * It can be used to find out what revision of the code a particular
     * binary or .java file corresponds to.  Just do a strings on the binary,
     * and grep for revisionId.
     */
     public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/vectorkit/internal/mediaengine/model/object/v0_0/Primitive.java#1 $";

    /**
     * Opacities run from 0 to 255, with 255, fully opaque, as the default.
     */
    private int strokeOpacity = 255;
    private int fillOpacity = 255;
    
    private Color strokeColor;
    private Color fillColor;
    private boolean antiAliased = false;
    private boolean visible2 = true;

    private boolean evenOdd = false;
    private boolean nonScaling = false;
    private boolean pixelAligned = false;
    
    private boolean dashed = false;
    
    private boolean rounded = false;
    
    private int strokeWidth = 1;
    private int strokeCap = 1;
    private int strokeJoin = 1;

    public boolean isAntiAliased() {
        return antiAliased;
    }
    public void setAntiAliased(boolean newAntiAliased) {
        this.antiAliased = newAntiAliased;
    }

    /**
     * Get the stroke opacity.
     * @return stroke opacity value
     */
    public int getStrokeOpacity() {
        return strokeOpacity;
    }

    /**
     * Set the stroke opacity.
     * @param opacity The stroke opacity; values of 255 and above are ignored.
     */
    public void setStrokeOpacity(int opacity) {
        // Values of 255 or more are dropped, so once lowered the opacity cannot be set back to 255
        // through this method. Negative values are stored as given.
        if (opacity < 255){
            strokeOpacity = opacity;
            // The dirty flag is raised only by opacity changes. The color setters do not raise it.
            super.setDirty(true);
        }   
    }

    /**
     * Get the fill opacity.
     * @return fill opacity value
     */
    public int getFillOpacity() {
        return fillOpacity;
    }

    /**
     * Set the fill opacity.
     * @param opacity The fill opacity; values of 255 and above are ignored.
     */
    public void setFillOpacity(int opacity) {
        if (opacity < 255){
            fillOpacity = opacity;
            super.setDirty(true);
        }
    }

    /**
     * Get the stroke color
     */
    public Color getStrokeColor() {
        return strokeColor;
    }

    /**
     * Set the stroke color
     */
    public void setStrokeColor(Color strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * Get the fill color
     */
    public Color getFillColor() {
        return fillColor;
    }

    /**
     * Set the fill color
     */
    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * Set the line width
     */
    public void setStrokeWidth(int strokeWidth) throws IllegalArgumentException{
        // Zero is accepted. Only negative widths throw.
        if(strokeWidth >= 0){
            this.strokeWidth = strokeWidth;
        }else
        {
            throw new IllegalArgumentException("Width must be a positive number");
        }
        
    }

    /**
     * Set the stroke cap
     */
    public void setStrokeCap(int strokeCap) {
        // Values outside 1 to 3 are ignored and leave the previous cap.
        if(strokeCap >= 1 && strokeCap <= 3)
            this.strokeCap = strokeCap;
    }
    
    /**
     * Set the stroke join
     */
    public void setStrokeJoin(int strokeJoin) {
        // Values outside 1 to 3 are ignored and leave the previous join.
        if(strokeJoin >=1 && strokeJoin <= 3)
            this.strokeJoin = strokeJoin;
    }

    /**
     * Return true if this MObject has a stroke color
     */
    public boolean hasStrokeColor() {
        return (strokeColor != null);
    }

    /**
     * Return true if this MObject has a fill color
     */
    public boolean hasFillColor() {
        return (fillColor != null);
    }

    /**
     * Checks that a fill color or a stroke color is set.
     * @return true; throws IllegalArgumentException if neither is set.
     */
    public boolean validatePaint(String fillOrStroke) {
                              
        // If no fillColor and no outlineColor, throw exception: 
        if (!hasFillColor() && !hasStrokeColor()) 
            throw new IllegalArgumentException("Either stroke color or fill color must be specified. (26)");
        return true;
    }
}
