package unnamed;

/**
 * Logs problems that do not stop the conversion, on the standard error stream.
 */
public class Log
{
    public static void report( String elementName, String id, InvalidAttributeException e )
    {
        report( elementName, id, e.getAttributeName(), e.getAttributeValue() );
    }

    public static void report( String elementName, String id, String attributeName, String attributeValue )
    {
        System.err.println( "The value " + attributeValue + " for attribute " + attributeName
                + " of element <" + elementName + "> named " + id + " is invalid." );
    }
}
