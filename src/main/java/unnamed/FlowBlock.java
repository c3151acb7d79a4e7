/*
 * Base for flowing-text blocks that keeps block layout values (breaks, indent, space after,
 * offsets), the text content and a TextAttribute style. Style getters read straight from that
 * TextAttribute, while the layout values and content live in plain fields of this class.
 * Inheritance flags are kept through setInherited, which forwards to setAttributeDisabled in the
 * Shape hierarchy.
 */
package unnamed;

/**
 *	Base for block elements of flowing text: holds the block layout values, the text content
 *	and a text style.
 */
public abstract class FlowBlock extends Shape implements TextInterface {
    public FlowBlock(String name) {
        super(name);
        // Field initializers, including style = null, run after super(name) and before this body,
        // so this assignment is the value that stays.
        style = new TextAttribute();
    }

    /**
     * Sets only layout values and content; no style setter runs here, so no attribute is marked as
     * set on this block.
     */
    public FlowBlock(String name, boolean breakBefore, float indent, boolean breakAfter, float spaceAfter, String content) {
        this(name);

        setBreakBefore(breakBefore);
        setIndent(indent);
        setBreakAfter(breakAfter);
        setSpaceAfter(spaceAfter);

        setContent(content);

    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    // Style setters also clear the inherited flag of the changed attribute
    public FontWeight getFontWeight() {
        return style.getFontWeight();
    }

    public void setFontWeight(FontWeight fontWeight) {
        style.setFontWeight(fontWeight);
        setInherited(InheritableAttribute.FONT_WEIGHT, false);
    }

    public FontStyle getFontStyle() {
        return style.getFontStyle();
    }

    public void setFontStyle(FontStyle fontStyle) {
        style.setFontStyle(fontStyle);
        setInherited(InheritableAttribute.FONT_STYLE, false);
    }

    public int getFontSize() {
        return style.getFontSize();
    }

    /**
     * Font size and its unit are separate inheritable attributes, so setting one leaves the
     * other's flag alone.
     */
    public void setFontSize(int fontSize) {
        style.setFontSize(fontSize);
        setInherited(InheritableAttribute.FONT_SIZE, false);
    }

    public String getUnit() {
        return style.getUnit();
    }

    public void setUnit(String unit) {
        style.setUnit(unit);
        setInherited(InheritableAttribute.FONT_SIZE_UNIT, false);
    }

    public String getFontFamily() {
        return style.getFontFamily();
    }

    public void setFontFamily(String fontFamily) {
        style.setFontFamily(fontFamily);
        setInherited(InheritableAttribute.FONT_FAMILY, false);
    }

    //	Block layout values
    public void setBreakBefore(boolean breakBefore) {
        this.breakBefore = breakBefore;
    }

    public void setIndent(float indent) {
        this.indent = indent;
    }

    public void setBreakAfter(boolean breakAfter) {
        this.breakAfter = breakAfter;
    }

    public void setSpaceAfter(float spaceAfter) {
        this.spaceAfter = spaceAfter;
    }

    public boolean getBreakBefore() {
        return breakBefore;
    }

    public float getIndent() {
        return indent;
    }

    public boolean getBreakAfter() {
        return breakAfter;
    }

    public float getSpaceAfter() {
        return spaceAfter;
    }

    /**
     * Stores a TextDecoration in the style and clears the TEXT_DECORATION flag rather than a flag
     * of its own.
     */
    public void setTextAnchor(TextDecoration decoration) {
        style.setTextAnchor(decoration);
        setInherited(InheritableAttribute.TEXT_DECORATION, false);
    }

    public TextDecoration getTextAnchor() {
        return style.getTextAnchor();
    }

    public void setOffsetX(float value) {
        this.offsetX = value;
    }

    public void setOffsetY(float value) {
        this.offsetY = value;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    /**
     * Passing false marks the attribute as set on this block rather than inherited.
     */
    public void setInherited(InheritableAttribute attr, boolean inherited) {
        // Forwards the flag unchanged, so an inherited attribute is one that setAttributeDisabled
        // has been told to disable.
        setAttributeDisabled(attr, inherited);
    }

    /**
     * All fields are public, so code can change them without the setters; writing a style value
     * directly through style skips clearing its inherited flag.
     */
    public TextAttribute style = null;
    public boolean breakBefore = false;
    public float indent = 0;
    public boolean breakAfter = false;
    public float spaceAfter = 0;
    /**
     * offsetX and offsetY start at 0 and are not set by either constructor.
     */
    public float offsetX;
    public float offsetY;
    public String content;
}
