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
  public static final CompositeMode defaultCompositeMode = CompositeMode.AUTO;
  public static final ClipRule defaultClipRule = ClipRule.AUTO;
  public static final MixMode defaultMixMode = MixMode.AUTO;
  public static final boolean defaultVisible = true;
  public static final boolean defaultPickable = true;
    
  boolean isVisible();

  boolean isPickable();

  CompositeMode getCompositeMode();

  ClipRule getClipRule();

  MixMode getMixMode();
}
