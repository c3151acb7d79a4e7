package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.util.Vector;

/**
 * The polygon builder helps to build different polygon segments into a single
 * group and splits stroke from fill where needed.
 */
public class PolygonBuilder
{
    /** The vector of polygon segments one is going to build out of  */
    private Vector  segments           = new Vector();

    /** The largest area found among the closed segments  */
    private int     maxArea           = 0;

    /** The location in the vector of the largest shape  */
    private int     largestIndex      = -1;

    /** Whether the largest segment is oriented clockwise */
    private boolean clockwise         = false;

    /** The segments that are set aside and added as they are  */
    private Vector  rejected          = new Vector();

    /** The resultant group  */
    private Group   result            = new Group();

    /** Should we use a fill ?  */
    private boolean visibleFill       = true;

    /** Should we use a stroke ?  */
    private boolean visibleStroke     = true;

    /** What is the desired stroke width?  */
    private float   strokeWidth       = 1.0f;

    /** What is the intended opacity ?  */
    private float   opacity           = 1.0f;

    /** What is the intended fill opacity ?  */
    private float   fillOpacity       = 1.0f;

    /** The origin point  */
    private Point   origin            = new Point(0, 0);

    /** The fill color  */
    private Color   fillColor         = null;

    /** The stroke color  */
    private Color   strokeColor       = null;

    /** Make sure we have access to the context **/
    private Environment context;


    /**
     * Constructor which prepares the polygon builder to create segments
     * representative of the supplied polygon segments. The color, stroke
     * width, etc. of the polygon are provided in the argument list. Note one
     * still needs to call build() to actually perform the triangulation.
     *
     * @param context   The document context
     * @param polys     The vector of polygon segments one is going to build
     *                  out of
     * @param fillCol   The intended color of the fill
     * @param strokeCol The intended color of the stroke
     * @param fill      Should we use a fill technique?
     * @param stroke    Should we use a stroke?
     * @param width     What is the desired width of the stroke method ?
     * @param opac      What level of opacity should be employed ?
     * @param fillOpac  What level of opacity should the fill employ ?
     */
    public PolygonBuilder(
        Environment context,
        Vector          polys,
        Color           fillCol,
        Color           strokeCol,
        boolean         fill,
        boolean         stroke,
        float           width,
        float           opac,
        float           fillOpac)
    {
        // The caller's vector is held, not copied. build() removes entries from it and changes the
        // colours of the PairRecords it holds.
        this.segments     = polys;
        this.origin       = origin;
        this.fillColor    = fillCol;
        this.strokeColor  = strokeCol;
        this.visibleFill   = fill;
        this.visibleStroke = stroke;
        this.strokeWidth  = width;
        this.opacity      = opac;
        this.fillOpacity  = fillOpac;
        this.context      = context;
    }


