/*
 * Reads an ellipse's centre and radii, reports and zeroes negative radii, traces the outline into
 * points only when both radii are positive, then builds a closed point-list shape and applies the
 * element's transforms.
 */
package unnamed;

import java.awt.geom.Ellipse2D;

import org.w3c.dom.Element;

/**
 * Converts an SVG <code>ellipse</code> element into a closed point-list
 * shape following its outline.
 */
public class ShapeNode extends PMEElement
{
    public ShapeNode(Element element, Environment context)
    {
        super(element, context);

        float cx = 0, cy = 0, rx = 0, ry = 0;

        try
        {
            cx = BaseAttributes.getFloatAttribute(element, "cx", 0);
            cy = BaseAttributes.getFloatAttribute(element, "cy", 0);
            rx = BaseAttributes.getFloatAttribute(element, "rx", 0);
            ry = BaseAttributes.getFloatAttribute(element, "ry", 0);
        }
        catch (InvalidAttributeException iae)
        {
            // Reading stops at the first bad attribute, so it and every later one stay 0; a bad cy
            // leaves rx and ry 0, giving no points.
            getContext().reportInvalidAttributeError("ellipse", getId(), iae);
        }

        if (rx < 0)
        {
            getContext().reportInvalidAttributeValue("ellipse", getId(), "rx", rx + "");
            rx = 0;
        }

        if (ry < 0)
        {
            getContext().reportInvalidAttributeValue("ellipse", getId(), "ry", ry + "");
            ry = 0;
        }

        // A zero radius draws nothing.
        java.awt.Point[] points = null;
        if (rx > 0 && ry > 0)
        {
            // The rectangle bounds the ellipse: cx 10, cy 20, rx 5, ry 3 gives x 5, y 17, width
            // 10, height 6.
            points = EdgeFactory.toPoints(new Ellipse2D.Float(cx - rx, cy - ry, 2 * rx, 2 * ry));
        }

        modelObject = buildPointShape("ellipse", points, true, true);

        applyElementTransforms();
    }
}
