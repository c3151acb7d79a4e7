package unnamed;

import java.awt.Point;
import java.util.Vector;

/**
 * This class tessellates a set of points into a set of triangles which are
 * returned, using the "ear" triangulation method.
 */
public class Triangulator
{

    /** The collection of points that make up the polygon  */
    private Vector           points = new Vector();

    /** The array of sorted points added to the original Triangulator  */
    private IndexedPoint[] sorted = null;

    /** the ordered collection of vertex chains  */
    private Vector           chains = new Vector();

    /**
     * Constructor loads the information into the Triangulator for later use
     *
     * @param polyPoints    The components of the polygon
     */
    public Triangulator(Point [] polyPoints)
    {
        initialize(polyPoints);
    }

    /**
     * Triangulates this polygon. Simple polygons are triangulated by ear
     * clipping, other polygons by ear clipping with vertex chains.
     *
     * @return A vector of triangles (point arrays)
     * @exception IllegalArgumentException If the polygon has fewer than three points
     */
    public Vector triangulate()
    {
        // First, check if there are too few points in the
        // polygon for a valid triangulation.
        if(points.size()<3)
        {
            throw new IllegalArgumentException("Polygon must contain at least three points.");
        }

        // Next, check if the polygon is simple.
        if(this.isSimple())
        {
            // If so, then perform ear clipping
            return this.earClipTriangulate();
        }
        else
        {
            // Not a simple polygon, so triangulate using the
            // other method.
            return this.triangulateWithChains();
        }
    }

    /**
     * Provides the sorted points
     * @return The array of sorted points that were added into the original Triangulator
     */
    public IndexedPoint[] getSorted()
    {
        return this.sorted;
    }

    /**
     * Provides the first of the sorted points
     * @return The first sorted point
     */
    public IndexedPoint getFirst()
    {
        return this.sorted[0];
    }

    /**
     * A method that returns the vector of points that make up the polygon
     *
     * @return Vector of points that make up the polygon
     */
    public Vector getPoints()
    {
        return this.points;
    }

