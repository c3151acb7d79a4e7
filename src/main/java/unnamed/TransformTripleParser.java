package unnamed;

/**
 * Transform argument list that must hold one to three values.
 */

public class TransformTripleParser extends Transform
{
    /**
     * Accepts one to three values, such as "45" or "45 10 20". Zero or four values throw.
     */
    public TransformTripleParser(String type, String value)
        throws InvalidAttributeException
    {
        super(value);
        this.type = type;

        // The count is checked after the superclass has parsed value into values.
        if ( values.size() >= 1 && values.size() <= 3 )
        {
            ;
        }
        else
        {
            throw new InvalidAttributeException("invalid value", "transform", value);
        }
    }
}
