/*
 * SkewY transform that requires exactly one parsed number, otherwise it throws
 * InvalidAttributeException.
 */
package unnamed;

public class SkewYTransform extends Transform
{
	public SkewYTransform(String type, String value)
		throws InvalidAttributeException
	{
		super(value);
		this.type = type;
		
		if (getValues().size() != 1)
		{
			throw new InvalidAttributeException("invalid value", "transform", value);
		}
	}
}
