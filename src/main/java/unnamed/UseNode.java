/*
 * Builds a two-point line shape from the element's x1, y1, x2 and y2 attributes, reports a bad
 * attribute to the context, and then applies the element's transforms to the result.
 */
package unnamed;

import java.awt.Point;

import org.w3c.dom.Element;

/**
 * Converts an SVG <code>line</code> element into a stroked two-point
 * line.
 */
public class UseNode extends PMEElement
{
    public UseNode(Element element, Environment context)
    {
        super(element, context);

        float x1 = 0, y1 = 0, x2 = 0, y2 = 0;

        try
        {
            x1 = BaseAttributes.getFloatAttribute(element, "x1", 0);
            y1 = BaseAttributes.getFloatAttribute(element, "y1", 0);
            x2 = BaseAttributes.getFloatAttribute(element, "x2", 0);
            y2 = BaseAttributes.getFloatAttribute(element, "y2", 0);
        }
        catch (InvalidAttributeException iae)
        {
            // The first bad attribute stops the reads. Coordinates read before it keep their
            // values and the rest stay 0, so a line is still built.
            getContext().reportInvalidAttributeError("line", getId(), iae);
        }

        Point[] points = new Point[] {
            new Point(Math.round(x1), Math.round(y1)),
            new Point(Math.round(x2), Math.round(y2))
        };

        modelObject = buildPointShape("line", points, false, false);

        applyElementTransforms();
    }
}
