package unnamed;

/**
 * This interface defines properties that can be associated with the rendering of content.
 *
 */
public interface RenderingAttributes {
  /**
   * Defaults that ObjectFlags assigns in its constructor: all three modes AUTO, visible and
   * pickable.
   */
  public static final TextRendering defaultCompositeMode = TextRendering.AUTO;
  public static final ImageRendering defaultClipRule = ImageRendering.AUTO;
  public static final ShapeRendering defaultMixMode = ShapeRendering.AUTO;
  public static final boolean defaultVisible = true;
  public static final boolean defaultPickable = true;
    
  boolean isVisible();

  boolean isPickable();

  TextRendering getCompositeMode();

  ImageRendering getClipRule();

  ShapeRendering getMixMode();
}
