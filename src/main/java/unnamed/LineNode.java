/*
 * Reads the circle's centre and radius, reports bad or negative values, turns a positive radius
 * into outline points and builds a closed shape with the element's transforms.
 */
package unnamed;

import java.awt.geom.Ellipse2D;

import org.w3c.dom.Element;

/**
 * Converts an SVG <code>circle</code> element into a closed point-list
 * shape following its outline.
 */
public class LineNode extends PMEElement
{
    public LineNode(Element element, Environment context)
    {
        super(element, context);

        float cx = 0, cy = 0, r = 0;

        try
        {
            cx = BaseAttributes.getFloatAttribute(element, "cx", 0);
            cy = BaseAttributes.getFloatAttribute(element, "cy", 0);
            // One failed parse skips the attributes after it, so a bad cx leaves r at 0 and
            // nothing is drawn.
            r = BaseAttributes.getFloatAttribute(element, "r", 0);
        }
        catch (InvalidAttributeException iae)
        {
            getContext().reportInvalidAttributeError("circle", getId(), iae);
        }

        if (r < 0)
        {
            getContext().reportInvalidAttributeValue("circle", getId(), "r", r + "");
            r = 0;
        }

        // A zero radius draws nothing.
        java.awt.Point[] points = null;
        if (r > 0)
        {
            // For cx=10, cy=5, r=3 the bounding box starts at (7, 2) and is 6 by 6.
            points = EdgeFactory.toPoints(new Ellipse2D.Float(cx - r, cy - r, 2 * r, 2 * r));
        }

        modelObject = buildPointShape("circle", points, true, true);

        applyElementTransforms();
    }
}
