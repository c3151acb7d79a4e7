package unnamed;

import java.text.ParseException;

/**
* This exception is thrown to indicate that an invalid attribute value was
* encountered while decoding the parameters in a data format.
*/

public class InvalidAttributeException extends ParseException 
{
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/dataformat/InvalidAttributeException.java#1 $";

    private String attributeName;
    private String attributeValue;

    /**
     * Keeps the attribute name and value so reports can show what failed.
     */
    public InvalidAttributeException (String errorMessage, String attrName, String attrValue) 
    {
        // The offset is always 0, so getErrorOffset carries no position.
        super (errorMessage, 0);
        this.attributeName = attrName;
        this.attributeValue = attrValue;
    }

    public String getAttributeName() 
    {
        return this.attributeName;
    }

    public String getAttributeValue() 
    {
        return this.attributeValue;
    }
}
