/*
 * Model object for an image: an href, an origin, a width and height each with a relative (percent)
 * flag, and an optional ViewBox. The view box getters fall back to fixed values while no box
 * exists, and setViewBox creates the box on the first call and updates it in place afterwards. Two
 * sets of aliases expose the same data under the Styled names (isWidthPercent, isHeightPercent)
 * and the ViewportAttributes names (getViewX through getAspectRatio).
 */
package unnamed;

/**
 * SVG image
 */
public class Image extends VisualObject implements ViewportAttributes, Styled {
    public static final String revisionTag = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Image.java#2 $";

    private String href;
    /**
     * Width and height start at 0 with relative flags false until setWidth or setHeight is called,
     * since the constructor does not set them.
     */
    private float width;
    private float height;
    private boolean widthRelative;
    private boolean heightRelative;

    private float originX;
    private float originY;

    private ViewBox viewBox = null;

    public Image(String name, String href, float originX, float originY, ViewBox viewBox) {
        super(name);

        this.href = href;
        this.originX = originX;
        this.originY = originY;

        this.viewBox = viewBox;
    }

    public String getHref() {
        return href;
    }

    public float getOriginX() {
        return originX;
    }

    public float getOriginY() {
        return originY;
    }

    public float getWidth() {
        return width;
    }

    public boolean getWidthRelative() {
        return widthRelative;
    }

    public float getHeight() {
        return height;
    }

    public boolean getHeightRelative() {
        return heightRelative;
    }

    /**
     * The relative flags under their Styled names.
     */
    public boolean isWidthPercent() {
        return getWidthRelative();
    }

    public boolean isHeightPercent() {
        return getHeightRelative();
    }

    /**
     * A negative width throws IllegalArgumentException before anything is stored, so a rejected
     * call keeps the old width and flag; zero is accepted.
     */
    public void setWidth(float width, boolean widthRelative) {
        if (width < 0) {
            throw new IllegalArgumentException();
        }

        this.width = width;
        this.widthRelative = widthRelative;
    }

    public void setHeight(float height, boolean heightRelative) {
        if (height < 0) {
            throw new IllegalArgumentException();
        }

        this.height = height;
        this.heightRelative = heightRelative;
    }

    public void setOriginX(float originX) {
        this.originX = originX;
    }

    public void setOriginY(float originY) {
        this.originY = originY;
    }

    //	A null viewBox means that no view box has been set; the getters then
    //	return default values
    public AspectRatio getViewBoxRef() {
        if (viewBox != null) {
            return viewBox.getAspectRatio();
        }

        return null;
    }

    /**
     * With no view box, X and height return -1 while Y and width return 0, so hasViewBox, not
     * these values, tells whether a box is set.
     */
    public int getViewBoxX() {
        if (viewBox != null) {
            return viewBox.getX();
        }

        return -1;
    }

    public int getViewBoxY() {
        if (viewBox != null) {
            return viewBox.getY();
        }

        return 0;
    }

    public int getViewBoxWidth() {
        if (viewBox != null) {
            return viewBox.getWidth();
        }

        return 0;
    }

    public int getViewBoxHeight() {
        if (viewBox != null) {
            return viewBox.getHeight();
        }

        return -1;
    }

    /**
     * The first call builds the ViewBox; later calls change the existing object through set, so a
     * caller still holding the box passed to the constructor sees the new values.
     */
    public void setViewBox(int x, int y, int w, int h, AspectRatio ar) {
        if (viewBox == null) {
            viewBox = new ViewBox(x, y, w, h, ar);
        } else {
            viewBox.set(x, y, w, h, ar);
        }
    }

    /**
     * The view box values under their ViewportAttributes names.
     */
    public int getViewX() {
        return getViewBoxX();
    }

    public int getViewY() {
        return getViewBoxY();
    }

    public int getViewWidth() {
        return getViewBoxWidth();
    }

    public int getViewHeight() {
        return getViewBoxHeight();
    }

    public AspectRatio getAspectRatio() {
        return getViewBoxRef();
    }

    /**
     * True exactly when a non-null view box was passed to the constructor or setViewBox has been
     * called; nothing here sets it back to null.
     */
    public boolean hasViewBox() {
        if (viewBox != null) {
            return true;
        } else {
            return false;
        }
    }
}
