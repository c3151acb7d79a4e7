/*
 * Holds a shape's stroke settings: width, cap, join, miter limit, paint and opacity. The
 * constructor fills each from the StrokeInterface defaults, and the setters replace values
 * directly; only setOpacity checks its input.
 */
package unnamed;

public class StrokeAttribute implements StrokeInterface
{
	public static final String revisionId =  "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/mediaengine/model/object/v1_0/attributes/StrokeAttribute.java#1 $";

	private float strokeWidth;
	private StrokeCap strokeCap;
	private StrokeJoin strokeJoin;
	private float miterLimit;
	private SVGPaint paint;
	private float opacity;
       
	public StrokeAttribute()
	{
		strokeWidth = defaultWidth;
		strokeCap = defaultCap;
		strokeJoin = defaultJoin;
		miterLimit = defaultMiterLimit;
		// A plain SVGPaint reports PaintType.NONE, so a new stroke has no real paint until
		// setPaint supplies another.
		paint = new SVGPaint();
		opacity = defaultOpacity;
	}
    
    
	public float getStrokeWidth()
	{
		return strokeWidth;
	}

	public void setStrokeWidth( float p_strk_wdth )
	{
		strokeWidth = p_strk_wdth;
	}

	public StrokeCap getStrokeCap()
	{
		return strokeCap;
	}

	public void setStrokeCap( StrokeCap p_strk_cp )
	{
		strokeCap = p_strk_cp;
	}

	public StrokeJoin getStrokeJoin()
	{
		return strokeJoin;
	}

	public void setStrokeJoin( StrokeJoin p_strk_jn )
	{
		strokeJoin = p_strk_jn;
	}

	public float getMiterLimit()
	{
		return miterLimit;
	}

	public void setMiterLimit( float p_miter )
	{
		miterLimit = p_miter;
	}

	public void setPaint( SVGPaint p_paint )
	{
		paint = p_paint;
	}

	public SVGPaint getPaint()
	{
		return paint;
	}

	public float getOpacity()
	{
		return opacity;
	}

	public void setOpacity(float opac)
	{
        // Bounds are inclusive: 0 and 1 pass, while -0.1 or 1.5 throw and leave the previous
        // opacity unchanged.
        if (opac < 0 || opac > 1)
            throw new IllegalArgumentException("opacity value must be between 0 and 1 inclusive");

		opacity = opac;
	}
}
