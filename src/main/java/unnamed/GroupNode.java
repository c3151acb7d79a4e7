package unnamed;

import org.w3c.dom.Element;

/**
 * Converts an SVG <code>a</code> element: the anchor's Group, moved by its
 * transform attribute.
 */
public class GroupNode extends AnchorElement
{
    public GroupNode(Element element, Environment context)
    {
        super(element, context);

        applyElementTransforms();
    }
}
