package unnamed;

/**
 * Transform argument list that must hold one or two values.
 */

public class TransformPairParser extends Transform
{
    /**
     * Accepts one or two values, such as "10" or "10 20". "1 2 3" throws InvalidAttributeException.
     */
    public TransformPairParser(String type, String value)
        throws InvalidAttributeException
    {
        super(value);
        this.type = type;

        // The count is checked after the superclass has parsed value into values.
        if ( values.size() == 1 || values.size() == 2 )
        {
            ;
        }
        else
        {
            throw new InvalidAttributeException("invalid value", "transform", value);
        }
    }
}
