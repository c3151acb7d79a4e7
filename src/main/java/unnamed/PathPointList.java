package unnamed;

/**
 * Ordered, fixed list of path points exposed as parallel arrays. Index i in each getter refers to
 * the same point, and each getter builds a new array.
 */
public class PathPointList
{
    private PathPoint[] points;
    
    
    /**
     * Create a PathPointList
     * @param points List of Points on this path
     * @param close if true, make the path close on self by appending the
     * first point after the last point
     */
    public PathPointList(PathPoint[] points, boolean close)
    {
        if(close)
        {
            // closePath can return the caller's array itself, so the stored array may be shared
            // with the caller.
            this.points = closePath(points); // Add last point if necessary.
        }
        else
        {
            // The caller's array is kept as is, not copied, so later changes to it show through
            // here.
            this.points = points;
        }
    }
    
    
    /**
     * X-Coordinate of the points in the path
     */
    public int[] getXCoords()
    {
        int[] xCoords = new int[this.points.length];
        for(int i = 0; i < points.length; i++)
        {
            xCoords[i] = points[i].getX();
        }
        return xCoords;
    }
    
    
    /**
     * Y-Coordinate of the points in the path
     */
    public int[] getYCoords()
    {
        int[] yCoords = new int[this.points.length];
        for(int i = 0; i < points.length; i++)
        {
            yCoords[i] = points[i].getY();
        }
        return yCoords;
    }
    
    
    /**
     * Type of the points in the path
     */
    public int[] getPointTypes()
    {
        int[] pointTypes = new int[this.points.length];
        for(int i = 0; i < points.length; i++)
        {
            pointTypes[i] = points[i].getType();
        }
        return pointTypes;
    }
    
    
    public int numPoints()
    {
        return points.length;
    }
    
    
    /*
     * Method to add a point equal to the first point after the last one
     * if the last point is not the same as the first point.
     * Paths with two points or fewer are returned unchanged.
     */
    private PathPoint[] closePath(PathPoint[] points)
    {
        // Paths of two or fewer points are never closed. An empty array passes through unchanged.
        if(points.length <= 2){
            return points;
        }
        // Type is part of the match, so a last point at the same place but of another type still
        // gets a closing point.
        if(points[0].isSamePoint(points[points.length-1]))
        {
            return points;	
        }else{
            PathPoint[] newPoints = new PathPoint[points.length + 1];
            for(int i = 0; i < points.length; i++)
            {
                newPoints[i] = points[i];
            }
            // The appended entry is the same PathPoint object as index 0. Example: A, B, C becomes
            // A, B, C, A.
            newPoints[newPoints.length-1] = points[0];
            
            return newPoints;
        }
    }
}
