/*
 * Matrix transform: the Transform constructor parses the numbers, and this class accepts one to
 * nine of them, otherwise it throws InvalidAttributeException.
 */
package unnamed;

/**
 * <code>MatrixTransform</code>
 *
 */
public class MatrixTransform extends Transform
{
	public MatrixTransform(String type, String value)
		throws InvalidAttributeException
	{
		super(value);
		this.type = type;
		
		if (getValues().size() < 1 || getValues().size() > 9)
		{
			throw new InvalidAttributeException("invalid value", "transform", value);
		}
	}
}
