package unnamed;

import java.awt.Color;

/**
 * <code>SolidColor</code> extends class <code>SVGPaint</code>
 * and contains data for the solid color fill and/or stroke styles.
 */
public class SolidColor extends SVGPaint
{
	public static final String revisionId =  "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/mediaengine/model/object/v1_0/attributes/SolidColor.java#1 $";

	private Color color;

   public SolidColor( Color p_color)
   {
      color = p_color;
   }

   public Color getColor()
   {
      return color;
   }

   public PaintType getType()
   {
      return PaintType.SOLID;
   }

   public String toString()
   {
     // A null color gives an empty string; otherwise the color's own text followed by " {solid}".
     String ret = "";
     if (color != null && ! color.equals("") )
        ret += color + " {"+ getType()+"}";
     return ret;
   }
}
