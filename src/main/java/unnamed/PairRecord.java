package unnamed;

import java.awt.Color;
import java.awt.Point;

/**
 * Point-list primitive: an open line of points, written as the pair of its
 * x and y coordinate arrays. Its points are absolute; the node position
 * holds the origin they are drawn from.
 */
public class PairRecord extends Primitive
{
    /** The points of the line. */
    private Point[] points = new Point[0];

    public PairRecord()
    {
        super();
    }

    /**
     * Creates a point-list primitive.
     *
     * @param points the points, in drawing order
     * @param x origin x
     * @param y origin y
     * @param fillColor fill colour, null for none
     * @param strokeColor stroke colour, null for none
     * @param visible whether the shape shows
     * @param antiAliased whether the shape is drawn anti-aliased
     * @param fillOpacity fill opacity, 0 to 1
     * @param strokeOpacity stroke opacity, 0 to 1
     * @param opacity opacity of the whole shape, 0 to 1
     */
    public PairRecord(Point[] points,
                      int x,
                      int y,
                      Color fillColor,
                      Color strokeColor,
                      boolean visible,
                      boolean antiAliased,
                      float fillOpacity,
                      float strokeOpacity,
                      float opacity)
    {
        super();
        setPoints(points);
        setFlags(x);
        setCap(y);
        setFillColor(fillColor);
        setStrokeColor(strokeColor);
        setVisible(visible);
        setAntiAliased(antiAliased);
        setFillOpacity(toByteAlpha(fillOpacity));
        setStrokeOpacity(toByteAlpha(strokeOpacity));
        setAlpha(toByteAlpha(opacity));
    }

    public Point[] getPoints()
    {
        return points;
    }

    public void setPoints(Point[] points)
    {
        if (points == null)
        {
            throw new NullPointerException("null value. (41)");
        }
        this.points = points;
    }

    /**
     * The x coordinates of the points.
     */
    public int[] getXValues()
    {
        int[] values = new int[points.length];

        for (int i = 0; i < points.length; i++)
        {
            values[i] = points[i].x;
        }
        return values;
    }

    /**
     * The y coordinates of the points.
     */
    public int[] getYValues()
    {
        int[] values = new int[points.length];

        for (int i = 0; i < points.length; i++)
        {
            values[i] = points[i].y;
        }
        return values;
    }

    /**
     * The first array of the pair: the x coordinates.
     */
    public int[] getFirst()
    {
        return getXValues();
    }

    /**
     * The second array of the pair: the y coordinates.
     */
    public int[] getSecond()
    {
        return getYValues();
    }
}
