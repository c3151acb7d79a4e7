package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

/**
 * Parsed style of one element. Each supported property is read from the inline "style" attribute
 * first, and from the element's own attribute of the same name only when the style does not set
 * it. It is stored as a StyleValue in default, inherit, none, url or value state. An invalid value
 * throws InvalidAttributeException rather than falling back to a default.
 */
public class StyleAttributes {
    public static final String ID = "$Id: //depot/projects/workshop/3.0/src/com/example/vectorkit/internal/dataformat/svg/Style.java#3 $";

    public static final Color BLACK = Color.black;
    public static final Color DEFAULT_COLOR = BLACK;

    public static final String FONT = "font";
    public static final String FONT_SIZE_ADJUST = "font-size-adjust";
    public static final String FONT_STRETCH = "font-stretch";
    public static final String FONT_VARIANT = "font-variant";
    public static final String DIRECTION = "direction";
    public static final String LETTER_SPACING = "letter-spacing";
    public static final String TEXT_DECORATION = "text-decoration";
    public static final String UNICODE_BIDI = "unicode-bidi";
    public static final String WORD_SPACING = "word-spacing";
    public static final String CLIP = "clip";
    public static final String COLOR = "color";
    public static final String CURSOR = "cursor";
    public static final String DISPLAY = "display";
    public static final String OVERFLOW = "overflow";

    // clip attributes
    public static final String CLIP_PATH = "clip-path";
    public static final String CLIP_RULE = "clip-rule";

    public static final String MASK = "mask";
    public static final String ENABLE_BACKGROUND = "enable-background";
    public static final String FILTER = "filter";
    public static final String FLOOD_COLOR = "flood-color";
    public static final String FLOOD_OPACITY = "flood-opacity";
    public static final String LIGHTING_COLOR = "lighting-color";
    public static final String STOP_COLOR = "stop-color";
    public static final String STOP_OPACITY = "stop-opacity";
    public static final String POINTER_EVENTS = "pointer-events";
    public static final String COLOR_INTERPOLATION = "color-interpolation";
    public static final String COLOR_INTERPOLATION_FILTERS = "color-interpolation-filters";
    public static final String COLOR_PROFILE = "color-profile";
    public static final String COLOR_RENDERING = "color-rendering";
    public static final String FILL_RULE = "fill-rule";
    public static final String MARKER = "marker";
    public static final String MARKER_END = "marker-end";
    public static final String MARKER_MID = "marker-mid";
    public static final String MARKER_START = "marker-start";
    public static final String STROKE_DASHARRAY = "stroke-dasharray";
    public static final String STROKE_DASHOFFSET = "stroke-dashoffset";
    public static final String STROKE_MITERLIMIT = "stroke-miterlimit";
    public static final String ASSIGNMENT_BASELINE = "assignment-baseline";
    public static final String BASELINE_SHIFT = "baseline-shift";
    public static final String DOMINANT_BASELINE = "dominant-baseline";
    public static final String GLYPH_ORIENTATION_HORIZONTAL = "glyph-orientation-horizontal";
    public static final String GLYPH_ORIENTATION_VERTICAL = "glyph-orientation-vertical";
    public static final String KERNING = "kerning";
    public static final String TEXT_ANCHOR = "text-anchor";
    public static final String WRITING_MODE = "writing-mode";

    // length conversion constants
    private static final double CM_SCALE = 35.43307;
    private static final double MM_SCALE = 3.543307;
    private static final double SCALE_FACTOR = 1.25;

    private StyleValue fillValue = null;
    private StyleValue strokeValue = null;
    private StyleValue fontSizeValue = null;
    /**
     * Unit text such as "pt", or "" for a bare number; its state always matches fontSizeValue.
     */
    private StyleValue fontSizeUnit = null;
    private StyleValue fontFamilyValue = null;
    private StyleValue fontStyleValue = null;
    private StyleValue fontWeightValue = null;
    private StyleValue textDecorationValue = null;
    /**
     * Raw font-weight text, kept even when it is "inherit"; null when no weight is given or the
     * element does not read font properties.
     */
    private String fontWeightText = null;
    private StyleValue fillOpacityValue = null;
    private StyleValue strokeOpacityValue = null;
    private StyleValue opacityValue = null;
    private StyleValue strokeWidthValue = null;
    private StyleValue strokeLinecapValue = null;
    private StyleValue strokeLinejoinValue = null;
    private StyleValue strokeMiterlimitValue = null;
    private StyleValue visibilityValue = null;
    private StyleValue imageRenderingValue = null;
    private StyleValue shapeRenderingValue = null;
    private StyleValue textRenderingValue = null;

    // sets of presentation attributes
    public static Set inheritableAttributes;
    /**
     * Both sets are static, so every construction replaces the sets that all instances consult in
     * isPresentationAttribute and isInheritableAttribute.
     */
    public static Set presentationAttributes;

    /**
     * Names come from the style attribute only, in the order written, with repeats kept;
     * presentation attributes are never added to either list.
     */
    private List inheritableNames;
    private List otherNames;
    private String styleText;
    private Element element;

