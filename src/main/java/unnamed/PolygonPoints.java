package unnamed;

import java.awt.Point;

/**
 * Wrapper class for accessing the points of a polygon or of a polyline.
 */
public class PolygonPoints
{
  public ConnectedLineSet shape;

  public int[] xs;
  public int[] ys;

  /**
   * A closed shape repeats its first point at the end, so a closed triangle gives 4 points. This
   * means a closed shape needs at least one point.
   */
  public PolygonPoints(ConnectedLineSet shape)
  {
    this.shape = shape;

    // Convert the input polygon's points into an array of points.
    Point[] points = this.shape.copyPoints( null);

    // Plus one point for polygons which are closed.
    int n = points.length;

    if (this.shape.isClosed())
    {
      xs = new int[n + 1];
      ys = new int[n + 1];
    }
    else
    {
      xs = new int[n];
      ys = new int[n];
    }

    // Copy the points from the shape.
    for ( int i = 0; i < n; i++)
    {
      xs[i] = points[i].x;
      ys[i] = points[i].y;
    }

    // For closed polygons, we duplicate the first point -- basically
    // joining the first and last points of the polygon.
    if (this.shape.isClosed())
    {
      xs[n] = points[0].x;
      ys[n] = points[0].y;
    }
  }

  /**
   * Returns the internal arrays, so changes made by callers show up here.
   */
  public int[] getXs()
  {
    return xs;
  }

  public int[] getYs()
  {
    return ys;
  }
}
