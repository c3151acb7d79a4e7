package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;

import org.w3c.dom.Element;

/**
 * Applies the inheritance rules of the style properties while the SVG tree
 * is converted.
 *
 * <p>The inheritable attachment names, per container element, the
 * properties that the container hands down to its descendants. On
 * <code>enter</code> every graphic element receives, as attributes, the
 * inherited values it does not set itself, so the element converters read
 * them as if they were written on the element.</p>
 *
 * <p>The non-inheritable attachment names, per container element, the
 * properties that only reach the descendants and do not apply to the
 * container's own node: <code>apply</code> takes them off the node, so a
 * hidden group, for example, does not hide a child that is visible.</p>
 */
public class InheritanceTracker
{
    private Attachment inheritable;

    private Attachment nonInheritable;

    /** One Hashtable (property name to value) per entered element. */
    private Stack frames;

    public InheritanceTracker(Attachment inheritable, Attachment nonInheritable)
    {
        this.inheritable = inheritable;
        this.nonInheritable = nonInheritable;
        this.frames = new Stack();
    }

    /**
     * Enters an element: hands the inherited values down to it and records
     * the values it passes to its own children.
     * @param element the element about to be converted
     */
    public void enter(Element element)
    {
        String tagName = element.getTagName();
        Hashtable inherited;

        if (frames.empty())
        {
            inherited = new Hashtable();
        }
        else
        {
            inherited = (Hashtable) ((Hashtable) frames.peek()).clone();
        }

        // Only elements that draw or group receive inherited values; an
        // animation element's own attributes (its fill, say) mean other things.
        if (SvgElements.isGraphic(tagName) || inheritable.hasElement(tagName))
        {
            for (Enumeration names = inherited.keys(); names.hasMoreElements(); )
            {
                String name = (String) names.nextElement();

                if (getOwnValue(element, name) == null)
                {
                    element.setAttribute(name, (String) inherited.get(name));
                }
            }
        }

        // Values this element hands down to its children.
        for (Iterator names = inheritable.getProperties(tagName).iterator(); names.hasNext(); )
        {
            String name = (String) names.next();
            String value = getOwnValue(element, name);

            if (value != null)
            {
                inherited.put(name, value);
            }
        }

        frames.push(inherited);
    }

    /**
     * Takes the non-inheritable properties off the node converted for the
     * element last entered.
     * @param result the converted element, or null if none was created
     */
    public void apply(PMEElement result)
    {
        if (result == null || result.getModelObject() == null)
        {
            return;
        }

        VisualNode node = result.getModelObject();
        Iterator names = nonInheritable.getProperties(result.getElement().getTagName()).iterator();

        while (names.hasNext())
        {
            String name = (String) names.next();

            if (name.equals("visibility"))
            {
                node.setVisible(true);
            }
            else if (node instanceof Primitive && name.equals("fill"))
            {
                ((Primitive) node).setFillColor(null);
            }
            else if (node instanceof Primitive && name.equals("stroke"))
            {
                ((Primitive) node).setStrokeColor(null);
            }
        }
    }

    /**
     * Leaves the element last entered.
     */
    public void exit()
    {
        if (!frames.empty())
        {
            frames.pop();
        }
    }

    /**
     * Finishes a document: the root node shows, whatever visibility the root
     * element handed down, and the tracker is ready for the next document.
     * @param root root of the visual tree
     * @param sequence root of the sequence tree
     */
    public void apply(VisualNode root, SequenceNode sequence)
    {
        if (root != null)
        {
            root.setVisible(true);
        }

        frames.clear();
    }

    /**
     * Returns the value an element sets itself for a property, from its
     * style attribute first, or null if it sets none or "inherit".
     */
    private String getOwnValue(Element element, String name)
    {
        String value = BaseAttributes.findAttributeValue(
            BaseAttributes.getAttribute(element, "style"), ";", name);

        if (value == null)
        {
            value = BaseAttributes.getAttribute(element, name);
        }

        if (value != null)
        {
            value = value.trim();

            if (value.length() == 0 || value.equals("inherit"))
            {
                value = null;
            }
        }

        return value;
    }
}
