package unnamed;

/**
 * A foreign object or XForms control: serialized markup placed at x and y, with an optional
 * viewBox and a width and height. The namespace set through setNamespace is its content type.
 */
public class ForeignObjectElement extends Shape implements ViewportAttributes, Styled {
    private String content;
    private float x;
    private float y;
    private ViewBox viewBox;
    private float width;
    private float height;
    private boolean widthPercent;
    private boolean heightPercent;

    /**
     * Width and height start at 0 and absolute until set. A null viewBox means that none is set.
     */
    public ForeignObjectElement(String id, String content, float x, float y, ViewBox viewBox) {
        super(id);
        this.content = content;
        this.x = x;
        this.y = y;
        this.viewBox = viewBox;
    }

    public String getContent() {
        return content;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * The content type: the namespace given by requiredExtensions or by the XForms builder.
     */
    public String getType() {
        return getNamespace();
    }

    /////BEGIN SIZE INTERFACE/////////////////////////////
    public float getWidth() {
        return width;
    }

    public boolean isWidthPercent() {
        return widthPercent;
    }

    /**
     * Negative sizes throw, but 0 is accepted.
     */
    public void setWidth(float width, boolean percent) {
        if (width < 0) {
            throw new IllegalArgumentException();
        }
        this.width = width;
        this.widthPercent = percent;
    }

    public float getHeight() {
        return height;
    }

    public boolean isHeightPercent() {
        return heightPercent;
    }

    public void setHeight(float height, boolean percent) {
        if (height < 0) {
            throw new IllegalArgumentException();
        }
        this.height = height;
        this.heightPercent = percent;
    }
    /////END SIZE INTERFACE/////////////////////////////

    /////BEGIN VIEWPORT INTERFACE/////////////////////////////
    public boolean hasViewBox() {
        return viewBox != null;
    }

    /**
     * A foreign object with a viewBox has a fixed viewport.
     */
    public boolean isFixed() {
        return hasViewBox();
    }

    // Without a viewBox, width and height report -1 and x and y report 0, as for Svg.
    public int getViewX() {
        return (viewBox != null) ? viewBox.getX() : 0;
    }

    public int getViewY() {
        return (viewBox != null) ? viewBox.getY() : 0;
    }

    public int getViewWidth() {
        return (viewBox != null) ? viewBox.getWidth() : -1;
    }

    public int getViewHeight() {
        return (viewBox != null) ? viewBox.getHeight() : -1;
    }

    public AspectRatio getAspectRatio() {
        return (viewBox != null) ? viewBox.getAspectRatio() : null;
    }
    /////END VIEWPORT INTERFACE/////////////////////////////
}
