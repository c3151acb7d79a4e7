package unnamed;

import org.w3c.dom.Element;

/**
 * Converts an SVG <code>g</code> element (and, through SwitchNode, a
 * <code>switchGroup</code>) into a Group carrying the
 * element's visibility and opacities, moved by its transform attribute.
 * The children's nodes are added as they are converted.
 */
public class ClipPathNode extends PMEElement
{
    public ClipPathNode(Element element, Environment context)
    {
        super(element, context);

        getContext().reportInfo(new ElementFoundEvent(element.getTagName(), getId()));

        modelObject = buildGroup(element.getTagName());

        applyElementTransforms();
    }

    /**
     * Builds the Group of a container element from its visibility and style.
     * @param tagName name of the element, for reports
     */
    public Group buildGroup(String tagName)
    {
        Group g = new Group();

        float fillOpacity = 1f;
        float strokeOpacity = 1f;
        float opacity = 1f;
        boolean visible = true;

        try
        {
            visible = SVGAttributes.isVisible(element);
            StyleAttributes styleAtts = new StyleAttributes(element,
                    context.getSupportedFeatures(), context.getRequiredFeatures());
            fillOpacity = styleAtts.getFillOpacity();
            strokeOpacity = styleAtts.getStrokeOpacity();
            opacity = styleAtts.getOpacity();

            if (styleAtts.hasStyle())
            {
                getContext().reportStyleProperties(tagName, getId(), styleAtts);
            }
        }
        catch (InvalidAttributeException e)
        {
            getContext().reportInvalidAttributeError(tagName, getId(), e);
        }

        g.setVisible(visible);
        g.setFillOpacity(g.toByteAlpha(fillOpacity));
        g.setStrokeOpacity(g.toByteAlpha(strokeOpacity));
        g.setAlpha(g.toByteAlpha(opacity));

        return g;
    }
}
