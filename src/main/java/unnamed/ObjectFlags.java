/*
 * Stores the visibility, pickability and three rendering modes that RenderingAttributes exposes,
 * starting each from that interface's default constants. Every setter replaces its value without
 * checks, so null modes are accepted.
 */
package unnamed;

public class ObjectFlags implements RenderingAttributes
{
	private boolean visible;
	private boolean pickable;
	private TextRendering compositeMode;
	private ImageRendering clipRule;
	private ShapeRendering mixMode;

	/**
	 * With the shared defaults, a new instance is visible and pickable and all three modes are
	 * AUTO.
	 */
	public ObjectFlags()
	{
        visible = defaultVisible;
        pickable = defaultPickable;
        compositeMode = defaultCompositeMode;
        clipRule = defaultClipRule;
        mixMode = defaultMixMode;
	}

	public void setVisible( boolean p_vis )
	{
        visible = p_vis;
	}

	public boolean isVisible()
	{
        return visible;
	}

	public void setPickable( boolean p_pick )
	{
        pickable = p_pick;
    }
    
	public boolean isPickable()
	{
        return pickable;
	}

	public void setCompositeMode( TextRendering p_cm )
	{
        compositeMode = p_cm;
	}

	public TextRendering getCompositeMode()
	{
        return compositeMode;
	}

	public void setClipRule( ImageRendering p_cr )
	{
        clipRule = p_cr;
	}

	public ImageRendering getClipRule()
	{
        return clipRule;
	}

	public void setMixMode( ShapeRendering p_mm )
	{
        mixMode = p_mm;
	}

	public ShapeRendering getMixMode()
	{
        return mixMode;
	}   
}