    /**
     * Builds the group. The closed segment with the largest area becomes the
     * main polygon; open segments, segments without area and segments with
     * the same orientation as the main polygon are set aside. The remaining
     * segments are sorted by inclusion and merged into the main polygon as
     * holes; a hole that cannot be merged is built as a group of its own.
     * The merged outline is then built as a shape, followed by the polygon
     * segments themselves and finally the set-aside segments.
     *
     * @return      The completed Group object containing all of the
     *                  tesselated shapes
     */
    public Group build()
    {
        // The polygon segments in the order they are used.
        Vector convertOrder = new Vector();

        // Set aside open segments and segments without area, and find the
        // segment with the largest area.
        for(int i = 0; i < segments.size(); i++)
        {
            // First, grab an array of points to make life easier...
            Point[] tempConvert = (((PairRecord) segments.elementAt(i)).getPoints());

            // Only closed segments with a non-zero area can be filled.
            if(!(tempConvert[0].equals(tempConvert[tempConvert.length - 1])) || (Geometry.absoluteArea( ((PairRecord) segments.elementAt(i)).getPoints()) == 0))
            {
                // Removing at i shifts the next segment into slot i. Stepping i back keeps that
                // segment from being skipped.
                rejected.addElement( (PairRecord) segments.elementAt(i));
                segments.removeElementAt(i);
                i--;
            }
            else
            {
                int tempArea  = Geometry.absoluteArea(((PairRecord) segments.elementAt(i)).getPoints());


                // Track the largest area.
                if(tempArea >= this.maxArea)
                {
                    // Because of >=, a tie goes to the later segment. Every kept segment has an
                    // area above zero, so largestIndex is always set when any segment survives.
                    // Later removals only happen at higher indices, so the index stays valid.
                    maxArea      = tempArea;
                    largestIndex = i;
                }
            }
        }

        // As long as we really have a triangulatable polygon segment,
        // we should divide the loaded segment array.
        if(segments.size() > 0)
        {
            // This orientation decides which of the remaining segments are set aside and which are
            // treated as holes.
            if(Geometry.isClockwise(((PairRecord) segments.elementAt(largestIndex)).getPoints()))
            {
                // This polygon is in clockwise orientation
                clockwise = true;
            }

            // The largest segment becomes the main polygon.
            Triangulator largestPoly  =
                new Triangulator(((PairRecord) segments.elementAt(largestIndex)).getPoints());

            // The largest segment is moved out first, so the orientation loop below never compares
            // it with itself, and it comes first in convertOrder.
            convertOrder.addElement(segments.elementAt(largestIndex));
            segments.removeElementAt(largestIndex);

            // Set aside the segments which have the same orientation as the
            // largest segment; the remaining ones are treated as holes.
            for (int i = 0; i < segments.size(); i++)
            {
                boolean test = Geometry.isClockwise(((PairRecord) segments.elementAt(i)).getPoints());

                // After a removal the next segment slides into slot i, so the same index is tested
                // again. The loop stops at the end of the vector.
                while(test == clockwise)
                {
                    rejected.addElement((PairRecord) segments.elementAt(i));
                    segments.removeElementAt(i);

                    // Check for overshoot on the last segment...
                    if(i >= segments.size())
                    {
                        break;
                    }

                    test = Geometry.isClockwise(((PairRecord) segments.elementAt(i)).getPoints());
                }
            }

            // The outline that will be filled.
            Vector sub = new Vector();

            // Start with the outline of the largest polygon.
            sub      = largestPoly.getPoints();

            // Merge the remaining segments into the outline as holes.
            if(segments.size()>0)
            {
                // polyArray and convertOrder take the holes in the same order as segments.
                Triangulator[] polyArray = new Triangulator[segments.size()];

                for (int i = 0; i < segments.size(); i++)
                {
                    polyArray[i] = new Triangulator(((PairRecord) segments.elementAt(i)).getPoints());
                    convertOrder.addElement(segments.elementAt(i));
                }

                // Sort the holes by inclusion order.
                PathSorter psTemp = new PathSorter(polyArray);

                // Return an array of Triangulators organized by order
                // of inclusion
                Triangulator[] polyOut = psTemp.sortShapes();

                // Each hole is merged into the current main polygon, which is rebuilt after every
                // step. Later holes therefore see the outline with the earlier holes already
                // spliced in.
                for (int o = 0; o < polyOut.length; o++)
                {
                    // Collects the outline with the hole merged in.
                    Vector relevantHoles = new Vector();

                    // Call the merge function and see if this triangulator
                    // merges into the main polygon.
                    boolean mergeTest = mergeHole(polyOut[o], largestPoly, relevantHoles);

                    // Copy the merged outline into an array.
                    IndexedPoint[] tArray     = new IndexedPoint[relevantHoles.size()];

                    for (int i = 0; i < relevantHoles.size(); i++)
                    {
                        tArray[i] = (IndexedPoint) relevantHoles.elementAt(i);
                    }

                    // The merged outline becomes the new main polygon.
                    largestPoly = new Triangulator(tArray);
                    // On a failed merge, relevantHoles still holds a copy of the main outline, so
                    // the main polygon is rebuilt unchanged. The Triangulator may reverse and
                    // renumber the points if they run clockwise.
                    sub         = largestPoly.getPoints();

                    // If mergeHole() returned false, construct
                    // a new group for the hole and add it to the result.
                    if(!mergeTest)
                    {
                        // A hole that could not be spliced in is built as a separate group with
                        // the full fill and stroke settings.
                        Vector preCon = polyOut[o].getPoints();

                        Point[] vecPoints = new Point[preCon.size()];
                        preCon.toArray(vecPoints);

                        ShapeFactory masterFactory =
                            new ShapeFactory(  vecPoints,
                                               origin.x,
                                               origin.y,
                                               fillColor,
                                               strokeColor,
                                               this.visibleFill,
                                               this.visibleStroke,
                                               this.strokeWidth,
                                               this.opacity,
                                               this.fillOpacity);

                        // Subpaths are split only when the context asks for it. The same rule
                        // applies to the outline below.
                        if (context.shouldSplitComplex())
                        {
                            masterFactory.setSplitSubpaths(true);
                        }

                        Group  derivedGroup  = masterFactory.buildGroup();

                        // Add the new group to the result.
                        result.addChild(derivedGroup);
                    }
                }
            }

            // Copy the merged outline into an array.
            Point[] subArray = new Point[sub.size()];
            for(int i = 0; i < sub.size(); i++)
            {
                subArray[i] = (Point) sub.elementAt(i);
            }

            // Build the outline without a fill color.
            ShapeFactory sFactory =
                new ShapeFactory(
                    subArray,
                    origin.x,
                    origin.y,
                    null,
                    strokeColor,
                    visibleFill,
                    visibleStroke,
                    strokeWidth,
                    opacity,
                    fillOpacity);

            if (context.shouldSplitComplex())
            {
                sFactory.setSplitSubpaths(true);
            }

            // Any failure while building the outline shape becomes a PathException, and the
            // original exception is not attached.
            try
            {
                VisualNode shpSub = sFactory.buildShape();

                if (shpSub != null)
                {
                    result.addChild(shpSub);
                }
            }
            catch (Exception e)
            {
                // Report a failed tessellation.
                throw new PathException();
            }
        }

        // Add the polygon segments themselves, without stroke and with the
        // fill color.
        for (int i = 0; i < convertOrder.size(); i++)
        {
            ( (PairRecord) convertOrder.elementAt(i)).setStrokeColor( (Color) null);
            ( (PairRecord) convertOrder.elementAt(i)).setFillColor(fillColor);
            // The main polygon comes first, then the holes in the order they were found. Each one
            // has its stroke cleared and the builder's fill colour set.
            result.addChild( (PairRecord) convertOrder.elementAt(i));
        }

        // Add the set-aside segments last.
        for(int i = 0; i < rejected.size(); i++)
        {
            // Set-aside segments are added as they are, with their own colours.
            result.addChild((PairRecord) rejected.elementAt(i));
        }

        // Return the resultant group to the caller
        return result;
    }


