package unnamed;

import org.w3c.dom.Element;

/**
 * Converts an SVG <code>image</code> (or <code>pict</code>) element into a
 * node that shows the referenced file at the element's position. The
 * reference goes through SvgToPmeConverter2.resolveHref, which translates
 * and checks its extension.
 */
public class ImageNode extends PMEElement
{
    public ImageNode(Element element, Environment context)
    {
        super(element, context);

        String tagName = element.getTagName();

        getContext().reportInfo(new ElementFoundEvent(tagName, getId()));

        int x = 0, y = 0;
        boolean visible = true;

        try
        {
            x = BaseAttributes.getIntAttribute(element, "x", 0);
            y = BaseAttributes.getIntAttribute(element, "y", 0);
            visible = SVGAttributes.isVisible(element);
        }
        catch (InvalidAttributeException iae)
        {
            getContext().reportInvalidAttributeError(tagName, getId(), iae);
        }

        String href = SvgToPmeConverter2.resolveHref(element, context);

        if (href == null)
        {
            getContext().reportMissingAttribute(tagName, getId(), "xlink:href");
            return;
        }

        RefRecord image = new RefRecord(href, x, y);
        image.setVisible(visible);
        modelObject = image;

        applyElementTransforms();
    }
}
