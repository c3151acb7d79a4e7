/*
 * Rotate transform that accepts one to three parsed numbers, otherwise it throws
 * InvalidAttributeException.
 */
package unnamed;

/**
 * <code>RotateTransform</code>
 *
 */
public class RotateTransform extends Transform
{
	public RotateTransform(String type, String value)
		throws InvalidAttributeException
	{
		super(value);
		this.type = type;

		if (getValues().size() < 1 || getValues().size() > 3)
		{
			throw new InvalidAttributeException("invalid value", "transform", value);
		}
	}
}
