/*
 * Chooses how to render a point path. buildShape returns either one PairRecord carrying both fill
 * and stroke, or a Group that splits the stroke into triangulated sub-polygons or fixed-size
 * outline chunks and adds the fill whole or in chunks. The constructor closes the points and
 * builds a Triangulator, whose isSimple and hasReflexVertex answers steer that choice. Precision,
 * line width and opacity are copied into each primitive as it is built, so their setters must be
 * called before buildShape.
 */
package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

/**
 * Converts an array of points into the most appropriate shape.
 *
 */
public class ShapeFactory
{
    /**
     * Built from closedPoints in the constructor; buildGroup replaces it with a fresh instance
     * before triangulating.
     */
    private Triangulator splitter;
    /** The original points; maybe with no closing point. */
    private Point[] points;
    /** The original points, with closing point if necessary. */
    private Point[] closedPoints;
    /** Specifies fill rule. */
    private int fillMode;

    private int strokeMode;
    /** Color of fill. Maybe null. */
    private Color fillColor;
    /** Color of stroke. Maybe null. */
    private Color strokeColor;
    private boolean smooth;
    private boolean flipped;
    private float tolerance;
    private float miterLimit;
    private float width;
    /**
     * This field and the next two stay 0 unless their setters run. They are passed to
     * setStrokeWidth, setStrokeJoin and setStrokeCap in that order.
     */
    private int precision;
    private int lineWidth;
    private int opacity;

    /**
     * Maximum number of points per outline or fill chunk.
     */
    private int chunkSize = 15;

    /**
     * These flags select the layout in buildShape: chunked picks the chunk branch, combined splits
     * the fill into chunks, and splitByFill and splitSubpaths allow a triangulated group.
     */
    private boolean combined = false;
    private boolean chunked = false;
    private boolean splitByFill = false;
    private boolean splitSubpaths = false;

    /**
     * Constructs an instance of this class.
     *
     * @param fillMode fill rule of point array
     * @param fillColor fill color. null means no fill
     * @param strokeColor stroke color. null means no stroke
     */
    public ShapeFactory(Point[] points,
            int fillMode, int strokeMode,
            Color fillColor,
            Color strokeColor,
            boolean smooth,
            boolean flipped,
            float tolerance,
            float miterLimit,
            float width)
    {
        this.points = points;
        // closePoints returns its argument when the path is already closed, so points and
        // closedPoints may be the same array.
        this.closedPoints = closePoints(points);
        this.fillMode = fillMode;
        this.strokeMode = strokeMode;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.smooth = smooth;
        this.flipped = flipped;
        this.tolerance = tolerance;
        this.miterLimit = miterLimit;
        this.width = width;

        // Built on the closed points so that the simplicity and reflex tests also see the closing
        // edge.
        splitter = new Triangulator(closedPoints);
    }

    public void setPrecision(int prec)
    {
        precision = prec;
    }

    public void setLineWidth(int width)
    {
        lineWidth = width;
    }

    public void setOpacity(int op)
    {
        opacity = op;
    }

    public void setSplitSubpaths(boolean splitSubpaths)
    {
        this.splitSubpaths = splitSubpaths;
    }

