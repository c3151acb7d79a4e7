/*
 * Checked exception that carries the id of the animation element closing a time-dependency cycle
 * and the id it depends on; only the first id appears in the message.
 */
package unnamed;

/**
 * Exception for an animation element that causes a circular time dependency.
 */
public class CircularDependencyException extends Exception
{
    public static final String revisionId = "$Id: //depot/dev/advancedgraphics/src/net.example.studio.internal.converter/svgtopme/animation/CircularDependencyExcepton.java#1 $";

	private String elementId;
    /**
     * Kept for getDependencyId so a handler can report both ends of the cycle.
     */
    private String dependencyId;

    public CircularDependencyException(String elementId, String dependencyId)
    {
        super(
            "The animation element with id " + elementId + " is the cause of circular dependency.");

        this.elementId = elementId;
        this.dependencyId = dependencyId;
    }

    public String getElementId()
    {
        return elementId;
    }

    public String getDependencyId()
    {
        return dependencyId;
    }
}
