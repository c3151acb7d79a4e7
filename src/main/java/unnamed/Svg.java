package unnamed;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Root svg node. It holds visual node children, text styling and viewport data.
 */
public class Svg
    extends Shape
    implements ViewportAttributes, Container, TextInterface, Styled {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Svg.java#2 $";

    private List children;
    /**
     * svg-specific attributes
     */
    private ViewBox viewBox = null;
    private String zoomAndPan = null;
    private Color background = null;
    private float width;
    private float height;
    private boolean widthPercent;
    private boolean heightPercent;
    private float x;
    private float y;

    /**
     * text styling attributes common to text containers
     */
    private TextAttribute styling;

    /**
     * creates a new svg object with an id and a width and height of 100 percent
     */
    public Svg(String id) {
        super(id);
        styling = new TextAttribute();
        children = new Vector();
        // Width and height default to 100 percent until set otherwise.
        width = 100;
        widthPercent = true;
        height = 100;
        heightPercent = true;
    }

    /**
     * creates a new svg object, with an id, viewBox, zoomAndPan, background,
     * x, and y
     */
    public Svg(
        String id,
        ViewBox viewBox,
        String zoomAndPan,
        Color bgColor,
        float x,
        float y) {
        // this(id) sets the defaults first, and the setters below run over them. A null zoomAndPan
        // leaves the field null. The viewBox is stored without checks and may be null.
        this(id);
        setZoomAndPan(zoomAndPan);
        setBackground(bgColor);
        setX(x);
        setY(y);
        this.viewBox = viewBox;
    }
    /**
     * Gets the width attribute of this object
     */
    public float getWidth() {
        return width;
    }
    /**
     * Gets the type of measurement used for the width attribute of this object
     */
    public boolean isWidthPercent() {
        return widthPercent;
    }
    /**
     * Sets the width attribute of this object
     */
    public void setWidth(float width, boolean percent) {
        // Zero or negative is rejected. No upper bound applies, even to percentages, so 150
        // percent is accepted.
        if (width <= 0) {
            throw new IllegalArgumentException();
        }
        this.width = width;
        this.widthPercent = percent;
    }
    /**
     * Gets the height attribute of this object
     */
    public float getHeight() {
        return height;
    }
    /**
     * Gets the type of measurement used for the height attribute of this object
     */
    public boolean isHeightPercent() {
        return heightPercent;
    }
    /**
     * Sets the height attribute of this object
     */
    public void setHeight(float height, boolean percent) {
        if (height <= 0) {
            throw new IllegalArgumentException();
        }
        this.height = height;
        this.heightPercent = percent;
    }
    /**
     * Sets the x coordinate
     */
    public void setX(float x) {
        this.x = x;
    }
    /**
     * Gets the x coordinate of this object
     */
    public float getX() {
        return this.x;
    }
    /**
     * Sets the y coordinate
     */
    public void setY(float y) {
        this.y = y;
    }
    /**
     * Gets the y coordinate of this object
     */
    public float getY() {
        return this.y;
    }
    /////BEGIN TEXTSTYLING INTERFACE/////////////////////////////////////////////
    /**
     * sets the font weight property
     */
    public void setFontWeight(FontWeight weight) {
        styling.setFontWeight(weight);
        // Each text setter passes the value to styling and also passes false to
        // setAttributeDisabled for the matching attribute. A new text property needs both steps.
        setAttributeDisabled(InheritableAttribute.FONT_WEIGHT, false);
    }
    /**
     * Gets the fontWeight attribute of this object
     */
    public FontWeight getFontWeight() {
        return styling.getFontWeight();
    }
    /**
     * Sets the font style property
     */
    public void setFontStyle(FontStyle style) {
        styling.setFontStyle(style);
        setAttributeDisabled(InheritableAttribute.FONT_STYLE, false);
    }
    /**
     * Gets the fontStyle attribute of this object
     */
    public FontStyle getFontStyle() {
        return styling.getFontStyle();
    }
    /**
     * Sets the font size property
     */
    public void setFontSize(int size) {
        styling.setFontSize(size);
        setAttributeDisabled(InheritableAttribute.FONT_SIZE, false);
    }
    /**
     * Gets the font size attribute of this object
     */
    public int getFontSize() {
        return styling.getFontSize();
    }
    /**
     * Sets the font unit
     */
    public void setUnit(String unit) {
        styling.setUnit(unit);
        setAttributeDisabled(InheritableAttribute.FONT_SIZE_UNIT, false);
    }
    /**
     * Gets the font size unit of measure
     */
    public String getUnit() {
        return styling.getUnit();
    }
    /**
     * Sets the font family property
     */
    public void setFontFamily(String family) {
        styling.setFontFamily(family);
        setAttributeDisabled(InheritableAttribute.FONT_FAMILY, false);
    }
    /**
     * Gets the fontFamily attribute of this object
     */
    public String getFontFamily() {
        return styling.getFontFamily();
    }
    /**
     * Sets the text decoration property
     */
    public void setTextDecoration(TextDecoration decoration) {
        styling.setTextAnchor(decoration);
        setAttributeDisabled(InheritableAttribute.TEXT_DECORATION, false);
    }
    /**
     * Gets the textDecoration attribute of this object
     */
    public TextDecoration getTextDecoration() {
        return styling.getTextAnchor();
    }
    /**
     * The text decoration under its TextInterface name
     */
    public void setTextAnchor(TextDecoration decoration) {
        setTextDecoration(decoration);
    }
    public TextDecoration getTextAnchor() {
        return getTextDecoration();
    }
    /////END TEXTSTYLING INTERFACE/////////////////////////////////////////////
    /////BEGIN CONTAINER INTERFACE/////////////////////////////
    public boolean hasChildren() {
        return !children.isEmpty();
    }
    public Iterator childIterator() {
        return children.iterator();
    }
    public void addChild(SceneElement element) {
        // The type check runs before the child is added, so a rejected child leaves the list
        // unchanged. A null element fails instanceof and also throws ClassCastException.
        checkChild(element);
        ContainerSupport.addChild(element, children, this);
    }
    private void checkChild(SceneElement element) {
        if (!(element instanceof VisualObject)) {
            throw new ClassCastException("child of Svg must be VisualObject");
        }
    }
    /////END CONTAINER INTERFACE/////////////////////////////
    public void setZoomAndPan(String zoomAndPan) {
        // a null value leaves the zoomAndPan field unset
        if (zoomAndPan == null) {
            // Null is not stored, so the previous value stays.
            return;
        }
        // explicitly specified values must be legal
        else if (!zoomAndPan.equals("disable") && !zoomAndPan.equals("magnify"))
            throw new IllegalArgumentException(
                "invalid value for zoomAndPan. must be either 'disable' or 'magnify'");

        this.zoomAndPan = zoomAndPan;
    }
    public String getZoomAndPan() {
        return zoomAndPan;
    }
    public void setBackground(Color color) {
        this.background = color;
    }
    public Color getBackground() {
        return this.background;
    }
    public int getViewHeight() {
        // Without a viewBox, height and width report -1 and x and y report 0. hasViewBox tells the
        // two cases apart.
        return (viewBox != null) ? viewBox.getHeight() : -1;
    }
    public int getViewX() {
        return (viewBox != null) ? viewBox.getX() : 0;
    }
    public int getViewY() {
        return (viewBox != null) ? viewBox.getY() : 0;
    }
    public int getViewWidth() {
        return (viewBox != null) ? viewBox.getWidth() : -1;
    }
    public boolean hasViewBox() {
        return viewBox != null;
    }
    public AspectRatio getAspectRatio() {
        // Null when there is no viewBox.
        if (viewBox != null) {
            return viewBox.getAspectRatio();
        } else
            return null;
    }
}
