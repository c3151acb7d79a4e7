/*
 * Declares no methods, so implementing it only tags a type with this single revision constant.
 */
package unnamed;

/**
 * Marker interface for conditional attributes.
 *
 */
public interface ConditionalInterface {
  public final static String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/mediaengine/model/object/v1_0/attributes/ConditionalInterface.java#1 $";
}
