package unnamed;

import java.awt.Point;
import java.util.Vector;

/**
 * library of useful functions for building shapes and performing tesselations.
 *
 */
public class Geometry
{
    /**
     * determines whether the supplied points of a polygon are oriented
     * clockwise or not.
     *
     * @param polyPoints    The list of vertices that actually define the polygon
     * @return  true if the signed sum is negative (clockwise)
     */
    public static boolean isClockwise(Point[] polyPoints)
    {
        int currRot = 0;
        int ptLen   = polyPoints.length;

        // shoelace sum over consecutive vertices
        for(int i = 0; i < ptLen - 1; i++)
        {
            // The closing edge from the last point back to the first is not added. The sum is the
            // full shoelace sum only when the last point repeats the first. Compound assignment
            // truncates each partial sum to int. For (0,0),(2,0),(2,2),(0,0) the sum is 4, so the
            // result is false.
            currRot += ( (polyPoints[i].getX() * polyPoints[i + 1].getY()) - (polyPoints[i + 1].getX() * polyPoints[i].getY()));
        }
        return (currRot < 0);
    }

    /**
     * returns the absolute doubled area of the polygon joining the relevant
     * points, as a fan of triangles from the first point.
     *
     * @param  polyPoints   The list of vertices that actually define the polygon
     * @return The absolute area value of the polygon
     */
    public static int absoluteArea(Point[] polyPoints)
    {
        int ptLen = polyPoints.length;
        int area  = 0;

        // iterate over the pts and sum the triangle areas.
        for (int i = 0; i < (ptLen - 2); i++)
        {
            // The fan stops at triangle (0, n-3, n-2), so the input must be closed for the area to
            // be complete. The first term is always 0. For the closed square
            // (0,0),(2,0),(2,2),(0,2),(0,0) the terms are 0, 4 and 4, giving 8, twice the area.
            area += cross( polyPoints[0], polyPoints[i], polyPoints[i + 1]);
        }
        return (Math.abs(area));
    }

