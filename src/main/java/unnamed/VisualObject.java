package unnamed;

import java.util.HashSet;

/**
 * Rendering flags live in ObjectFlags, and name, description and href in ConditionalAttributes;
 * this class forwards to them.
 */
public abstract class VisualObject extends SceneElement implements RenderingAttributes, ConditionalInterface
{
  public static final String revisionId =  "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/mediaengine/model/object/v1_0/VisualObject.java#1 $";
  
  private ObjectFlags flags;
  private ConditionalAttributes conditions;

  /**
   * Starts as an identity transform. setTransform stores the given object itself, so later changes
   * to it show here.
   */
  private AffineAttribute transform = new AffineAttribute();
  private float opacity = 1.0F;
  private HashSet disabledAttributes = new HashSet();
  
   /**
    * Constructor
	    * @param targetName is target name attribute
    */
  public VisualObject( String targetName)
  {
    super( targetName);
    flags = new ObjectFlags();
    conditions = new ConditionalAttributes();
  }

   /**
    * Tells whether the given presentation attribute is enabled
	    * @param attr is InheritableAttribute to check
    */
  public boolean isAttributeEnabled( InheritableAttribute attr)
  {
    // Attributes are enabled unless listed; the set relies on InheritableAttribute's equals and hashCode.
    return ! disabledAttributes.contains( attr);
  }

   /**
	    * @param attr is InheritableAttribute to modify
	    * @param enabled specifies whether attribute is enabled (true) or disabled (false)
    */
  public void setAttributeDisabled( InheritableAttribute attr, boolean enabled)
  {
    // The boolean means enabled: passing false adds attr to the disabled set, and true removes it.
    if (!enabled)
      disabledAttributes.add( attr);
    else
      disabledAttributes.remove( attr);
  }
	
  public void setTransform(AffineAttribute p_transform)
  {
    transform = p_transform;
  }

  public AffineAttribute getTransform()
  {
    return transform;
  }

  public float getOpacity()
  {
    return opacity;
  }
    
  public void setOpacity(float p_opacity)
  {
    // Out-of-range values throw IllegalArgumentException and leave the current opacity unchanged.
    if ((p_opacity < 0) || (p_opacity > 1))
      throw new IllegalArgumentException("opacity value must be between 0 and 1 inclusive");

    opacity = p_opacity;
  }
  public void setVisible(boolean p_visible)
{
    flags.setVisible(p_visible);
	
    //explicitly setting this property disables the conditional attribute
    setAttributeDisabled(InheritableAttribute.VISIBILITY, false);
}

  public boolean isVisible()
{
    return flags.isVisible();
}

  public void setPickable(boolean p_pickable)
{
    // Unlike the other flag setters, this one leaves the disabled set unchanged.
    flags.setPickable(p_pickable);
}

  public boolean isPickable()
{
    return flags.isPickable();
}

  public void setCompositeMode(TextRendering p_cm)
{
    flags.setCompositeMode(p_cm);
	
    //explicitly setting this property disables the conditional attribute
    setAttributeDisabled(InheritableAttribute.TEXT_RENDERING, false);
}

  public TextRendering getCompositeMode()
{
    return flags.getCompositeMode();
}

  public void setClipRule(ImageRendering p_cr)
{
    flags.setClipRule(p_cr);
	
    //explicitly setting this property disables the conditional attribute
    setAttributeDisabled(InheritableAttribute.IMAGE_RENDERING, false);
}

  public ImageRendering getClipRule()
{
    return flags.getClipRule();
}

  public void setMixMode(ShapeRendering p_mm)
{
    flags.setMixMode(p_mm);
	
    //explicitly setting this property disables the conditional attribute
    setAttributeDisabled(InheritableAttribute.SHAPE_RENDERING, false);
}

  public ShapeRendering getMixMode()
{
    return flags.getMixMode();
}

  public String getDescription()
{
    return conditions.getDescription();
}

  public void setDescription(String desc)
{
    conditions.setDescription(desc);
}

  public void setName(String p_name)
{
    conditions.setName(p_name);
}

  public void setHref(String p_href)
{
    conditions.setHref(p_href);
}

  public void setNamespace(String p_namespace)
{
    conditions.setNamespace(p_namespace);
}

  public String getNamespace()
{
    return conditions.getNamespace();
}
} // VisualObject