    /**
     * Tries to merge a hole into the main polygon by finding a vertex of the
     * main polygon and a vertex of the hole that can be joined by a
     * diagonal. The outline of the main polygon is always copied into
     * holeVec; if a diagonal is found, the hole is spliced in as well.
     *
     * @param reducedA  The polygon that is to be built into the main polygon
     * @param reducedB  The main polygon
     * @param holeVec   A vector to be filled with the resulting indexpoints
     * @return Whether the hole was merged or not
     */
    private boolean mergeHole(
        Triangulator reducedA,
        Triangulator reducedB,
        Vector       holeVec)
    {
        // capture the respective vectors
        Vector polyAPoints   = reducedA.getPoints();
        Vector polyBPoints   = reducedB.getPoints();

        // capture the respective arrays
        IndexedPoint[] polyASort    = reducedA.getSorted();
        IndexedPoint[] polyBSort    = reducedB.getSorted();

        boolean addedVec     = false;


        // Start with the outline of the main polygon.
        for(int i = 0; i < polyBPoints.size();i++)
        {
            // This fills holeVec from index 0, so it expects an empty vector. build() always
            // passes a new one.
            holeVec.insertElementAt(polyBPoints.get(i), i);
        }

        // Where the hole is inserted into the outline.
        int       addIndex  = 0;

        Point prevPoint;
        Point nextPoint;

        // Try each vertex of the main polygon in sorted order.
        for(int i = 0; i < polyBSort.length; i++)
        {
            // The neighbours of the main polygon's vertex.
            prevPoint  = (Point) polyBPoints.elementAt( (  ( polyBSort[i].getPosition() - 1 ) + polyBPoints.size() - 1 ) % (polyBPoints.size() - 1));
            // The last stored point repeats the first, so neighbour indices wrap modulo size - 1
            // to skip the duplicate. With five stored points, position 0 has previous 3 and next
            // 1.
            nextPoint  = (Point) polyBPoints.elementAt( (  ( polyBSort[i].getPosition() + 1 ) ) % (polyBPoints.size() - 1));
            // The hole is spliced in just after the main vertex. This index wraps over the full
            // size, so the last position maps to 0.
            addIndex = ( polyBSort[i].getPosition() + 1 ) % polyBPoints.size();


            for (int j = 0; j < polyASort.length; j++)
            {
                // The bridge is accepted when the hole vertex lies in the main vertex's cone and
                // the segment crosses no edge of the main outline. Edges of the hole itself are
                // not tested.
                if(Geometry.inCone(polyBSort[i], polyASort[j], prevPoint, nextPoint) && ( Geometry.isDiagonal(polyBPoints, polyBSort[i], polyASort[j]) ) )
                {
                    addedVec = true;
                }
                else // reverse the neighborhood rule to look at the
                // visiblity of the hole point.
                {
                    // The same test is made from the hole vertex's side, using the hole's own
                    // neighbours.
                    Point holePrevPoint = (Point) polyAPoints.elementAt( ( ( polyASort[j].getPosition() - 1 ) + polyAPoints.size() - 1 ) % (polyAPoints.size() - 1));
                    Point holeNextPoint = (Point) polyAPoints.elementAt( ( ( polyASort[j].getPosition() + 1 ) ) % (polyAPoints.size() - 1));
                    if(Geometry.inCone(polyASort[j], polyBSort[i], holePrevPoint, holeNextPoint) && (Geometry.isDiagonal(polyBPoints, polyASort[j], polyBSort[i])))
                    {
                        addedVec = true;
                    }
                }
                // Splice the hole into the outline.
                if(addedVec)
                {
                    // The main vertex is inserted first, and each later insert at addIndex lands
                    // in front of it. The result reads: hole vertex j, the hole walked backwards
                    // round to j again, then a second copy of the main vertex that closes the
                    // bridge.
                    holeVec.insertElementAt(polyBSort[i], addIndex);
                    // make a continuous chain of the hole's points
                    for(int a = 0; a < polyASort.length + 1; a++)
                    {
                        holeVec.insertElementAt(polyAPoints.elementAt( (polyASort[j].getPosition() + a)%(polyASort.length)), addIndex);
                    }
                    // Only the first bridge found is used. addedVec is never reset, so the outer
                    // loop stops as well.
                    break;
                }
            }

            // Stop once a hole has been merged.
            if(addedVec)
            {
                break;
            }
        }
        return addedVec;
    }

} // class PolygonBuilder