    /**
     * Returns the most appropriate shape for this instance.
     */
    public VisualNode buildShape()
    {
        // These two flags decide between one PairRecord and a Group.
        boolean nonSimple = !splitter.isSimple();

        /* Case 1+.
         * If there is an outline and subpaths are wanted to be split into own shapes,
         * return a Group of shapes.
         */
        boolean reflexVertex = splitter.hasReflexVertex();

        VisualNode s = null;
        // Grouping needs a stroke and more than three closed points. A triangle (0,0),(4,0),(0,4)
        // closes to four points and qualifies; anything smaller falls through to a single
        // PairRecord.
        if(strokeColor != null && closedPoints.length > 3)
        {
            // not chunked
            if (!chunked)
            {
                // Because && binds tighter than ||, this reads (splitSubpaths && nonSimple) ||
                // (splitByFill && reflexVertex) || (splitByFill && nonSimple).
                if (splitSubpaths && nonSimple || 
                    splitByFill && (reflexVertex) || 
                    splitByFill && nonSimple)
                {
                    s = this.buildGroup();
                }
            }
            // chunk
            else
            {
                // In chunked mode, any self-intersecting or reflex path is triangulated; only
                // simple paths without reflex vertices reach the chunked outline.
                if (reflexVertex || nonSimple)
                {
                    s = this.buildGroup();
                }
                else
                {
                    // With 20 closed points against a chunkSize of 15, the outline is chunked.
                    // With 15 or fewer, s stays null and a single PairRecord is built below.
                    if (closedPoints.length > chunkSize)
                    {
                        Group g = new Group();
                        addSegments(g);
                        if(fillColor!= null)
                        {
                            if (combined)
                            {
                                addChunks(g);
                            }
                            else
                            {
                                // The fill takes the original points and a null stroke, so the
                                // chunked outline is not drawn a second time.
                                PairRecord fill = new PairRecord(points, fillMode, strokeMode, fillColor, null, smooth, flipped, tolerance, miterLimit, width);
                                fill.setStrokeWidth(precision);
                                fill.setStrokeJoin(lineWidth);
                                fill.setStrokeCap(opacity);
                                g.addChild(fill);
                            }
                        }
                        g.setSmooth(smooth);
                        s = g;
                    }
                }
            }
        }

        /* Case A.
         * If a fill or a stroke color is present and nothing was built yet,
         * return a single PairRecord.
         */
        if( (fillColor!= null || strokeColor!=null) && s == null)
        {
            // Reached when no group was built. If both colors are null, nothing is built and
            // buildShape returns null.
            PairRecord p = new PairRecord(points, fillMode, strokeMode, fillColor, strokeColor, smooth, flipped, tolerance, miterLimit, width);

            p.setStrokeWidth(precision);
            p.setStrokeJoin(lineWidth);
            p.setStrokeCap(opacity);

            s = p;
        }

        // finish a built group
        if(s instanceof Group)
        {
            ((Group)s).close();
        }

        return s;
    }

    /**
     * Returns a Group with one stroke-only ClosedPolygon per triangulated sub-shape, then the
     * fill, either as chunks or as one PairRecord over the original points.
     */
    public Group buildGroup()
    {
        Group g = new Group();
        /* Case A.
         * If an outline color is present, return a stroke of the subshape outlines.
         */
        if(strokeColor != null)
        {
            Vector v = new Vector();
            // split the closed path into sub shapes
            splitter = new Triangulator(closedPoints);
            // A triangulation failure reaches the caller as a new PathException.
            try
            {
                // Each element is a Point[] for one sub-shape; ClosedPolygon closes it if needed.
                v = splitter.triangulate();
            }
            catch (PathException pe)
            {
                throw new PathException();
            }

            for(int i = 0; i < v.size(); i++)
            {
                    Point[] subpoints = (Point[]) v.elementAt(i);

                    // The fill is null so that each piece draws only its outline.
                    Primitive ps = new ClosedPolygon(subpoints, fillMode, strokeMode, null, strokeColor, smooth, flipped, tolerance, miterLimit, width);
                    ps.setStrokeWidth(precision);
                    ps.setStrokeJoin(lineWidth);
                    ps.setStrokeCap(opacity);

                    g.addChild(ps);
            }
        }

        //If a fill color is present, return a fill of the whole path if we have to keep it together
        if(fillColor != null)
        {
            if(combined)
                addChunks(g);
            else
            {
                Primitive ps;
                // The fill covers the whole original path, unlike the triangulated strokes.
                ps = new PairRecord(points, fillMode, strokeMode, fillColor, null, smooth, flipped, tolerance, miterLimit, width);
                ps.setStrokeWidth(precision);
                ps.setStrokeJoin(lineWidth);
                ps.setStrokeCap(opacity);

                g.addChild(ps);
            }
        }

        g.setSmooth(smooth);

        return g;
    }


