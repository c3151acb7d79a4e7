package unnamed;

import java.awt.Point;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Converts an SVG <code>polygon</code> element into a closed point-list
 * shape.
 */
public class TSpanNode extends PMEElement
{
    public TSpanNode(Element element, Environment context)
    {
        super(element, context);

        Point[] points = parsePoints(element, "polygon", this);

        modelObject = buildPointShape("polygon", points, true, true);

        applyElementTransforms();
    }

    /**
     * Reads the <code>points</code> attribute of a polygon or polyline: pairs
     * of coordinates separated by white space or commas, rounded to whole
     * units. An odd count drops the last number; a value that is not a number
     * is reported and ends the list.
     *
     * @param element the element
     * @param tagName its name, for reports
     * @param node the element's converter, for reports
     * @return the points, possibly none
     */
    public static Point[] parsePoints(Element element, String tagName, PMEElement node)
    {
        String text = BaseAttributes.getAttributeOrDefault(element, "points", "");
        StringTokenizer tokens = new StringTokenizer(text, " \t\r\n,", false);
        Vector points = new Vector();

        try
        {
            while (tokens.countTokens() >= 2)
            {
                float x = Float.parseFloat(tokens.nextToken());
                float y = Float.parseFloat(tokens.nextToken());
                points.addElement(new Point(Math.round(x), Math.round(y)));
            }
        }
        catch (NumberFormatException nfe)
        {
            node.getContext().reportInvalidAttributeValue(tagName, node.getId(), "points", text);
        }

        Point[] result = new Point[points.size()];
        points.copyInto(result);
        return result;
    }
}
