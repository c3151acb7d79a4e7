package unnamed;

/**
 * This interface defines properties that can be applied
 * to a shape.
 *
 */

public interface FillInterface {
  public final static String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/mediaengine/model/object/v1_0/attributes/FillInterface.java#1 $";
  /**
   * Only the paint is settable through this interface; opacity lives on FillAttribute.
   */
  public void setFill(SVGPaint fill);
}
