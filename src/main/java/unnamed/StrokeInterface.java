package unnamed;

import java.awt.Color;

/**
 * This interface defines properties that can be applied
 * to strokes on a stroked shape.
 *
 */

public interface StrokeInterface {
  public final static String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/mediaengine/model/object/v1_0/attributes/StrokeInterface.java#1 $";

  /**
   * StrokeAttribute copies these in its constructor, except defaultColor. Its paint starts as a
   * plain SVGPaint of type NONE.
   */
  final static float defaultWidth = 1;
  final static StrokeCap defaultCap = StrokeCap.DEFAULT;
  final static StrokeJoin defaultJoin = StrokeJoin.DEFAULT;
  final static float defaultMiterLimit = 4;
  final static Color defaultColor = null;
  final static float defaultOpacity = 1.0f;
    
  public void setPaint(SVGPaint color);
}
