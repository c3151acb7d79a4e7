package unnamed;

/**
 * Fixed set of animation targets. The private constructor makes these constants the only
 * instances, so they can be compared with ==. getCode() is what AnimationInterpolator stores as
 * targetIndex.
 */
public class AnimationTarget
{
    /**
     * Codes are unique per constant but not contiguous. No constant uses 21, and the
     * TRANSFORM_UNUSED_ codes are never returned by AnimationInterpolator.resolveTarget.
     */
    private int code;
    
    /** The opacity attribute. */
    public final static AnimationTarget OPACITY = new AnimationTarget(0);
    /** The visibility attribute. */
    public final static AnimationTarget VISIBILITY = new AnimationTarget(1);
    /** The fill-opacity attribute. */
    public final static AnimationTarget FILL_OPACITY = new AnimationTarget(2);
    /** The fill attribute. */
    public final static AnimationTarget FILL = new AnimationTarget(3);
    /** The stroke-opacity attribute. */
    public final static AnimationTarget STROKE_OPACITY = new AnimationTarget(4);
    /** The stroke attribute. */
    public final static AnimationTarget STROKE = new AnimationTarget(5);
    /** The x or cx attribute. */
    public final static AnimationTarget X = new AnimationTarget(6);
    /** The y or cy attribute. */
    public final static AnimationTarget Y = new AnimationTarget(7);
    /** The width attribute. */
    public final static AnimationTarget WIDTH = new AnimationTarget(8);
    /** The height attribute. */
    public final static AnimationTarget HEIGHT = new AnimationTarget(9);
    /** The rx attribute. */
    public final static AnimationTarget RX = new AnimationTarget(10);
    /** The ry attribute. */
    public final static AnimationTarget RY = new AnimationTarget(11);
    /** The r attribute. */
    public final static AnimationTarget R = new AnimationTarget(12);
    /** The currentChild attribute. */
    public final static AnimationTarget CURRENT_CHILD = new AnimationTarget(13);
    /** The translateX attribute. */
    public final static AnimationTarget TRANSLATE_X = new AnimationTarget(14);
    /** Code 15, not resolved by the interpolator. */
    public final static AnimationTarget TRANSFORM_UNUSED_15 = new AnimationTarget(15);
    /** The translateY attribute. */
    public final static AnimationTarget TRANSLATE_Y = new AnimationTarget(16);
    /** The skewX attribute. */
    public final static AnimationTarget SKEW_X = new AnimationTarget(17);
    /** The skewY attribute. */
    public final static AnimationTarget SKEW_Y = new AnimationTarget(18);
    /** Code 19, not resolved by the interpolator. */
    public final static AnimationTarget TRANSFORM_UNUSED_19 = new AnimationTarget(19);
    /** The scaleX attribute. */
    public final static AnimationTarget SCALE_X = new AnimationTarget(20);
    /** The scaleY attribute. */
    public final static AnimationTarget SCALE_Y = new AnimationTarget(22);
    /** The rotate attribute. */
    public final static AnimationTarget ROTATE_ANGLE = new AnimationTarget(23);
    /** The rotateCenter attribute. */
    public final static AnimationTarget ROTATE_CENTER = new AnimationTarget(24);
    /** Code 25, not resolved by the interpolator. */
    public final static AnimationTarget TRANSFORM_UNUSED_25 = new AnimationTarget(25);
    /** Code 26, not resolved by the interpolator. */
    public final static AnimationTarget TRANSFORM_UNUSED_26 = new AnimationTarget(26);
    /** Code 27, not resolved by the interpolator. */
    public final static AnimationTarget TRANSFORM_UNUSED_27 = new AnimationTarget(27);
    /** Code 28, not resolved by the interpolator. */
    public final static AnimationTarget TRANSFORM_UNUSED_28 = new AnimationTarget(28);
    /** The viewBox attribute. */
    public final static AnimationTarget VIEW_BOX = new AnimationTarget(29);
    
    /** The stroke-width attribute. */
    public final static AnimationTarget STROKE_WIDTH = new AnimationTarget(30);
    
    /** The shape-rendering attribute. */
    public final static AnimationTarget SHAPE_RENDERING = new AnimationTarget(31);
    
    /** The text-rendering attribute. */
    public final static AnimationTarget TEXT_RENDERING = new AnimationTarget(32);
    
    /** The image-rendering attribute. */
    public final static AnimationTarget IMAGE_RENDERING = new AnimationTarget(33);
    
    /** The preserveAspectRatio attribute. */
    public final static AnimationTarget PRESERVE_ASPECT_RATIO = new AnimationTarget(34);
    
    /** The stroke-linecap attribute. */
    public final static AnimationTarget STROKE_LINECAP = new AnimationTarget(35);
    
    /** The stroke-linejoin attribute. */
    public final static AnimationTarget STROKE_LINEJOIN = new AnimationTarget(36);
    
    /** The font-family attribute. */
    public final static AnimationTarget FONT_FAMILY = new AnimationTarget(37);
    
    /** The font-size attribute. */
    public final static AnimationTarget FONT_SIZE = new AnimationTarget(38);
    
    /** The font-style attribute. */
    public final static AnimationTarget FONT_STYLE = new AnimationTarget(39);
    
    /** The font-weight attribute. */
    public final static AnimationTarget FONT_WEIGHT = new AnimationTarget(40);
    
    /** The text-decoration attribute. */
    public final static AnimationTarget TEXT_DECORATION = new AnimationTarget(41);
    
    /**
     * Private, so no further targets can be created elsewhere. Adding a target means adding a
     * constant here with a code not already taken.
     */
    private AnimationTarget(int code)
    {
        this.code = code;
    }
    
    /**
     * Gets the unique integer code associated with this target
     * @return the code of this target
     */
    public int getCode()
    {
        return this.code;
    }
}
