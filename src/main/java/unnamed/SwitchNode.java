package unnamed;

import org.w3c.dom.Element;

/**
 * Converts an SVG <code>switchGroup</code> element into a Group that shows
 * one child at a time. The <code>currentChild</code> attribute names the
 * child shown first: "none" shows none, and without it the group's default
 * applies.
 */
public class SwitchNode extends ClipPathNode
{
    /** Id of the child shown first, or null. */
    private String currentChild;

    public SwitchNode(Element element, Environment context)
    {
        super(element, context);

        currentChild = BaseAttributes.getAttribute(element, "currentChild");

        if ("none".equals(currentChild))
        {
            ((Group)modelObject).setCurrentChild(Group.CHILD_NONE);
        }
    }

    /**
     * Adds the child's node and selects it if it is the current child.
     */
    public void mergeModelObject(PMEElement child)
    {
        Group group = (Group)modelObject;

        super.mergeModelObject(child);

        if (currentChild != null && child.getModelObject() != null
            && currentChild.equals(child.getId()))
        {
            group.setCurrentChild(group.getChildCount() - 1);
        }
    }
}
