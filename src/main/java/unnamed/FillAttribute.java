/*
 * Holds a fill paint and an opacity for a shape. setFill fulfils FillInterface, and setOpacity
 * rejects values outside the closed range 0 to 1.
 */
package unnamed;

public class FillAttribute implements FillInterface
{
   public static final String revisionId =  "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/mediaengine/model/object/v1_0/attributes/FillAttribute.java#1 $";
   
   private SVGPaint paint;
   /**
    * No constructor sets this, so it reads 0 until setOpacity is called.
    */
   private float opacity;

   public float getOpacity()
   {
      return opacity;
   }

    /** sets the opacity
     * @param opac can be any float value between 0 and 1, inclusive
     */
   public void setOpacity(float opac)
   {
        if (opac < 0 || opac > 1)
            throw new IllegalArgumentException("opacity value must be between 0 and 1 inclusive");

      opacity = opac;
   }
   
   public SVGPaint getPaint()
   {
        return paint;
   }
    
   public void setFill( SVGPaint p_paint )
   {
      paint = p_paint;
   }
}
