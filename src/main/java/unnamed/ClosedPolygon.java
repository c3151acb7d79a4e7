/*
 * Closed polygon primitive: it hands the points and style to PairRecord, then appends a copy of
 * the first point when the last point lies elsewhere, so the stored outline ends where it starts.
 * ShapeFactory uses it for stroke-only sub-shapes and outline chunks.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;

/**
 * Polygon primitive object
 * (closed version of PairRecord).
 */
public class ClosedPolygon extends PairRecord
{
    /** Version string */
    public static final String VERSION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/Polygon.java#1 $";

    /**
     * All state comes from PairRecord's no-argument constructor, and no closing step runs here.
     */
    public ClosedPolygon()
    {
        super();
    }

    /**
     * Constructor
     *
     */
    public ClosedPolygon(Point[] points,
                    int fillMode,
                    int strokeMode,
                    Color fillColor,
                    Color strokeColor,
                    boolean smooth,
                    boolean flipped,
                    float tolerance,
                    float miterLimit,
                    float width)
    {
        // The parent first receives the array as given, and setPoints replaces it below only when
        // closing is needed.
        super(points, fillMode, strokeMode, fillColor, strokeColor, smooth, flipped, tolerance, miterLimit, width);

        //check if the polygon is closed
        Point start = points[0];
        // Precondition: points must hold at least one element, or points[0] throws
        // ArrayIndexOutOfBoundsException.
        Point end   = points[points.length - 1];

        // The ends are compared by coordinates, not identity. For example, (0,0),(5,0),(5,5)
        // becomes four points ending in (0,0), while a path already ending at (0,0) is kept
        // unchanged.
        if(start.getX() !=end.getX() ||
            start.getY() !=end.getY())
        {
            //close the polygon
            Point[] np = new Point[points.length + 1];
            System.arraycopy(points, 0, np, 0, points.length);
            np[points.length] = start;
            setPoints(np);
        }

    }

}
