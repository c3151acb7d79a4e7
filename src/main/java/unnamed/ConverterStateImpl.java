package unnamed;

import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * The conversion environment of the PME 0.2 converter: the style
 * properties the format supports, the known ones it does not support, and
 * the behaviour factory of the animation elements.
 */
public class ConverterStateImpl extends Environment
{
    /** Style properties the 0.2 format supports. */
    private Set supportedFeatures;

    /** Known SVG style properties the 0.2 format does not support. */
    private Set requiredFeatures;

    public ConverterStateImpl()
    {
        super();

        supportedFeatures = new HashSet();
        supportedFeatures.add("fill");
        supportedFeatures.add("stroke");
        supportedFeatures.add("fill-opacity");
        supportedFeatures.add("stroke-opacity");
        supportedFeatures.add("opacity");
        supportedFeatures.add("stroke-width");
        supportedFeatures.add("stroke-linecap");
        supportedFeatures.add("stroke-linejoin");
        supportedFeatures.add("font-family");
        supportedFeatures.add("font-size");
        supportedFeatures.add("font-style");
        supportedFeatures.add("font-weight");
        supportedFeatures.add("visibility");
        supportedFeatures.add("image-rendering");
        supportedFeatures.add("shape-rendering");
        supportedFeatures.add("text-rendering");

        requiredFeatures = new HashSet();
        requiredFeatures.add(StyleAttributes.FONT);
        requiredFeatures.add(StyleAttributes.FONT_SIZE_ADJUST);
        requiredFeatures.add(StyleAttributes.FONT_STRETCH);
        requiredFeatures.add(StyleAttributes.FONT_VARIANT);
        requiredFeatures.add(StyleAttributes.DIRECTION);
        requiredFeatures.add(StyleAttributes.LETTER_SPACING);
        requiredFeatures.add(StyleAttributes.TEXT_DECORATION);
        requiredFeatures.add(StyleAttributes.UNICODE_BIDI);
        requiredFeatures.add(StyleAttributes.WORD_SPACING);
        requiredFeatures.add(StyleAttributes.CLIP);
        requiredFeatures.add(StyleAttributes.COLOR);
        requiredFeatures.add(StyleAttributes.CURSOR);
        requiredFeatures.add(StyleAttributes.DISPLAY);
        requiredFeatures.add(StyleAttributes.OVERFLOW);
        requiredFeatures.add(StyleAttributes.CLIP_PATH);
        requiredFeatures.add(StyleAttributes.CLIP_RULE);
        requiredFeatures.add(StyleAttributes.MASK);
        requiredFeatures.add(StyleAttributes.ENABLE_BACKGROUND);
        requiredFeatures.add(StyleAttributes.FILTER);
        requiredFeatures.add(StyleAttributes.FLOOD_COLOR);
        requiredFeatures.add(StyleAttributes.FLOOD_OPACITY);
        requiredFeatures.add(StyleAttributes.LIGHTING_COLOR);
        requiredFeatures.add(StyleAttributes.STOP_COLOR);
        requiredFeatures.add(StyleAttributes.STOP_OPACITY);
        requiredFeatures.add(StyleAttributes.POINTER_EVENTS);
        requiredFeatures.add(StyleAttributes.COLOR_INTERPOLATION);
        requiredFeatures.add(StyleAttributes.COLOR_INTERPOLATION_FILTERS);
        requiredFeatures.add(StyleAttributes.COLOR_PROFILE);
        requiredFeatures.add(StyleAttributes.COLOR_RENDERING);
        requiredFeatures.add(StyleAttributes.FILL_RULE);
        requiredFeatures.add(StyleAttributes.MARKER);
        requiredFeatures.add(StyleAttributes.MARKER_END);
        requiredFeatures.add(StyleAttributes.MARKER_MID);
        requiredFeatures.add(StyleAttributes.MARKER_START);
        requiredFeatures.add(StyleAttributes.STROKE_DASHARRAY);
        requiredFeatures.add(StyleAttributes.STROKE_DASHOFFSET);
        requiredFeatures.add(StyleAttributes.STROKE_MITERLIMIT);
        requiredFeatures.add(StyleAttributes.ASSIGNMENT_BASELINE);
        requiredFeatures.add(StyleAttributes.BASELINE_SHIFT);
        requiredFeatures.add(StyleAttributes.DOMINANT_BASELINE);
        requiredFeatures.add(StyleAttributes.GLYPH_ORIENTATION_HORIZONTAL);
        requiredFeatures.add(StyleAttributes.GLYPH_ORIENTATION_VERTICAL);
        requiredFeatures.add(StyleAttributes.KERNING);
        requiredFeatures.add(StyleAttributes.TEXT_ANCHOR);
        requiredFeatures.add(StyleAttributes.WRITING_MODE);
    }

    /**
     * The style properties the 0.2 format supports.
     */
    public Set getSupportedFeatures()
    {
        return supportedFeatures;
    }

    /**
     * The known style properties the 0.2 format does not support; they are
     * reported as unsupported rather than invalid.
     */
    public Set getRequiredFeatures()
    {
        return requiredFeatures;
    }

    /**
     * Builds the behaviour of a set or animate element.
     * @param element the animation element
     * @param context the conversion environment
     * @return the behaviour, or null for an element that has none
     */
    public Behaviour createNode(Element element, Environment context)
    {
        return AnimateElement.createAnimation(element, context);
    }
}
