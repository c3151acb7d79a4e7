/*
 * Unchecked, message-less exception that ShapeFactory.buildGroup throws when triangulation fails.
 */
package unnamed;

public class PathException extends RuntimeException
{
	/**
	 * Version string
	 */
	public static final String VERSION_ID = "$Id:  $";
	
	public PathException()
	{
		super();
	}
}
