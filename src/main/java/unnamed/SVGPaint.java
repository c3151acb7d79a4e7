package unnamed;

/**
 * Class SVGPaint is used to describe paints applied to shapes.
 *
 * Sometimes an operation on a paint is different depending on the paint type.
 */
public class SVGPaint
{
	public static final String revisionId =  "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/mediaengine/model/object/v1_0/attributes/SVGPaint.java#1 $";

	public SVGPaint()
	{}

	/**
	 * Specific implementations of this method should return a constant that 
	 * identifies the paint type, such that operations on paints can switch
	 * on the paint type.
	 */
	public PaintType getType()
	{
		// Subclasses override this. The base paint reports NONE, and toString prints the type
		// label, for example "none".
		return PaintType.NONE;
	}

	public String toString()
	{
		return getType().toString();
	}
}