    /**
     * Creates a Style object from an element.
     * The list of presentation attributes and list of inheritable attributes
     * are used to determine which attributes are inheritable and which are not.
     *
     * @param element the element to create this style from
     * @param presentationAttributes the list of presentation attributes
     * @param inheritableAttributes the list of inheritable attributes
     * @throws InvalidAttributeException if an error occurs while parsing.
     */
    public StyleAttributes(Element element, Set presentationAttributes, Set inheritableAttributes)
            throws InvalidAttributeException {
        // Every property is parsed eagerly here, so one invalid value anywhere makes construction
        // fail and no instance is returned.
        this.element = element;
        this.styleText = BaseAttributes.getAttribute(element, "style");
        this.presentationAttributes = presentationAttributes;
        this.inheritableAttributes = inheritableAttributes;

        if (presentationAttributes == null || inheritableAttributes == null) {
            throw new IllegalArgumentException("attribute sets can't be null");
        }
        inheritableNames = new LinkedList();
        otherNames = new LinkedList();

        int elementType = SvgElements.getElementCode(element.getTagName());

        if (styleText != null) {
            parseStyle(styleText);
        }
        // only these element types read font properties
        if (elementType == 27 || elementType == 13 || elementType == 35 || elementType == 23
                || elementType == 30 || elementType == 5 || elementType == 46 || elementType == 48 || elementType == 50) {
            // For any other element the four font fields stay null. The font value getters then
            // return null, getFontSize returns Integer.MIN_VALUE, and getFontFamily, getFontStyle
            // and getFontWeight return null.
            parseFontSize();
            parseFontFamily();
            parseFontStyle();
            parseFontWeight();
        }
        // Each parse method resolves its own property independently of parseStyle and of the
        // others, so this order only decides which invalid property is reported first.
        parseFill();
        parseStroke();
        parseFillOpacity();
        parseStrokeOpacity();
        parseOpacity();
        parseStrokeWidth();
        parseStrokeLinecap();
        parseStrokeLinejoin();
        parseStrokeMiterlimit();
        parseVisibility();
        parseImageRendering();
        parseShapeRendering();
        parseTextRendering();
        parseTextDecoration();
    }

    /**
     * Parses a style element.
     *
     * @param styleText the text of the style element.
     * @throws InvalidAttributeException throws if the style string is not in the correct format.
     */
    private void parseStyle(String styleText) throws InvalidAttributeException {
        // Entries are split on ';' and each must contain ':'. Runs of ';' as in "a:b;;c:d" are
        // skipped by the tokenizer, but an entry of only spaces, as in "a:b; ;c:d", trims to empty
        // and throws.
        if (styleText != null) {
            String name, value = null;
            String text = styleText.trim();
            StringTokenizer tokens = new StringTokenizer(text, ";", false);
            while (tokens.hasMoreTokens()) {
                name = "";
                value = tokens.nextToken().trim();
                int index = value.indexOf(':');
                if (index == -1) {
                    // this is an invalid attribute string
                    throw new InvalidAttributeException("invalid_attribute", "style", text);
                }
                // Splits at the first colon, so "a:b:c" yields name "a" and value "b:c"; the value
                // is passed on but not examined.
                name = value.substring(0,index).trim();
                value = value.substring(index + 1);
                // A name found in both sets counts as a presentation attribute and is recorded in
                // neither list.
                if (isPresentationAttribute(name, value)) {
                    continue;
                } else if (isInheritableAttribute(name, value)) {
                    inheritableNames.add(name);
                } else {
                    otherNames.add(name);
                }
            }
        }
    }

    /**
     * Checks to see if an attribute is a presentation attribute.
     *
     * @param name the attribute name.
     * @param value the attribute value
     * @return true if it is a presentation attribute, false otherwise.
     */
    private boolean isPresentationAttribute(String name, String value) {
        // Only the name decides membership; value is ignored.
        return presentationAttributes.contains(name);
    }

    /**
     * Checks to see if an attribute is an inheritable attribute.
     *
     * @param name the attribute name.
     * @param value the attribute value.
     * @return true if it is an inheritable attribute, false otherwise.
     */
    private boolean isInheritableAttribute(String name, String value) {
        return inheritableAttributes.contains(name);
    }

    /**
     * Returns a comma delimited set of inheritable attribute names in this style.
     *
     * @return a comma delimited set of inheritable attribute names in this style.
     */
    public String getInheritableNames() {
        // Returns "" when no inheritable names were found; names a and b give "a, b".
        StringBuffer buffer = new StringBuffer("");
        Iterator iter = inheritableNames.iterator();
        while (iter.hasNext()) {
            buffer.append((String) iter.next());
            if (iter.hasNext()) {
                buffer.append(", ");
            }
        }
        return buffer.toString();
    }

    /**
     * Returns a comma delimited set of non-inheritable attribute names in this style.
     *
     * @return a comma delimited set of non-inheritable attribute names in this style.
     */
    public String getOtherNames() {
        StringBuffer buffer = new StringBuffer("");
        Iterator iter = otherNames.iterator();
        while (iter.hasNext()) {
            buffer.append((String) iter.next());
            if (iter.hasNext()) {
                buffer.append(", ");
            }
        }
        return buffer.toString();
    }