    /**
     * returns true if points (a,b) constitute a diagonal. note the
     * assumption that a and b both exist on the vector containing poly
     * points and that the vector contains a doubled point (at the begin and
     * end).
     *
     * @param polyPoints    The collection of points that define the component poly one is sorting
     * @param a             The first point
     * @param b             The second point
     * @return              Flag describing if these are or are not diagonals
     */
    public static boolean isDiagonal(Vector polyPoints, Point a, Point b)
    {
        // Points are compared by reference, not by coordinates, so a and b must be the very
        // objects stored in the vector. Edges wrap modulo size - 1 to skip the closing duplicate.
        for(int i = 0; i < polyPoints.size() -1; i++)
        {
            int modRap = (i + 1) % (polyPoints.size() - 1);
            {
                // An edge that shares exactly one endpoint with (a,b) matches neither branch and
                // is not tested for crossing.
                if( ( (a == (Point) polyPoints.elementAt(i)) || (a == (Point) polyPoints.elementAt(modRap)) ) &&
                    ( (b == (Point) polyPoints.elementAt(i)) || (b == (Point) polyPoints.elementAt(modRap)) ) )
                    // (a,b) is an edge of the polygon, not a diagonal.
                    return false;
                else if ((a != (Point) polyPoints.elementAt(i)) &&
                         (a != (Point) polyPoints.elementAt(modRap)) &&
                         (b != (Point) polyPoints.elementAt(i)) &&
                         (b != (Point) polyPoints.elementAt(modRap)))
                {
                    // check if the two segments cross.
                    if(Geometry.segmentsIntersect(a, b, (Point) polyPoints.elementAt(i), (Point) polyPoints.elementAt(modRap)))
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * returns true if vertex points (a,b) form a diagonal. see above
     * function for details on implementation.
     *
     * @param polyPoints    The collection of points that define the component poly one is sorting
     * @param a             The first component to examine
     * @param b             The second component to examine
     * @return              Flag describing if this is or is not a diagonal
     */
    public static boolean isDiagonalAt( Vector polyPoints, int a, int b )
    {
        return Geometry.isDiagonal(polyPoints, (Point) polyPoints.elementAt(a), (Point) polyPoints.elementAt(b));
    }

    /**
     * check if a segment (a,b) intersects segment (c,d).
     *
     * @param   a   The first point in the first segment
     * @param   b   The second point in the first segment
     * @param   c   The first point in the second segment
     * @param   d   The second point in the second segment
     * @return      Flag describing if the segments intersect
     */
    public static boolean segmentsIntersect(Point a, Point b, Point c, Point d)
    {
        int area_abc;
        int area_abd;
        int area_cda;
        int area_cdb;

        // find the orientation of the coordinates with respect to
        // each other
        area_abc = cross(a, b, c);
        area_abd = cross(a, b, d);
        area_cda = cross(c, d, a);
        area_cdb = cross(c, d, b);

        // first, check for proper intersection.
        if(oppositeSigns(area_abc, area_abd, area_cda, area_cdb))
        {
            return (true);
        }
        else if( // otherwise determine if an endpoint lies on the other segment
            onSegment(a, b, c, area_abc) ||
            onSegment(a, b, d, area_abd) ||
            onSegment(c, d, a, area_cda) ||
            onSegment(c, d, b, area_cdb) )
                return (true);
        else
            return (false);
    }

    /**
     * determine whether or not the point p is on the segment ab, given the
     * cross value of a, b and p.
     *
     * @param a     The first point of the segment
     * @param b     The second point of the segment
     * @param p     The point to check
     * @param area  The cross value of a, b and p
     * @return      Flag describing if this point lies or does not lie on the segment
     */
    public static boolean onSegment(Point a, Point b, Point p, int area)
    {
        // Only a collinear p can lie on the segment. The range checks below then need just one
        // axis, or the y axis when ab is vertical.
        if( (area == 0) ) // verify p is collinear
        {
            if(a.getX() != b.getX()) // ab not vertical; check p lies between
            // a and b.
            {
                return ( ( (a.getX() <= p.getX()) && (p.getX() <= b.getX()) ) ||
                                ( (a.getX() >= p.getX()) && (p.getX() >= b.getX()) ) );
            }
            else // ab vertical; check if p lies between a and b.
            {
                return ( ( (a.getY() <= p.getY()) && (p.getY() <= b.getY()) ) ||
                                ( (a.getY() >= p.getY()) && (p.getY() >= b.getY()) ) );
            }
        }
        else
        {
            return (false);
        }
    }

    /**
     * determine whether both pairs of areas are non-zero and of opposite
     * signs.
     *
     * @param area01    The first area
     * @param area02    The second area
     * @param area03    The third area
     * @param area04    The fourth area
     * @return          The boolean corresponding to whether or not the signs were opposite
     */
    public static boolean oppositeSigns(int area01, int area02, int area03, int area04)
    {
        if(area01 == 0 || area02 == 0 || area03 == 0 || area04 == 0 )
            return (false);
        else
        {
            // Zero values are excluded above; touching and collinear cases are left to onSegment.
            return ((area01 > 0 ? 1 : 0) ^ (area02 > 0 ? 1 : 0)) != 0 &&
                    ((area03 > 0 ? 1 : 0) ^ (area04 > 0 ? 1 : 0)) != 0;
        }
    }

    /**
     * returns true if (i...j) is a proper internal diagonal.
     *
     * @param polyPoints    The collection of points that define the component poly one is sorting
     * @param i             The first component to examine
     * @param j             The second component to examine
     * @return              Flag describing if this is or is not a valid diagonal
     */
    public static boolean isValidDiagonal( Vector polyPoints, int i, int j)
    {
        return isDiagonalAt( polyPoints, i, j) && isInCone( polyPoints, i, j );
    }

    /**
     * returns true if a diagonal (i,j) is strictly internal to the polygon
     * in the neighborhood of the i endpoint.
     *
     * @param polyPoints    The collection of points that define the component poly one is sorting
     * @param i             The first component to examine
     * @param j             The second component to examine
     * @return              Flag describing if this is or is not in the cone of point i
     */
    public static boolean isInCone(Vector polyPoints, int i, int j)
    {
        // The same wrap modulo size - 1 as in isDiagonal, because the last point repeats the
        // first.
        int previous = (i - 1 + polyPoints.size() - 1) % (polyPoints.size() - 1);
        int after    = (i + 1) % (polyPoints.size() - 1);

        return inCone( (Point) polyPoints.elementAt(i), (Point) polyPoints.elementAt(j), (Point) polyPoints.elementAt(previous), (Point) polyPoints.elementAt(after));
    }

    /**
     * return true if the point b lies within the cone at point a formed by
     * its neighbours d and e.
     *
     * @param a     The point that is examined
     * @param b     The other end of the diagonal
     * @param d     The previous neighbour of a
     * @param e     The next neighbour of a
     * @return      An indication of whether or not this point is in the cone with desired characteristics
     */
    public static boolean inCone(Point a, Point b, Point d, Point e)
    {
        boolean reptest    = true;

        // consider whether or not the polygon is convex at a.
        if(isLeft(d, a, e))
        {
            // the polygon at point a is locally convex.
            reptest = (!isLeftOrOn(b, a, d) && isLeft(b, a, e));
        }
        else
        {
            // polygon at a is reflex or collinear.
            reptest = (!isLeft(b, a, d) || isLeftOrOn(b, a, e));
        }

        return reptest;
    }

    /**
     * returns indicator of whether or not the triplet a,b,c is counter
     * clockwise
     *
     * @param a The first point that one is checking for orientation
     * @param b The second point that one is checking for orientation
     * @param c The third point that one is checking for orientation
     * @return Whether or not these form a strictly left-turning set
     */
    public static boolean isLeft(Point a, Point b, Point c)
    {
        return (cross(a, b, c) > 0);
    }

    /**
     * returns indicator of whether or not the triplet a,b,c is counter
     * clockwise or collinear
     *
     * @param a The first point that one is checking for orientation
     * @param b The second point that one is checking for orientation
     * @param c The third point that one is checking for orientation
     * @return Whether or not these form a left-turning or collinear set
     */
    public static boolean isLeftOrOn(Point a, Point b, Point c)
    {
        return (cross(a, b, c) >= 0);
    }

    /**
     * calculates the z component of the cross product of (b - a) and
     * (c - a), i.e. twice the signed area of the triangle a,b,c.
     *
     * @param a The first point
     * @param b The second point
     * @param c The third point
     * @return The doubled signed area of the triangle
     */
    public static int cross(Point a, Point b, Point c)
    {
        // This is the expanded form of (b - a) x (c - a), computed in double and truncated to int.
        // For a=(0,0), b=(1,0), c=(0,1) it gives 1, a left turn.
        return (int) ( ((a.getX() * b.getY()) - (a.getY() * b.getX()) +
                                 (a.getY() * c.getX()) - (a.getX() * c.getY()) +
                                 (b.getX() * c.getY()) - (c.getX() * b.getY())));
    }

} // class Geometry
