package unnamed;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Tracks the visibility that the converted elements state in their visibility attribute, so
 * hotspots of hidden elements can start out disabled.
 */
public class AnimationContext
{
    private Vector elements = new Vector();

    private Vector flags = new Vector();

    /**
     * @return TRUE for visibility "visible", FALSE for "hidden", null when the attribute is
     * absent or invalid (the element converter reports invalid values)
     */
    public static Boolean readFlag(Element element)
    {
        Boolean flag = null;

        if (BaseAttributes.getAttribute(element, "visibility") != null)
        {
            try
            {
                flag = Boolean.valueOf(SVGAttributes.isVisible(element));
            }
            catch (InvalidAttributeException e)
            {
                flag = null;
            }
        }
        return flag;
    }

    /**
     * Records the flag of a converted element. Elements without a result or a flag are skipped.
     */
    public void track(PMEElement result, Boolean flag)
    {
        if ((result != null) && (flag != null))
        {
            elements.add(result);
            flags.add(flag);
        }
    }

    /**
     * The element is matched by its model object as it is now, since containers get theirs
     * while their children are merged.
     * @return the flag of the element whose model object is node, or null if none was stated
     */
    public Boolean isVisible(VisualNode node)
    {
        for (int i = 0; i < elements.size(); i++)
        {
            if (((PMEElement)elements.get(i)).getModelObject() == node)
            {
                return (Boolean)flags.get(i);
            }
        }
        return null;
    }
}
