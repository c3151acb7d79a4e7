package unnamed;

/**
 * A viewBox in integer user units together with its preserveAspectRatio setting, which may be
 * null.
 */
public class ViewBox {
    private int x;
    private int y;
    private int width;
    private int height;
    private AspectRatio aspectRatio;

    public ViewBox(int x, int y, int width, int height, AspectRatio aspectRatio) {
        set(x, y, width, height, aspectRatio);
    }

    /**
     * Replaces all values in place, so every holder of this view box sees the new ones.
     */
    public void set(int x, int y, int width, int height, AspectRatio aspectRatio) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.aspectRatio = aspectRatio;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }
}
