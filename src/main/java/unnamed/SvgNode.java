package unnamed;

import org.w3c.dom.Element;

/**
 * Converts the root <code>svg</code> element: the document's size and its
 * root Group.
 */
public class SvgNode extends SvgSizedElement
{
    public SvgNode(Element element, Environment context)
    {
        super(element, context);
    }
}