    /**
     * Clamps a float value into the range {0.0 - 1.0} inclusive.
     *
     * @param opacity the value to clamp into an opacity value.
     * @return the clamped opcaity value or the passed value if it was already within the range {0.0 - 1.0}.
     */
    private float clampOpacity(float opacity) {
        if (opacity < 0.0f) {
            opacity = 0.0f;
        } else if (opacity > 1.0f) {
            opacity = 1.0f;
        }
        return opacity;
    }


    /**
     * Returns the string used to construct the style.
     *
     * @return the string value used to construct the style.
     */
    public String getStyleText() {
        return styleText;
    }

    /**
     * Indicates whether or not this style object contains styles.
     *
     * @return true if the object contains styles or false otherwise.
     */
    public boolean hasStyle() {
        // Counts only style-attribute names that are not presentation attributes. A style holding
        // only presentation attributes gives false, and attributes set directly on the element
        // never count.
        boolean result = true;
        if (otherNames.isEmpty() &&
            inheritableNames.isEmpty()) {
            result = false;
        }
        return result;
    }
    /**
     * Returns the font size unit defined in this style.
     *
     * @return the font size unit defined in this style.
     */
    public StyleValue getFontSizeUnit() {
        return fontSizeUnit;
    }

    /**
     * Returns the int value for the font size in this style.
     * @return the int value for the font size in this style.
     */
    public int getFontSize() {
        // Integer.MIN_VALUE marks no usable size: default or inherit state, or an element that
        // does not read font properties.
        if (fontSizeValue != null && fontSizeValue.isValue()) {
            return ((Integer)fontSizeValue.getValue()).intValue();
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Returns a font size value if defined.
     *
     * @return a font size value if defined.
     */
    public StyleValue getFontSizeValue() {
        return fontSizeValue;
    }

    /**
     * Parses the font-size attribute.
     *
     * @throws InvalidAttributeException if the font-size value cannot be parsed properly.
     */
    private void parseFontSize() throws InvalidAttributeException {
        // The style attribute wins; the element's font-size attribute is consulted only when the
        // style does not set font-size. Every parse method below follows the same lookup order.
        String fontSize = BaseAttributes.findAttributeValue(styleText, ";", "font-size");
        if (fontSize == null) {
            fontSize = BaseAttributes.getAttribute(element, "font-size");
        }
        if (fontSize == null) {
            //set default state
            fontSizeValue = new StyleValue(StyleValue.DEFAULT_STATE);
            fontSizeUnit = new StyleValue(StyleValue.DEFAULT_STATE);
        } else if (fontSize.equals("inherit")) {
            fontSizeValue = new StyleValue(StyleValue.INHERIT_STATE);
            fontSizeUnit = new StyleValue(StyleValue.INHERIT_STATE);
        } else {
            try {
                // Worked example: "12pt" gives 12 and "pt"; " 12 pt" also gives 12 and "pt";
                // "12.5pt" gives "125" and ".pt", which the unit check rejects.
                String[] numAndUnit = splitNumberAndUnit(fontSize);
                // An empty number, as in "pt", or one beyond Integer.MAX_VALUE throws
                // NumberFormatException, which the catch below turns into
                // InvalidAttributeException.
                int fSize = Integer.parseInt(numAndUnit[0]);
                String unit = numAndUnit[1];
                if (!isValidUnit(unit)) {
                    throw new NumberFormatException("Invalid unit");
                }
                // Zero is rejected here. Negative sizes never reach this point, because the minus
                // sign lands in the unit and fails the unit check.
                if (fSize > 0) {
                    fontSizeValue = new StyleValue(new Integer(fSize), ValueType.INTEGER, StyleValue.VALUE_STATE);
                    fontSizeUnit = new StyleValue(unit, ValueType.STRING, StyleValue.VALUE_STATE);
                } else {
                    throw new NumberFormatException("font size must be greater than 0");
                }
            } catch (NumberFormatException nfe) {
                throw new InvalidAttributeException(nfe.getMessage(), "font-size", fontSize);
            }
        }
    }

    /**
     * Splits a String containing a number immediately followed by no space and a unit.
     *
     * Example:
     * 12pt -> { "12, "pt" }
     *
     * @param sizeString the string to parse
     * @return a String array where element 0 contains the numeric value and element 1 contains the unit type.
     */
    private String[] splitNumberAndUnit(String sizeString) {
        String unit = ""; //the trailing unit. Ex: pt, cm, in, mm, %.
        String size = ""; //the size. Ex: 40.
        // Digits go to the number and every other character to the unit, wherever they occur, so
        // "1p2x" yields "12" and "px". Decimal points and signs are therefore treated as unit
        // characters.
        for (int i = 0; i < sizeString.length(); i++) {
            if (!Character.isDigit(sizeString.charAt(i))) {
                //if character is not a digit then add it to the unit string.
                unit = unit + (sizeString.charAt(i));
            } else {
                //Add the character to the size string.
                size = size + (sizeString.charAt(i));
            }
        }
        String trimmedUnit = unit.trim();
        return new String[]{size, trimmedUnit};
    }

     /**
     * Checks if the given unit is a valid one.
     *
     * @param unit
     * @return true if and only if unit is in the accepted list!
     */
    private boolean isValidUnit(String unit) {
        // Exact, case-sensitive match; the empty unit accepts a bare number such as "12", while
        // "%" and "in" are rejected.
        if (!unit.equals("px") && !unit.equals("pt") && !unit.equals("cm") && !unit.equals("mm") && !unit.equals("")) {
            return false;
        }
        return true;
    }    

    /**
     * Returns a font family string value defined in this style.
     *
     * @return a font family string value defined in this style.
     */
    public String getFontFamily() {
        if (fontFamilyValue != null && fontFamilyValue.isValue()) {
            return (String) fontFamilyValue.getValue();
        }
        return null;
    }

    /**
     * Returns a font family value defined in this style.
     *
     * @return a font family value defined in this style.
     */
    public StyleValue getFontFamilyValue() {
        return fontFamilyValue;
    }

    /**
     * Parses an font-family element if it exits.
     */
    private void parseFontFamily() {
        String fontFamily = BaseAttributes.findAttributeValue(styleText, ";", "font-family");
        if (fontFamily == null) {
            fontFamily = BaseAttributes.getAttribute(element, "font-family");
        }
        if (fontFamily == null) {
            //set default state
            fontFamilyValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (fontFamily.equals("inherit")) {
                fontFamilyValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else {
                // Stored exactly as written, including any quotes, commas or spaces; a list of
                // families is not split here.
                fontFamilyValue = new StyleValue(fontFamily, ValueType.STRING, StyleValue.VALUE_STATE);
            }
        }
    }

    /**
     * Returns a font style string value defined in this style.
     *
     * @return a font style string value defined in this style.
     */
    public String getFontStyle() {
        if (fontStyleValue != null && fontStyleValue.isValue()) {
            return (String) fontStyleValue.getValue().toString();
        }
        return null;
    }

    /**
     * Returns a font style value defined in this style.
     *
     * @return a font style value defined in this style.
     */
    public StyleValue getFontStyleValue() {
        return fontStyleValue;
    }

    /**
     * Parses an font-style element if it exits.
     */
    private void parseFontStyle() throws InvalidAttributeException {
        String fontStyle = BaseAttributes.findAttributeValue(styleText, ";", "font-style");
        if (fontStyle == null) {
            fontStyle = BaseAttributes.getAttribute(element, "font-style");
        }
        if (fontStyle == null) {
            //set default state
            fontStyleValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (fontStyle.equals("inherit")) {
                fontStyleValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else {
                fontStyleValue = new StyleValue(fontStyle, ValueType.STRING, StyleValue.VALUE_STATE);
            }
        }
    }


    /**
     * Returns a font weight string value defined in this style.
     *
     * @return a font weight string value defined in this style.
     */
    public String getFontWeight() {
        return fontWeightText;
    }

    /**
     * Returns a font weight value defined in this style.
     *
     * @return a font weight value defined in this style.
     */
    public StyleValue getFontWeightValue() {
        return fontWeightValue;
    }

    /**
     * Parses an font-weight element if it exits.
     */
    private void parseFontWeight() throws InvalidAttributeException {
        String fontWeightStr = BaseAttributes.findAttributeValue(styleText, ";", "font-weight");
        if (fontWeightStr == null) {
            fontWeightStr = BaseAttributes.getAttribute(element, "font-weight");
        }
        // Recorded before any state is decided, so getFontWeight returns "inherit" for an
        // inherited weight.
        fontWeightText = fontWeightStr;
        if (fontWeightStr == null) {
            //set default state
            fontWeightValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (fontWeightStr.equals("inherit")) {
                fontWeightValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else {
                fontWeightValue = new StyleValue(fontWeightStr, ValueType.STRING, StyleValue.VALUE_STATE);
            }
        }
    }

    /**
     * Returns the Color value for the stroke in this style.
     *
     * @return the Color value for the stroke in this style.
     */
    public Color getStroke() {
        // Any state other than value, including none and url, yields null.
        if (strokeValue != null && strokeValue.isValue()) {
            return (Color) strokeValue.getValue();
        }
        return null;
    }


    /**
     * Returns a stroke value defined in this style.
     *
     * @return a stroke value defined in this style.
     */
    public StyleValue getStrokeValue() {
        return strokeValue;
    }

    /**
     * Parses an stroke element if it exits.
     *
     * @throws InvalidAttributeException thrown if the color value cannot be parsed.
     */
    private void parseStroke() throws InvalidAttributeException {
        String stroke = BaseAttributes.findAttributeValue(styleText, ";", "stroke");
        if (stroke == null) {
            stroke = BaseAttributes.getAttribute(element, "stroke");
        }
        if (stroke != null) {
            // Trimmed before the keyword checks, so " none " counts as none.
            stroke = stroke.trim();
        }
        if (stroke == null) {
            //set default state
            strokeValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (stroke.equals("inherit")) {
                strokeValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else if (stroke.equals("none")) {
                strokeValue = new StyleValue(StyleValue.NONE_STATE);
            } else if (stroke.startsWith("url(")) {
                // Only references of the form url(#id) pass, and the stored value is the id
                // without '#'; parseUrlReference throws for anything else.
                String url = parseUrlReference(stroke, "stroke");
                strokeValue = new StyleValue(url, ValueType.STRING,StyleValue.URL_STATE);
            } else {
                try {
                    Color color = ColorParser.parseColor(stroke);
                    strokeValue = new StyleValue(color, ValueType.COLOR, StyleValue.VALUE_STATE);
                } catch (ParseException e) {
                    throw new InvalidAttributeException(e.getMessage(), "stroke", stroke);
                }
            }
        }
    }

    /**
     * Returns the Color value for the fill in this style.
     *
     * @return the Color value for the fill in this style.
     */
    public Color getFill() {
        // Only none yields null. Default, inherit and url states all report DEFAULT_COLOR, so
        // callers must use getFillValue to tell them apart.
        if (fillValue != null && (fillValue.isValue() || fillValue.isNone())) {
            if (fillValue.isNone()) {
                return null;
            }
            return (Color) fillValue.getValue();
        }
        //default fill value is black
        return DEFAULT_COLOR;
    }

    /**
     * Returns a Value for the fill in this style.
     *
     * @return a Value for the fill in this style.
     */
    public StyleValue getFillValue() {
        return fillValue;
    }

    /**
     * Parses an fill element if it exits.
     *
     * @throws InvalidAttributeException thrown if the color value cannot be parsed.
     */
    private void parseFill() throws InvalidAttributeException {
        String fill = BaseAttributes.findAttributeValue(styleText, ";", "fill");
        if (fill == null) {
            fill = BaseAttributes.getAttribute(element, "fill");
        }
        if (fill == null) {
            //set default state
            fillValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (fill.equals("inherit")) {
                fillValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else if (fill.equals("none")) {
                fillValue = new StyleValue(StyleValue.NONE_STATE);
            } else if (fill.startsWith("url(")) {
                String url = parseUrlReference(fill, "fill");
                fillValue = new StyleValue(url, ValueType.STRING,StyleValue.URL_STATE);
            } else {
                try {
                    Color color = ColorParser.parseColor(fill);
                    // A null color becomes a ParseException so it surfaces as
                    // InvalidAttributeException like any other parse failure.
                    if (color == null) {
                        throw new ParseException("unrecognized color", 0);
                    } 
                    fillValue = new StyleValue(color, ValueType.COLOR, StyleValue.VALUE_STATE);
                } catch (ParseException e) {
                    throw new InvalidAttributeException(e.getMessage(), "fill", fill);
                }
            }
        }
    }

    /**
     * Returns the fill-opacity float value defined in this style.
     *
     * @return the fill-opacity float value defined in this style.
     */
    public float getFillOpacity() {
        if (fillOpacityValue != null && fillOpacityValue.isValue()) {
            return ((Float)fillOpacityValue.getValue()).floatValue();
        }
        //if data invalid or not specified, assume 1.0f
        return 1.0f;
    }

    /**
     * Returns a fill-opacity value defined in this style.
     *
     * @return a fill-opacity value defined in this style.
     */
    public StyleValue getFillOpacityValue() {
        return fillOpacityValue;
    }

    /**
     * Parses an fill-opacity element if it exits.
     *
     * @throws InvalidAttributeException thrown if the value cannot be parsed.
     */
    private void parseFillOpacity() throws InvalidAttributeException {
        float fillOpacity = 1.0f;
        String opacity = null;
        opacity = BaseAttributes.findAttributeValue(styleText, ";", "fill-opacity");
        if (opacity == null) {
            opacity = BaseAttributes.getAttribute(element, "fill-opacity");
        }
        if (opacity == null) {
            //set default state
            fillOpacityValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (opacity.equals("inherit")) {
                fillOpacityValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else {
                try {
                    fillOpacity = Float.parseFloat(opacity.trim());
                    // Out-of-range numbers are clamped rather than rejected: "1.5" is stored as
                    // 1.0 and "-0.2" as 0.0. Text that is not a number, such as "50%", throws.
                    fillOpacity = clampOpacity(fillOpacity);
                    fillOpacityValue = new StyleValue(new Float(fillOpacity), ValueType.FLOAT, StyleValue.VALUE_STATE);
                } catch (NumberFormatException nfe) {
                    throw new InvalidAttributeException(nfe.getMessage(), "fill-opacity", opacity);
                }
            }
        }
    }

    /**
     * Returns the stroke-opacity float value defined in this style.
     *
     * @return the stroke-opacity float value defined in this style.
     */
    public float getStrokeOpacity() {
        if (strokeOpacityValue != null && strokeOpacityValue.isValue()) {
            return ((Float)strokeOpacityValue.getValue()).floatValue();
        }
        //if data invalid or not specified, assume 1.0f
        return 1.0f;
    }

    /**
     * Returns a stroke-opacity value defined in this style.
     *
     * @return a stroke-opacity value defined in this style.
     */
    public StyleValue getStrokeOpacityValue() {
        return strokeOpacityValue;
    }

    /**
     * Parses an stroke-opacity element if it exits.
     *
     * @throws InvalidAttributeException thrown if the value cannot be parsed.
     */
    private void parseStrokeOpacity() throws InvalidAttributeException {
        String opacity = BaseAttributes.findAttributeValue(styleText, ";", "stroke-opacity");
        if (opacity == null) {
            opacity = BaseAttributes.getAttribute(element, "stroke-opacity");
        }
        if (opacity == null) {
            //set default state
            strokeOpacityValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (opacity.equals("inherit")) {
                strokeOpacityValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else {
                try {
                    float strokeOpacity = Float.parseFloat(opacity.trim());
                    // Clamped the same way as fill-opacity, so "2" is stored as 1.0.
                    strokeOpacity = clampOpacity(strokeOpacity);
                    strokeOpacityValue = new StyleValue(new Float(strokeOpacity), ValueType.FLOAT, StyleValue.VALUE_STATE);
                } catch (NumberFormatException nfe) {
                    throw new InvalidAttributeException(nfe.getMessage(), "stroke-opacity", opacity);
                }
            }
        }
    }

    /**
     * Returns the opacity float value defined in this style.
     *
     * @return the opacity value defined in this style.
     */
    public float getOpacity() {
        // Inherit and default both report 1.0, so only getOpacityValue tells inheritance apart
        // from full opacity.
        if (opacityValue != null && opacityValue.isValue()) {
            return ((Float)opacityValue.getValue()).floatValue();
        }
        //if data invalid or not specified, assume 1.0f
        return 1.0f;
    }

    /**
     * Returns a opacity value defined in this style.
     *
     * @return a opacity value defined in this style.
     */
    public StyleValue getOpacityValue() {
        return opacityValue;
    }

    /**
     * Parses an opacity element if it exits.
     *
     * @throws InvalidAttributeException thrown if the value cannot be parsed.
     */
    private void parseOpacity() throws InvalidAttributeException {
        String opacity = BaseAttributes.findAttributeValue(styleText, ";", "opacity");
        if (opacity == null) {
            opacity = BaseAttributes.getAttribute(element, "opacity");
        }
        if (opacity == null) {
            //set default state
            opacityValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (opacity.equals("inherit")) {
                opacityValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else {
                try {
                    float o = Float.parseFloat(opacity.trim());
                    // Clamped into 0.0 to 1.0 like the other opacities.
                    o = clampOpacity(o);
                    opacityValue = new StyleValue(new Float(o), ValueType.FLOAT, StyleValue.VALUE_STATE);
                } catch (NumberFormatException nfe) {
                    throw new InvalidAttributeException(nfe.getMessage(), "opacity", opacity);
                }
            }
        }
    }

    /**
     * Returns the stroke-width value defined in this style, rounded to an int.
     *
     * @return the stroke-width value defined in this style, rounded to an int.
     */
    public int getStrokeWidth() {
        if (strokeWidthValue != null && strokeWidthValue.isValue()) {
            // Rounded half up: 1.5 gives 2, and 0.4 gives 0 even though parsing requires a width
            // above zero.
            return Math.round(((Float)strokeWidthValue.getValue()).floatValue());
        }
        //if width is invalid or not specified, assume 1
        return 1;
    }

    /**
     * Returns a stroke-width value defined in this style.
     *
     * @return a stroke-width value defined in this style.
     */
    public StyleValue getStrokeWidthValue() {
        return strokeWidthValue;
    }

    /**
     * Parses an stroke-width element if it exits.
     *
     * @throws InvalidAttributeException thrown if the value cannot be parsed.
     */
    private void parseStrokeWidth() throws InvalidAttributeException {
        String width = BaseAttributes.findAttributeValue(styleText, ";", "stroke-width");
        if (width == null) {
            width = BaseAttributes.getAttribute(element, "stroke-width");
        }
        if (width == null) {
            //set default state
            strokeWidthValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (width.equals("inherit")) {
                strokeWidthValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else {
                try {
                    // Accepts only a bare number; a value with a unit, as in "2px", fails parsing
                    // and throws.
                    float widthValue = Float.parseFloat(width.trim());
                    // Zero and negative widths are rejected rather than clamped.
                    if (widthValue <= 0) {
                        throw new NumberFormatException("width must be greater than zero");
                    }
                    strokeWidthValue = new StyleValue(new Float(widthValue), ValueType.FLOAT, StyleValue.VALUE_STATE);
                } catch (NumberFormatException nfe) {
                    throw new InvalidAttributeException(nfe.getMessage(), "stroke-width", width);
                }
            }
        }
    }

    /**
     * Returns a stroke-linecap string defined in this style.
     *
     * @return a stroke-linecap string defined in this style.
     */
    public String getStrokeLinecap() {
        if (strokeLinecapValue != null && strokeLinecapValue.isValue()) {
            return strokeLinecapValue.getValue().toString();
        }
        // Default, inherit and unset all report "butt".
        return "butt";
    }

    /**
     * Returns a stroke-linecap value defined in this style.
     *
     * @return a stroke-linecap value defined in this style.
     */
    public StyleValue getStrokeLinecapValue() {
        return strokeLinecapValue;
    }

    /**
     * Parses an stroke-linecap element if it exits.
     */
    private void parseStrokeLinecap() throws InvalidAttributeException {
        String cap = BaseAttributes.findAttributeValue(styleText, ";", "stroke-linecap");
        if (cap == null) {
            cap = BaseAttributes.getAttribute(element, "stroke-linecap");
        }
        if (cap == null) {
            //set default state
            strokeLinecapValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (cap.equals("inherit")) {
                strokeLinecapValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else {
                // Any text is stored unchecked; StrokeUtils.parseLineCap maps names it does not
                // know to 1.
                strokeLinecapValue = new StyleValue(cap, ValueType.STRING, StyleValue.VALUE_STATE);
            }
        }
    }

    /**
     * Returns a stroke-linejoin string defined in this style.
     *
     * @return a stroke-linejoin string defined in this style.
     */
    public String getStrokeLinejoin() {
        if (strokeLinejoinValue != null && strokeLinejoinValue.isValue()) {
            return strokeLinejoinValue.getValue().toString();
        }
        // Default, inherit and unset all report "miter".
        return "miter";
    }

    /**
     * Returns a stroke-linejoin value defined in this style.
     *
     * @return a stroke-linejoin value defined in this style.
     */
    public StyleValue getStrokeLinejoinValue() {
        return strokeLinejoinValue;
    }

    /**
     * Parses an stroke-linejoin element if it exits.
     */
    private void parseStrokeLinejoin() throws InvalidAttributeException {
        String join = BaseAttributes.findAttributeValue(styleText, ";", "stroke-linejoin");
        if (join == null) {
            join = BaseAttributes.getAttribute(element, "stroke-linejoin");
        }
        if (join == null) {
            //set default state
            strokeLinejoinValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (join.equals("inherit")) {
                strokeLinejoinValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else {
                strokeLinejoinValue = new StyleValue(join, ValueType.STRING, StyleValue.VALUE_STATE);
            }
        }
    }

    /**
     * Returns a stroke-miterlimit value defined in this style.
     *
     * @return a stroke-miterlimit value defined in this style.
     */
    public StyleValue getStrokeMiterlimitValue() {
        return strokeMiterlimitValue;
    }

    /**
     * Parses an stroke-miterlimit element if it exits.
     *
     * @throws InvalidAttributeException thrown if the value cannot be parsed.
     */
    private void parseStrokeMiterlimit() throws InvalidAttributeException {
        String miterlimit = BaseAttributes.findAttributeValue(styleText, ";", STROKE_MITERLIMIT);
        if (miterlimit == null) {
            miterlimit = BaseAttributes.getAttribute(element, STROKE_MITERLIMIT);
        }
        if (miterlimit == null) {
            //set default state
            strokeMiterlimitValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (miterlimit.equals("inherit")) {
                strokeMiterlimitValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else {
                try {
                    float miterLimitValue = Float.parseFloat(miterlimit.trim());
                    // Values below 1, such as "0.5", are rejected; exactly 1 is accepted.
                    if (miterLimitValue < 1) {
                        throw new NumberFormatException("miter limit must be greater than zero");
                    }
                    strokeMiterlimitValue = new StyleValue(new Float(miterLimitValue), ValueType.FLOAT, StyleValue.VALUE_STATE);
                } catch (NumberFormatException nfe) {
                    throw new InvalidAttributeException(nfe.getMessage(), STROKE_MITERLIMIT, miterlimit);
                }
            }
        }
    }

    /**
     * Returns a image-rendering value defined in this style.
     *
     * @return a image-rendering value defined in this style.
     */
    public StyleValue getImageRenderingValue() {
        return imageRenderingValue;
    }

    /**
     * Parses an image-rendering element if it exits.
     */
    private void parseImageRendering() throws InvalidAttributeException {
        String rendering = BaseAttributes.findAttributeValue(styleText, ";", "image-rendering");
        if (rendering == null) {
            rendering = BaseAttributes.getAttribute(element, "image-rendering");
        }
        if (rendering == null) {
            //set default state
            imageRenderingValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (rendering.equals("inherit")) {
                imageRenderingValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else {
                // Stored without checking against a keyword list; shape-rendering and
                // text-rendering below behave the same way.
                imageRenderingValue = new StyleValue(rendering, ValueType.STRING, StyleValue.VALUE_STATE);
            }
        }
    }
    
    public StyleValue getShapeRenderingValue() {
        return shapeRenderingValue;
    }
    
    private void parseShapeRendering() throws InvalidAttributeException {
        String rendering = BaseAttributes.findAttributeValue(styleText, ";", "shape-rendering");
        if (rendering == null) {
            rendering = BaseAttributes.getAttribute(element, "shape-rendering");
        }
        if (rendering == null) {
            //set default state
            shapeRenderingValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (rendering.equals("inherit")) {
                shapeRenderingValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else {
                shapeRenderingValue = new StyleValue(rendering, ValueType.STRING, StyleValue.VALUE_STATE);
            }
        }
    }    

    public StyleValue getTextRenderingValue() {
        return textRenderingValue;
    }

    private void parseTextRendering() throws InvalidAttributeException {
        String rendering = BaseAttributes.findAttributeValue(styleText, ";", "text-rendering");
        if (rendering == null) {
            rendering = BaseAttributes.getAttribute(element, "text-rendering");
        }
        if (rendering == null) {
            //set default state
            textRenderingValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (rendering.equals("inherit")) {
                textRenderingValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else {
                textRenderingValue = new StyleValue(rendering, ValueType.STRING, StyleValue.VALUE_STATE);
            }
        }
    }

    /**
     * Returns a visibility value defined in this style.
     *
     * @return a visibility value defined in this style.
     */
    public StyleValue getVisibilityValue() {
        return visibilityValue;
    }

    /**
     * Parses an visibility property if it exits.
     *
     * @throws InvalidAttributeException if the property cannot be parsed.
     */
    private void parseVisibility() throws InvalidAttributeException {
        String visibility = BaseAttributes.findAttributeValue(styleText, ";", "visibility");
        if (visibility == null) {
            visibility = BaseAttributes.getAttribute(element, "visibility");
        }
        if (visibility == null) {
            //set default state
            visibilityValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (visibility.equals("inherit")) {
                visibilityValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else {
                // Only the exact, case-sensitive keywords are accepted. "hidden" is stored as
                // false and "visible" as true; anything else, "collapse" included, throws.
                if (visibility.equals("hidden")) {
                    visibilityValue = new StyleValue(new Boolean(false), ValueType.BOOLEAN, StyleValue.VALUE_STATE);
                } else if (visibility.equals("visible")) {
                    visibilityValue = new StyleValue(new Boolean(true), ValueType.BOOLEAN, StyleValue.VALUE_STATE);
                } else {
                    throw new InvalidAttributeException("unrecognized value of visibility: " + visibility, "visibility", visibility);
                }
            }
        }
    }

    /**
     * Parses a reference URL. These are used mostly for linking id's from
     * other elements, typically paths, images, etc.
     *
     * @param value the value to parse.
     * @param name the attribute that is being parsed.
     * @throws InvalidAttributeException if the syntax of the path element is invalid.
     */
    private String parseUrlReference(String value, String name) throws InvalidAttributeException {
        // The parentheses form a regex group, not literal brackets, so the match only checks that
        // value starts with "url"; the id is cut out by index below.
        String regex = "url(.*)";
        boolean isUrl = false;
        String retStr = null;
        Pattern pat = Pattern.compile(regex);
        Matcher mat = pat.matcher(value);
        if (mat.matches() && value.lastIndexOf(")") > value.indexOf("(")) {
            // Takes the text between the first '(' and the last ')', trimmed: "url( #grad1 )"
            // gives "#grad1".
            retStr = value.substring((value.indexOf("(") + 1), (value.lastIndexOf(")"))).trim();
            // Only references starting with '#' are accepted, and the '#' is dropped, so the
            // example yields "grad1", while "url(file.svg#g)" throws.
            if (retStr.length() > 0 && retStr.charAt(0) == '#') {
                isUrl = true;
                retStr = retStr.substring(1);
            }
        }
        if (!isUrl) {
            throw new InvalidAttributeException("invalid value for reference: " + value, name, value);
        }
        return retStr;
    }

    /**
     * Returns a text decoration value if specified.
     * 
     * @return a text decoration value if specified.
     */
    public StyleValue getTextDecorationValue() {
        return textDecorationValue;
    }

    /**
     * Parses a text decoration property if it exits.
     *
     * @throws InvalidAttributeException if the property cannot be parsed.
     */
    private void parseTextDecoration() throws InvalidAttributeException {
        String textDecoration = BaseAttributes.findAttributeValue(styleText, ";", TEXT_DECORATION);
        if (textDecoration == null) {
            textDecoration = BaseAttributes.getAttribute(element, TEXT_DECORATION);
        }
        if (textDecoration == null) {
            //set default state
            textDecorationValue = new StyleValue(StyleValue.DEFAULT_STATE);
        } else {
            if (textDecoration.equals("inherit")) {
                textDecorationValue = new StyleValue(StyleValue.INHERIT_STATE);
            } else {
                // Only a single keyword is accepted, and the keyword itself is the stored value; a
                // list such as "underline line-through" throws.
                if (textDecoration.equals("underline")) {
                    textDecorationValue = new StyleValue(textDecoration, ValueType.STRING, StyleValue.VALUE_STATE);
                } else if (textDecoration.equals("line-through")) {
                    textDecorationValue = new StyleValue(textDecoration, ValueType.STRING, StyleValue.VALUE_STATE);
                } else if (textDecoration.equals("none")) {
                    textDecorationValue = new StyleValue(textDecoration, ValueType.STRING, StyleValue.VALUE_STATE);
                } else {
                    throw new InvalidAttributeException("unrecognized value of text decoration: " + textDecoration, TEXT_DECORATION, textDecoration);
                }
            }
        }
    }
}
