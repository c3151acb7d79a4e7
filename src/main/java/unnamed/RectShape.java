package unnamed;

import java.awt.Color;

/**
 * Rectangle primitive: its position is the node position, plus a width and
 * a height.
 */
public class RectShape extends Primitive
{
    private int width;

    private int height;

    /**
     * Creates a rectangle at the origin.
     */
    public RectShape(int width, int height, Color strokeColor, Color fillColor,
                     boolean visible, boolean antiAliased,
                     float fillOpacity, float strokeOpacity, float opacity)
    {
        this(0, 0, width, height, strokeColor, fillColor, visible, antiAliased,
             fillOpacity, strokeOpacity, opacity);
    }

    /**
     * Creates a rectangle.
     *
     * @param x left edge
     * @param y top edge
     * @param width of the rectangle
     * @param height of the rectangle
     * @param strokeColor stroke colour, null for none
     * @param fillColor fill colour, null for none
     * @param visible whether the rectangle shows
     * @param antiAliased whether it is drawn anti-aliased
     * @param fillOpacity fill opacity, 0 to 1
     * @param strokeOpacity stroke opacity, 0 to 1
     * @param opacity opacity of the whole rectangle, 0 to 1
     */
    public RectShape(int x, int y, int width, int height, Color strokeColor, Color fillColor,
                     boolean visible, boolean antiAliased,
                     float fillOpacity, float strokeOpacity, float opacity)
    {
        super();
        setFlags(x);
        setCap(y);
        this.width = width;
        this.height = height;
        setStrokeColor(strokeColor);
        setFillColor(fillColor);
        setVisible(visible);
        setAntiAliased(antiAliased);
        setFillOpacity(toByteAlpha(fillOpacity));
        setStrokeOpacity(toByteAlpha(strokeOpacity));
        setAlpha(toByteAlpha(opacity));
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setStrokeLinecap(int cap)
    {
        setStrokeCap(cap);
    }

    public void setStrokeLinejoin(int join)
    {
        setStrokeJoin(join);
    }
}
