package unnamed;

/**
 * Closed set of inheritable attributes, each tagged with its attribute name. anti-aliasing,
 * font-size-unit and stroke-miterlimit have no matching AnimationTarget.
 */
public class InheritableAttribute
{
    public static final String revisionTag = "$Id: //depot/projects/workshop/3.0/src/com/example/internal/mediaengine/model/object/v1_0/attributes/InheritableAttribute.java#1 $";
    
    /**
     * There is no equals override, so attributes compare by identity rather than by this name.
     */
    private String name;
    
    /** The anti-aliasing attribute. */
    public final static InheritableAttribute ANTI_ALIASING = new InheritableAttribute("anti-aliasing");
    /** The fill attribute. */
    public final static InheritableAttribute FILL = new InheritableAttribute("fill");
    /** The fill-opacity attribute. */
    public final static InheritableAttribute FILL_OPACITY = new InheritableAttribute("fill-opacity");
    /** The font-family attribute. */
    public final static InheritableAttribute FONT_FAMILY = new InheritableAttribute("font-family");
    /** The font-size attribute. */
    public final static InheritableAttribute FONT_SIZE = new InheritableAttribute("font-size");
    /** The font-size-unit attribute. */
    public final static InheritableAttribute FONT_SIZE_UNIT = new InheritableAttribute("font-size-unit");
    /** The font-style attribute. */
    public final static InheritableAttribute FONT_STYLE = new InheritableAttribute("font-style");
    /** The font-weight attribute. */
    public final static InheritableAttribute FONT_WEIGHT = new InheritableAttribute("font-weight");
    /** The image-rendering attribute. */
    public final static InheritableAttribute IMAGE_RENDERING = new InheritableAttribute("image-rendering");
    /** The shape-rendering attribute. */
    public final static InheritableAttribute SHAPE_RENDERING = new InheritableAttribute("shape-rendering");
    /** The stroke attribute. */
    public final static InheritableAttribute STROKE = new InheritableAttribute("stroke");
    /** The stroke-opacity attribute. */
    public final static InheritableAttribute STROKE_OPACITY = new InheritableAttribute("stroke-opacity");
    /** The stroke-linecap attribute. */
    public final static InheritableAttribute STROKE_LINECAP = new InheritableAttribute("stroke-linecap");
    /** The stroke-linejoin attribute. */
    public final static InheritableAttribute STROKE_LINEJOIN = new InheritableAttribute("stroke-linejoin");
    /** The stroke-miterlimit attribute. */
    public final static InheritableAttribute STROKE_MITERLIMIT = new InheritableAttribute("stroke-miterlimit");
    /** The stroke-width attribute. */
    public final static InheritableAttribute STROKE_WIDTH = new InheritableAttribute("stroke-width");
    /** The text-rendering attribute. */
    public final static InheritableAttribute TEXT_RENDERING = new InheritableAttribute("text-rendering");
    /** The visibility attribute. */
    public final static InheritableAttribute VISIBILITY = new InheritableAttribute("visibility");
    /** The text-decoration attribute. */
    public final static InheritableAttribute TEXT_DECORATION = new InheritableAttribute("text-decoration");
    
    /**
     * Private, so new attributes can only be added as constants in this class.
     */
    private InheritableAttribute(String name)
    {
        this.name = name;
    }
    
}
