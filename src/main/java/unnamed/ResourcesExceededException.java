/*
 * Unchecked exception with no message or fields of its own.
 */
package unnamed;

public class ResourcesExceededException extends RuntimeException
{
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/converter/ResourcesExceededException.java#1 $";
}