    /**
     * Splits the closed outline into polygons anchored at closedPoints[0]. Each loop chunk holds
     * the anchor plus 14 consecutive points, and neighbouring chunks share one point. For 20
     * points: cp[0] with cp[1..14], then a tail of cp[0] with cp[14..19].
     */
    public void addSegments(Group g)
    {
        if(strokeColor == null)
            return;

        int start = 1;
        int end = chunkSize -1;
        int chunknew = chunkSize;
        while(end < closedPoints.length)
        {
            Point[] chunk = new Point[chunknew];
            chunk[0] = closedPoints[0];
            System.arraycopy(closedPoints, start, chunk, 1, chunknew - 1);

            Primitive chunkp = new ClosedPolygon(chunk, fillMode, strokeMode, null, strokeColor, smooth, flipped, tolerance, miterLimit, width);
            chunkp.setStrokeWidth(precision);
            chunkp.setStrokeJoin(lineWidth);
            chunkp.setStrokeCap(opacity);

            g.addChild(chunkp);

            // The next chunk starts at the last point copied, so the outline has no gaps between
            // chunks.
            start = end;
            end = end + chunkSize - 2;
        }

        // The tail is emitted only when at least two points remain after start, enough for a
        // non-degenerate piece together with the anchor.
        if(start+2 < closedPoints.length)
        {
            int newlength = closedPoints.length - start + 1;
            Point[] chunk = new Point[newlength];
            chunk[0] = closedPoints[0];
            System.arraycopy(closedPoints, start, chunk, 0 + 1, newlength-1);
            Primitive chunkp = new ClosedPolygon(chunk, fillMode, strokeMode, null, strokeColor, smooth, flipped, tolerance, miterLimit, width);
            chunkp.setStrokeWidth(precision);
            chunkp.setStrokeJoin(lineWidth);
            chunkp.setStrokeCap(opacity);
            g.addChild(chunkp);
        }
    }

    /**
     * Splits the original points into open fill pieces of up to chunkSize points, with
     * neighbouring pieces sharing an endpoint. For 20 points the pieces are indices 0..14 and
     * 14..19.
     */
    public void addChunks(Group g)
    {
        if(fillColor == null)
            return;

        if(points.length > chunkSize)
        {
            int start = 0;
            int end = chunkSize - 1;
            int chunknew = chunkSize;
            while(end < points.length)
            {
                Point[] chunk = new Point[chunknew];
                System.arraycopy(points, start, chunk, 0, chunknew);
                PairRecord chunkp;
                chunkp = new PairRecord(chunk, fillMode, strokeMode, fillColor, null, smooth, flipped, tolerance, miterLimit, width);
                chunkp.setStrokeWidth(precision);
                chunkp.setStrokeJoin(lineWidth);
                chunkp.setStrokeCap(opacity);
                g.addChild(chunkp);

                start = end;
                end = end + chunkSize - 1;
            }

            // Needs at least two points left after start; a single leftover point is dropped.
            if(start+1 < points.length)
            {
                int newlength = points.length - start;
                Point[] chunk = new Point[newlength];
                System.arraycopy(points, start, chunk, 0, newlength);
                PairRecord chunkp;
                chunkp = new PairRecord(chunk, fillMode, strokeMode, fillColor, null, smooth, flipped, tolerance, miterLimit, width);
                chunkp.setStrokeWidth(precision);
                chunkp.setStrokeJoin(lineWidth);
                chunkp.setStrokeCap(opacity);
                g.addChild(chunkp);
            }
        }
        else
        {
            // When points has exactly chunkSize elements, the whole array becomes one piece.
            Point[] chunk = new Point[chunkSize];
            System.arraycopy(points, 0, chunk, 0, chunkSize);
            PairRecord chunkp;
            chunkp = new PairRecord(chunk, fillMode, strokeMode, fillColor, null, smooth, flipped, tolerance, miterLimit, width);
            chunkp.setStrokeWidth(precision);
            chunkp.setStrokeJoin(lineWidth);
            chunkp.setStrokeCap(opacity);
            g.addChild(chunkp);
        }
    }

    /**
     * Closes a point array, if necessary.
     *
     * @return the closed array
     */
    public static Point[] closePoints(Point[] p)
    {
        // Precondition: p must be non-empty. An open three-point path returns a new four-element
        // array ending in p[0], and an already closed path is returned as the same array.
        Point pstart = p[0];
        Point pend = p[p.length - 1];

        Point[] newArray;

        // if start point and end point are the same - don't close
        if(pstart.getX() == pend.getX() &&
            pstart.getY() == pend.getY() )
            newArray = p;
        else
        {
            newArray = new Point[p.length + 1];
            System.arraycopy(p, 0, newArray, 0, p.length);
            newArray[p.length] = pstart;
        }

        return newArray;
    }

}
