/*
 * Checked exception with a fixed message, raised when the .pme output being generated would exceed
 * the maximum file size; it carries no sizes.
 */
package unnamed;

/**
 * Exception reporting .pme file size exceeding current bound.
 *
 */

public class MaxFileSizeException extends Exception {

    public static final String revision =
        "$Id: //depot/projects/workshop/3.0/src/com/example/internal/mediaengine/model/object/v1_0/io/PMEExceedsMaxFileSizeException.java#1 $";

    public MaxFileSizeException() {
        super("The .pme file to be generated will exceed the maximum file size");
    }

}