    /**
     * This method checks if the polygon is simple (no intersections).
     *
     * @return True if simple polygon, false otherwise
     */
    public boolean isSimple()
    {
        // The method determines if a polygon is simple by
        // checking the line segments in the polygon against
        // one another. If any intersect, then the polygon
        // is considered non-simple.
        if(points.size() < 2)
        {
            // Fewer than two points cannot form a segment, so there is nothing to intersect.
            return true;
        }

        Point first  = (Point) points.elementAt(0);
        Point second = (Point) points.elementAt(1);

        // The first edge is not tested against the last edge (size-2, size-1). In a closed list
        // they meet at the repeated point.
        for(int i = 2; i < points.size() - 2; i++)
        {
            if(Geometry.segmentsIntersect(first, second, (Point) points.elementAt(i), (Point) points.elementAt(i + 1)))
            {
                return false;
            }
        }

        // j starts at i + 2, so neighbouring edges, which always share an endpoint, are never
        // tested against each other.
        for(int i = 1; i < points.size() - 1; i++)
        {
            for(int j = i + 2; j < points.size() - 1; j++)
            {
                if(Geometry.segmentsIntersect((Point) points.elementAt(i), (Point) points.elementAt(i + 1),
                                              (Point) points.elementAt(j), (Point) points.elementAt(j + 1)))
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * This method checks whether the polygon contains a reflex vertex (one
     * whose cross product with its neighbours is negative).
     *
     * @return The boolean result correspond to a reflex or convex test
     */
    public boolean hasReflexVertex()
    {
        // First, let's determine what the size of the polygon is.
        int size = points.size();

        // Iterate over all the points and check whether the cross product
        // at any of them is negative.
        for(int s = 0; s < size; s++)
        {
            // Determine what the previous point is, and what the next point is.
            int previous = (s-1+ size) % size;
            int after    = (s+1) % size;

            // Unlike Geometry, this wraps modulo the full size. At position 0 the previous point
            // is the closing duplicate, so the cross product there is 0.
            if(Geometry.cross( (IndexedPoint)points.elementAt(previous),
                             (IndexedPoint)points.elementAt(s),
                             (IndexedPoint)points.elementAt(after)) < 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * This private method performs ear clipping triangulation for simple
     * polygons (i.e., those which do not intersect themselves).
     *
     * @return A vector of triangles (point arrays)
     */
    private Vector earClipTriangulate()
    {
        // reducedPolygon is the remaining polygon, triangleSet the
        // collection of triangles.
        Vector reducedPolygon = new Vector(this.points);
        // This works on a copy, so points keeps its full order. With the closing point repeated,
        // four stored points are the final triangle.
        Vector triangleSet    = new Vector();

        // Loop while the number of points in reducedPolygon is larger than 4.
        while(reducedPolygon.size()>4)
        {
            // Find the first vertex whose neighbours form a valid diagonal
            // and clip that ear.
            for(int i = 0; i < reducedPolygon.size()-2; i++)
            {
                // If i to i + 2 is a valid diagonal, vertex i + 1 is an ear and can be cut off.
                if(Geometry.isValidDiagonal(reducedPolygon, i, i+2))
                {
                    Point [] tri = new Point[3];
                    tri[0] = (Point) reducedPolygon.elementAt(i);
                    tri[1] = (Point) reducedPolygon.elementAt(i+1);
                    tri[2] = (Point) reducedPolygon.elementAt(i+2);

                    triangleSet.addElement(tri);
                    removeVertex(reducedPolygon, i+1);

                    break;
                }
            }
        }

        // The remaining points form the last triangle.
        Point [] tri = new Point[3];
        // The last triangle is the first three of the four remaining points; the fourth is the
        // closing repeat.
        tri[0] = (Point) reducedPolygon.elementAt(0);
        tri[1] = (Point) reducedPolygon.elementAt(1);
        tri[2] = (Point) reducedPolygon.elementAt(2);
        triangleSet.addElement(tri);

        return triangleSet;
    }

    /**
     * This method is used when the polygon is not simple and performs ear
     * clipping using the chains of points that share the same coordinates.
     *
     * @return A vector of triangles (indexed point arrays)
     */
    private Vector triangulateWithChains()
    {
        // mark the reflex vertices
        markReflex();

        // reducedPolygon is the remaining polygon, triangleSet the
        // collection of triangles.
        Vector           reducedPolygon = new Vector(this.points);
        Vector           triangleSet    = new Vector();

        int attempts   = 0;
        // attempts counts passes without a clip, and important is the size at the last clip. A
        // pass that shrinks the polygon resets both, so the loop gives up after important passes
        // without progress.
        int important  = reducedPolygon.size();


        // Loop while the number of points in reducedPolygon is larger than 4
        // and an ear was clipped within the allowed number of attempts.
        while(reducedPolygon.size() > 4 && attempts < important)
        {
            for(int j = 0; j < reducedPolygon.size() - 2; )
            {
                IndexedPoint []tri = new IndexedPoint[3];
                IndexedPoint aTrace = (IndexedPoint) reducedPolygon.elementAt(j+1);

                // This branch is taken only when the ear is neither directly clippable nor bounded
                // by a valid diagonal. It is then clipped only through a chain of points that
                // compare equal.
                if(!isBlocked(reducedPolygon, j) && !Geometry.isValidDiagonal(reducedPolygon, j, j+2))
                {
                    if( ( (Vector) chains.elementAt( aTrace.getIndex() ) ).size() > 1 )
                    {
                        Vector aVec =  ( (Vector) chains.elementAt(aTrace.getIndex() ) );

                        int locat = 0;

                        // Find another point of the chain.
                        while ( ((IndexedPoint) aVec.elementAt(locat)).getPosition() == aTrace.getPosition()) locat++;

                        int aDiag = ( (IndexedPoint) aVec.elementAt(locat)).getPosition();

                        // Both walks use the unreduced point list.
                        int firstPass  = sumCross(points, aTrace.getPosition(), aDiag);
                        int secondPass = sumCross(points, aDiag, aTrace.getPosition());

                        // Clip the ear unless both sides of the chain have a
                        // positive area.
                        if(! (firstPass > 0 && secondPass > 0) )
                        {
                            tri[0] = (IndexedPoint) reducedPolygon.elementAt(j);
                            tri[1] = aTrace;
                            tri[2] = (IndexedPoint) reducedPolygon.elementAt(j+2);

                            triangleSet.addElement(tri);
                            removeVertex(reducedPolygon,j+1);
                            removeFromChain(tri[1]);
                            break;
                        }
                    }
                    j = j+1;
                    continue;
                }

                // This is reached when isBlocked is true or i to i + 2 is a valid diagonal.
                tri[0] = (IndexedPoint) reducedPolygon.elementAt(j);
                tri[1] = aTrace;
                tri[2] = (IndexedPoint) reducedPolygon.elementAt(j+2);

                triangleSet.addElement(tri);
                removeVertex(reducedPolygon,j+1);
                removeFromChain(tri[1]);
                break;
            }

            attempts++;
            if(reducedPolygon.size() < important)
            {
                attempts  = 0;
                important = reducedPolygon.size();
            }
        }

        // out of tries without a valid diagonal
        if (important == attempts) throw new PathException();
        IndexedPoint[] tri = new IndexedPoint[3];
        tri[0] = (IndexedPoint) reducedPolygon.elementAt(0);
        tri[1] = (IndexedPoint) reducedPolygon.elementAt(1);
        tri[2] = (IndexedPoint) reducedPolygon.elementAt(2);


        triangleSet.addElement(tri);

        return triangleSet;
    }

    /**
     * Checks the points around the ear at sampleIndex. Returns false if the
     * three ear points lie in different chains and neither end of the ear
     * lies on the neighbouring edge of the other end; true otherwise.
     *
     * @param polyPoints        The point array that this is checking against
     * @param sampleIndex       The position of the first point of the ear
     * @return                  Whether or not the ear may be clipped directly
     */
    private boolean isBlocked(Vector polyPoints, int sampleIndex)
    {
        int mod      = polyPoints.size();
        boolean ret  = true;

        // Only the neighbour before the ear wraps here. sampleIndex + 2 does not, so callers keep
        // sampleIndex below size - 2.
        int loc    = (sampleIndex - 1 + mod) % mod;
        int locnn  = (sampleIndex + 3) % mod;

        IndexedPoint a  = (IndexedPoint) polyPoints.elementAt(sampleIndex);
        IndexedPoint b  = (IndexedPoint) polyPoints.elementAt(sampleIndex+1);
        IndexedPoint cd = (IndexedPoint) polyPoints.elementAt(sampleIndex+2);
        IndexedPoint se = (IndexedPoint) polyPoints.elementAt(locnn);
        IndexedPoint pd = (IndexedPoint) polyPoints.elementAt(loc);

        int ce     = Geometry.cross(cd, se, a);
        int bd     = Geometry.cross(a, pd, cd);


        if ((a.getIndex() != b.getIndex() ) && (b.getIndex() != cd.getIndex()) && !Geometry.onSegment(cd, se, a, ce) && !Geometry.onSegment(a, pd, cd, bd))
        {
            ret = false;
        }
        return ret;
    }

    /**
     * This private method initializes the points, sorts a copy of them and
     * groups the sorted points with equal coordinates into chains.
     *
     * @param initialPoints     The collection of points that make up the polygon
     */
    private void initialize(Point [] initialPoints)
    {
        try
        {
            int ptLen = initialPoints.length;

            IndexedPoint[] polyArray = new IndexedPoint[ptLen];
            for(int i = 0; i < ptLen; i++)
            {
                polyArray[i] = new IndexedPoint(initialPoints[i]);
                polyArray[i].setPosition(i);
            }

            // Clone the point array so we don't trash its order when sorting.
            sorted = (IndexedPoint [])polyArray.clone();
            PathSorter pSort = new PathSorter(sorted);
            sorted = pSort.sortPoints();

            int chainPlacement   = 0;
            // An empty input throws here, and the exception is passed on unchanged by the catch
            // below.
            sorted[0].setIndex(chainPlacement);
            Vector subVector     = new Vector();

            subVector.add(sorted[0]);
            chains.add(subVector);

            for (int i = 1; i < ptLen; i++)
            {
                // Sorted points that compare equal go into the same chain. Chain numbers rise by
                // one for each new value.
                if( sorted[i].compareTo(sorted[i-1]) != 0 )
                {
                    subVector = new Vector();
                    chainPlacement++;
                    chains.add(subVector);
                }
                sorted[i].setIndex(chainPlacement);
                subVector.add(sorted[i]);
            }
            // Points are added only after the chains exist, because a reversal renumbers positions
            // on the shared objects.
            addOrdered(polyArray);
        }
        catch (Throwable thrown)
        {
            // Checked exceptions are rethrown as they are, without wrapping or declaring them.
            throw sneakyThrow(thrown);
        }
    }


    /**
     * This method adds the points in counter-clockwise order; clockwise
     * input is reversed and renumbered.
     *
     * @param inputPointArray   The points to add
     */
    private void addOrdered(Point[] inputPointArray)
    {
        int outer = inputPointArray.length;


        // For clockwise input the points are stored in reverse, and each position is reset to its
        // new index. With four points, the point at position 3 becomes position 0.
        if(Geometry.isClockwise(inputPointArray))
        {
            for (int inner = 1; inner <= outer; inner++)
            {
                IndexedPoint order = (IndexedPoint) inputPointArray[outer - inner];
                order.setPosition(inner-1);
                this.points.addElement(order);
            }
        }
        else
        {
            for(int i = 0; i < outer; i++)
            {
                points.addElement(inputPointArray[i]);
            }
        }
    }

    /**
     * removes the point from its chain.
     *
     * @param initialPoint    The point to remove
     */
    private void removeFromChain( IndexedPoint initialPoint )
    {
        int searchIndex  = initialPoint.getIndex();
        int searchPos    = initialPoint.getPosition();

        Vector lookSub = ( (Vector) chains.elementAt(searchIndex));

        for(int i = 0; i < lookSub.size(); i++)
        {
            // A chain entry is matched by its position, not by identity.
            if(( (IndexedPoint) lookSub.elementAt(i)).getPosition() == searchPos )
            {
                lookSub.removeElementAt(i);
            }
        }
    }

    /**
     * removes vertex at the specified location from the current vertex array.
     * if the vertex that is being removed is positioned at either end of the
     * array, both ends are removed and the array is closed again with a copy
     * of its new first point.
     */
    private void removeVertex(Vector polyPoints, int locationToRemove)
    {
        int pass    = polyPoints.size();

        if(pass == 0)
        {
            return;
        }

        // With two points there is no polygon left, so both are dropped.
        if(pass == 2)
        {
            polyPoints.removeAllElements();
        }
        else if(locationToRemove == 0 || locationToRemove == pass -1)
        {
            // Removing an end breaks the closing repeat. Both ends are dropped and a new Point
            // copy of the new first point is appended, so the closing point is a separate object
            // with the same coordinates.
            polyPoints.removeElementAt(pass -1);
            polyPoints.removeElementAt(0);

            polyPoints.addElement(new Point((Point) polyPoints.elementAt(0)));
        }
        else
        {
            polyPoints.removeElementAt(locationToRemove);
        }
    }

    /**
     * sums the cross values of the triangles fanning out from point vs,
     * walking from vs towards ve.
     *
     * @param subset    The set whose size bounds the walk
     * @param vs        The start of the walk
     * @param ve        The end of the walk
     * @return          The resultant sum
     */
    private int sumCross( Vector subset, int vs, int ve )
    {
        int pass   = subset.size();
        int index  = vs;
        int finish = ve;

        int next = (index +1)%pass;
        // The first term is cross(vs, vs, next), which is always 0.
        int ret  =  Geometry.cross( (IndexedPoint) points.elementAt(vs), (IndexedPoint) points.elementAt(index), (IndexedPoint) points.elementAt( next ));

        index =index+1;

        // The fan stops once the next vertex would be ve. With six points, vs 1 and ve 4, only the
        // triangle 1, 2, 3 is added.
        while ((index + 1 + pass) % pass != finish)
        {
            int locap = (index + 1) % pass;

            ret += Geometry.cross( (IndexedPoint) points.elementAt(vs), (IndexedPoint) points.elementAt(index), (IndexedPoint) points.elementAt( locap ) );

            index++;

            if (index == pass) index = 0;
        }

        return ret;
    }

    /**
     * marks each point with its rank (0 ::== regular, 1 ::== reflex)
     */
    private void markReflex()
    {
        int pass = points.size();

        for( int i = 0; i < pass; i++)
        {
            int locip = (i - 1 + pass) % pass;
            int locap = (i + 1) % pass;

            // Rank 1 marks a negative cross product, a right turn in this orientation. Indices
            // wrap over the full size.
            int  cross =  Geometry.cross( (IndexedPoint) points.elementAt(locip), (IndexedPoint) points.elementAt(i), (IndexedPoint) points.elementAt(locap));

            // case: is a reflex vertex.
            if ( cross < 0)
            {
                ( (IndexedPoint) points.elementAt(i)).setRank(1);
            }
            else
            {
                ((IndexedPoint) points.elementAt(i)).setRank(0);
            }
        }
    }

    /**
     * Rethrows the given throwable without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast is unchecked and erased at runtime, so any throwable escapes. The return type
        // lets a caller write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
// class Triangulator
