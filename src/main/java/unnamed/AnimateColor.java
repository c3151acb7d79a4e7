package unnamed;

import java.awt.Color;
import java.text.ParseException;

import org.w3c.dom.Element;

/**
 * Animation of the fill or stroke colour. Each key value is a colour, written as its red, green
 * and blue components.
 */
public class AnimateColor extends AnimateNumber {

    public AnimateColor(Element e, Environment en) {
        super(e, en);
    }

    /**
     * fill and stroke have a colour each; a text record has only one, kept where a shape keeps
     * its stroke colour.
     */
    protected AnimationFlags getProperty(InternalTarget target, VisualNode node) {
        AnimationFlags property = null;
        String attributeName = target.getAttributeName();

        if (node instanceof TextObject) {
            property = AnimationFlags.STROKE;
        } else if ("fill".equals(attributeName)) {
            property = AnimationFlags.FILL;
        } else if ("stroke".equals(attributeName)) {
            property = AnimationFlags.STROKE;
        } else {
            reporter.reportInvalidAttributeValue(tagName, id, "attributeName", attributeName);
        }
        return property;
    }

    protected double[] parseValue(String value, String attributeName)
            throws InvalidAttributeException {
        Color color = null;
        try {
            color = ColorParser.parseColor(value);
        } catch (ParseException e) {
            throw new InvalidAttributeException(e.getMessage(), attributeName, value);
        }
        if (color == null) {
            throw new InvalidAttributeException("not a color", attributeName, value);
        }
        return new double[] { color.getRed(), color.getGreen(), color.getBlue() };
    }

    /**
     * @return the colour of the target element; black when it has none that can be read
     */
    protected double[] resolveValue(Element targetElement, String attributeName) {
        double[] resolved = super.resolveValue(targetElement, attributeName);

        if (resolved.length != 3) {
            resolved = new double[] { 0, 0, 0 };
        }
        return resolved;
    }
}
