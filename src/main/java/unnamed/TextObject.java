package unnamed;

import java.awt.Color;

/**
 * Text primitive holding encoded text bytes, colors and one font descriptor built from face, size,
 * weight and style.
 */
public class TextObject extends Primitive
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/mediaengine/model/object/v0_0/Text.java#1 $";

    /**
     * Align text left.
     */
    public static final int ALIGN_START = 10;

    /**
     * Align text centered.
     */
    public static final int ALIGN_CENTER = 20;

    /**
     * Align text right.
     */
    public static final int ALIGN_END = 30;

    /**
     * Align text justified (left and right edges flush).
     */
    public static final int ALIGN_JUSTIFY = 40;
    /** the default color */
    public static final Color DEFAULT_COLOR = Color.black;

    /**
     * Underlying values for the style constants.
     */
    public static final int ONE = 1;
    public static final int ZERO = 0;

    /**
     * System font face.
     */
    public static final int FONT_FACE_SYSTEM = 0x71000000;

    /**
     * Mono-space font face.
     */
    public static final int FONT_FACE_MONOSPACE = 0x72000000;

    /**
     * Proportional font face.
     */
    public static final int FONT_FACE_PROPORTIONAL = 0x73000000;

    /**
     * 0x70000100 small.
     */
    public static final int FONT_SIZE_SMALL = 0x70000100;

    /**
     * 0x70000200 medium.
     */
    public static final int FONT_SIZE_MEDIUM = 0x70000200;

    /**
     * 0x70000300 large.
     */
    public static final int FONT_SIZE_LARGE = 0x70000300;

    /**
     * 0x70100000 normal
     */
    public static final int FONT_FLAGS_NORMAL = 0x70100000;

    /**
     * 0x70110000 bold
     */
    public static final int FONT_FLAGS_BOLD = 0x70110000;

    /**
     * 0x70120000 italic
     */
    public static final int FONT_FLAGS_ITALIC = 0x70120000;

    /**
     * 0x70130000 bold italic.
     */
    public static final int FONT_FLAGS_BOLD_ITALIC = 0x70130000;

    /**
     * Normal style.
     */
    public static final int STYLE_NORMAL = ZERO;

    /**
     * Italic style.
     */
    public static final int STYLE_ITALIC = ONE;

    /**
     * Default face
     */
    public static final int DEFAULT_FACE = FONT_FACE_SYSTEM;

    /**
     * Default size
     */
    public static final int DEFAULT_SIZE = FONT_SIZE_MEDIUM;

    /**
     * Default weight
     */
    public static final int DEFAULT_WEIGHT = FONT_FLAGS_NORMAL;

    /**
     * Default style
     */
    public static final int DEFAULT_STYLE = STYLE_NORMAL;

    /**
     * Default scroll y value.
     */
    public static final int DEFAULT_SCROLL_Y = -1;



    /** A byte array that represents the encoded data for the text object. */
    private byte[] data;

    /** The default color of the text. */
    private Color color;

    /** The justification for the text. */
    private int alignment;

    /** The spacing between lines. */
    private int lineSpacing;

    /** An array of tab stops for the text. */
    private int[] tabStops;

    /** The color array and ranges for the text. */
    private Color[] colors;
    /**
     * Per-range colors go with the colors array; both are null by default.
     */
    private TextRange[] ranges;

    /** The font description for the text. */
    private int fontFace;
    private int fontSize;
    private int fontWeight;
    private int fontStyle;

    /** Scroll y position, -1 by default. */
    private int scrollY;

    /**
     * Leaves every field zeroed, so the font fields hold none of the accepted constants until they
     * are set.
     */
    public TextObject()
    {
    }

    /**
     * Sets every default through its setter. data must not be null, or setData throws.
     */
    public TextObject(byte[] data)
    {
        setData(data);
        setColor(DEFAULT_COLOR);
        // 0 is accepted alongside the four ALIGN constants and serves as the default.
        setAlignment(0);
        setLineSpacing(1);
        setTabStops((int[]) null);
        setColors((Color[]) null);
        setRanges((TextRange[]) null);

        setStrokeColor(DEFAULT_COLOR);
        setFillColor(DEFAULT_COLOR);

        setScrollY(DEFAULT_SCROLL_Y);
        setFontFace(DEFAULT_FACE);
        setFontSizeValue(DEFAULT_SIZE);
        setFontWeight(DEFAULT_WEIGHT);
        setFontStyle(DEFAULT_STYLE);
    }

    public TextObject(byte[] data, int offsetX, int offsetY, Color colorValue,
                      Color fillColor, float fillOpacity, float strokeOpacity,
                      float alpha)
    {
        // Defaults come first; offsets, colors and opacities then override them.
        this(data);

        setOffsetX(offsetX);
        setOffsetY(offsetY);
        setFillColor(fillColor);
        setStrokeColor(colorValue);
        setColor(fillColor);

        setStrokeOpacity(toByteAlpha(strokeOpacity));
        setFillOpacity(toByteAlpha(fillOpacity));
        setAlpha(toByteAlpha(alpha));
    }

    /**
     *
     * @return the encoded data string for the text object.
     */
    public byte[] getData()
    {
        return data;
    }

    /**
     *
     * @param newData new encoded data for the text object.
     * @throws NullPointerException if the value is null.
     */
    public void setData(byte[] newData)
    {
        // Null is rejected and the previous data is kept.
        if (newData != null)
        {
            data = newData;
        }
        else
            throw new NullPointerException("null value. (36)");
    }

    /**
     *
     * @return The current default text color.
     */
    public Color getColor()
    {
        return color;
    }

    /**
     * @param value the new text color.
     */
    public void setColor(Color value)
    {
        color = value;
    }

    /**
     * @param value the new text alignment justification.
     */
    public void setAlignment(int value)
    {
        // Only the listed values are stored; anything else throws and leaves the alignment
        // unchanged.
        switch (value)
        {
            case 0:
            case ALIGN_START:
            case ALIGN_CENTER:
            case ALIGN_END:
            case ALIGN_JUSTIFY:
                alignment = value;
                break;

            default:
                throw new IllegalArgumentException(value + " is not valid.");
        }
    }

    public void setLineSpacing(int value)
    {
        lineSpacing = value;
    }

    /**
     * Array of tabs to apply to text.
     */
    public void setTabStops(int[] value)
    {
        tabStops = value;
    }

    /**
     * Colors for the value ranges in the ranges array.
     */
    public void setColors(Color[] value)
    {
        colors = value;
    }

    public void setRanges(TextRange[] value)
    {
        ranges = value;
    }

    /**
     * You can not use an 'or' operator to set more than one value for the fontFace.
     * @param value new font face value.
     * @throws IllegalArgumentException The value is not one of the static fields.
     */
    public void setFontFace(int value) throws IllegalArgumentException
    {
        // Exactly one face constant; combined values throw.
        switch (value)
        {
            case FONT_FACE_SYSTEM:
            case FONT_FACE_MONOSPACE:
            case FONT_FACE_PROPORTIONAL:
                fontFace = value;
                break;
            default:
                throw new IllegalArgumentException(value + " is not valid. (37)");
        }
    }

    /**
     * You can not use an 'or' operator to set more than one value for the font size.
     * @param value new font size value.
     * @throws IllegalArgumentException The value is not one of the static fields.
     */
    public void setFontSizeValue(int value) throws IllegalArgumentException
    {
        // Exactly one size constant; combined values throw.
        switch (value)
        {
            case FONT_SIZE_SMALL:
            case FONT_SIZE_MEDIUM:
            case FONT_SIZE_LARGE:
                fontSize = value;
                break;

            default:
                throw new IllegalArgumentException(value + " is not valid. (38)");
        }
    }


    /**
     * You can not use an 'or' operator to set more than one value for the font weight.
     * @param value new font weight value.
     * @throws IllegalArgumentException The value is not one of the static fields.
     */
    public void setFontWeight(int value) throws IllegalArgumentException
    {
        // Bold and italic come as a single combined constant, not an OR of two flags.
        switch (value)
        {
            case FONT_FLAGS_NORMAL:
            case FONT_FLAGS_BOLD:
            case FONT_FLAGS_ITALIC:
            case FONT_FLAGS_BOLD_ITALIC:
                fontWeight = value;
                break;
            default:
                throw new IllegalArgumentException(value + " is not valid. (39)");
        }
    }

    /**
     * You can not use an 'or' operator to set more than one value for the font style.
     * @param value new font style value.
     * @throws IllegalArgumentException The value is not one of the static fields.
     */
    public void setFontStyle(int value) throws IllegalArgumentException
    {
        // Only 0 or 1 is accepted.
        switch (value)
        {
        case STYLE_NORMAL:
        case STYLE_ITALIC:
            fontStyle = value;
            break;
        default:
            throw new IllegalArgumentException(value + " is not valid. (40)");
        }
    }

    /**
     * returns a 32bit bitwise OR of the values for the following:
     *                                                        fontFace
     *                                                        fontSize
     *                                                        fontWeight
     *                                                        fontStyle
     * @return The 32bit bitwise OR of the font flags.
     */
    public int getFontFlags()
    {
        // With the defaults: 0x71000000 | 0x70100000 | 0x70000200 | 0 = 0x71100200. An italic
        // style sets the lowest bit.
        return fontFace | fontWeight | fontSize | fontStyle;
    }

    public void setScrollY(int value)
    {
        scrollY = value;
    }
}
