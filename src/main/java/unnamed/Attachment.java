package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A set of style properties registered per element name, such as the
 * properties an svg, g or a element hands down to its children.
 */
public class Attachment
{
    /** Maps an element name to the Vector of its property names. */
    private Hashtable properties;

    public Attachment()
    {
        properties = new Hashtable();
    }

    /**
     * Registers a property for an element; a repeated pair is stored once.
     * @param elementName name of the element
     * @param propertyName name of the property
     */
    public void add(String elementName, String propertyName)
    {
        Vector names = (Vector) properties.get(elementName);

        if (names == null)
        {
            names = new Vector();
            properties.put(elementName, names);
        }

        if (!names.contains(propertyName))
        {
            names.addElement(propertyName);
        }
    }

    /**
     * Returns the properties registered for an element, in the order they
     * were added; an empty Vector if there are none.
     * @param elementName name of the element
     */
    public Vector getProperties(String elementName)
    {
        Vector names = (Vector) properties.get(elementName);

        return (names != null) ? names : new Vector();
    }

    /**
     * Whether any property is registered for the element.
     */
    public boolean hasElement(String elementName)
    {
        return properties.containsKey(elementName);
    }

    /**
     * Whether the property is registered for the element.
     */
    public boolean contains(String elementName, String propertyName)
    {
        return getProperties(elementName).contains(propertyName);
    }
}
