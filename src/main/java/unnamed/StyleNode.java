package unnamed;

import java.awt.Point;

import org.w3c.dom.Element;

/**
 * Converts an SVG <code>polyline</code> element into an open point-list
 * shape.
 */
public class StyleNode extends PMEElement
{
    public StyleNode(Element element, Environment context)
    {
        super(element, context);

        Point[] points = TSpanNode.parsePoints(element, "polyline", this);

        modelObject = buildPointShape("polyline", points, false, true);

        applyElementTransforms();
    }
}
