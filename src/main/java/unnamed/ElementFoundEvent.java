/*
 * Builds an informational event for a found element, passing a readable message, a fixed key and
 * the element name and id as arguments.
 */
package unnamed;

public class ElementFoundEvent extends ErrorEvent 
{
    private static final String elementFoundKey = "element_found";
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/converter/svgtopme/ElementFoundEvent.java#1 $";

    public ElementFoundEvent (String elemName, String id) 
    {
        super ("Found <" + elemName + "> element named '" + id + "'", 
                elementFoundKey, new Object[] {elemName, id});
    }
}
