package unnamed;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.Vector;

/**
 * An internal representation of a path, broken into subpaths.
 */
public class PathGeometry
{
  /**
   * All x coordinates.
   */
  public int[] xs;

  /**
   * All y coordinates.
   */
  public int[] ys;

  /**
   * Point types, aligned to the x, y arrays.
   */
  public int[] counts;

  /**
   * Subpath i spans offsets[i] to offsets[i+1] in xs and ys. For example, subpaths of 3 and 5
   * points give [0, 3, 8].
   */
  public int[] offsets;

  /**
   * An array of subpaths.
   */
  public PathPointList[] subpaths;

  /**
   * True by default, set to false if any point type is non-zero.
   */
  public boolean closed = true;

  public PathGeometry(Path p)
  {
    build(p);
  }

  public int[] getXs()
  {
    return xs;
  }

  public int[] getYs()
  {
    return ys;
  }

  public int[] getCounts()
  {
    return counts;
  }

  public int[] getOffsets()
  {
    return offsets;
  }

  public int getSubpathCount()
  {
    return subpaths.length;
  }

  public boolean isClosed()
  {
    return closed;
  }

  /**
   * Fills in x, y and counts arrays.
   */
  private void build(Path path)
  {
    // Split the path into subpaths.
    subpaths = splitSubpaths(path);

    // An offset into each array represents the last point
    // of a subpath. We produce this information to be
    // able to iterate over each individual subpath.
    offsets = new int[subpaths.length + 1];
    int subpathOffset = 0;
    offsets[0] = 0;

    Vector xVector = new Vector();
    Vector yVector = new Vector();
    Vector countVector = new Vector();

    for (int i = 0; i < subpaths.length; i++)
    {
      PathPointList pointList = subpaths[i];
      // offsets assume each list's coordinate arrays hold numPoints entries.
      xVector.addElement(pointList.getXCoords());
      yVector.addElement(pointList.getYCoords());
      countVector.addElement(pointList.getPointTypes());

      subpathOffset += pointList.numPoints();
      offsets[i + 1] = subpathOffset;
    }

    // Merge all subpaths into a single array.
    xs = flatten(xVector);
    ys = flatten(yVector);
    counts = flatten(countVector);

    // closed reflects only point types. Any quad or cubic control point clears it, whatever
    // SEG_CLOSE said.
    for (int i = 0; i < counts.length; i++)
    {
      if (counts[i] != 0)
      {
        closed = false;
        break;
      }
    }
  }

  /**
   * Splits the path into subpaths at each move-to.
   */
  private PathPointList[] splitSubpaths(Path path)
  {
    PathIterator i = path.getPath().getPathIterator(new AffineTransform());
    Point firstPoint = null;
    Point lastPoint = null;

    Vector subpathVector = new Vector();

    float[] coords = new float[6];
    boolean subpathClosed = false;
    // modified starts true so that segments before the first move-to are skipped. After a move-to
    // it means the subpath has drawn something.
    boolean modified = true;

    Vector currentPath = new Vector();
    while (!i.isDone())
    {
      int type = i.currentSegment(coords);

      switch (type)
      {
        case PathIterator.SEG_MOVETO:
          // A move-to that follows another move-to with nothing drawn replaces that point instead
          // of keeping a one-point subpath.
          if (modified && !currentPath.isEmpty())
          {
            PathPoint[] currentPoints = new PathPoint[currentPath.size()];
            currentPath.copyInto(currentPoints);

            subpathVector.addElement(new PathPointList(currentPoints, subpathClosed));
            subpathClosed = false;
          }

          modified = false;

          // Begin a new subpath.
          currentPath.clear();
          // Type 0 marks an on-curve point, 1 a quad control point and 2 a cubic control point.
          currentPath.addElement(makePoint(coords[0], coords[1], 0));
          break;
        case PathIterator.SEG_LINETO:
          // Skip segments that come before any move-to.
          if (!modified || !currentPath.isEmpty())
          {
            currentPath.addElement(makePoint(coords[0], coords[1], 0));
            modified = true;
          }
          break;
        case PathIterator.SEG_QUADTO:
          if (!modified || !currentPath.isEmpty())
          {
            currentPath.addElement(makePoint(coords[0], coords[1], 1));
            currentPath.addElement(makePoint(coords[2], coords[3], 0));
            modified = true;
          }
          break;
        case PathIterator.SEG_CUBICTO:
          if (!modified || !currentPath.isEmpty())
          {
            currentPath.addElement(makePoint(coords[0], coords[1], 2));
            currentPath.addElement(makePoint(coords[2], coords[3], 2));
            currentPath.addElement(makePoint(coords[4], coords[5], 0));
            modified = true;
          }
          break;
        case PathIterator.SEG_CLOSE:
          // Close only counts once something has been drawn. The flag stays set until the subpath
          // is stored.
          if (modified)
          {
            subpathClosed = true;
          }
          break;
      }
      i.next();
    }

    // A trailing move-to with nothing drawn after it is dropped.
    if (!currentPath.isEmpty() && modified)
    {
      PathPoint[] currentPoints = new PathPoint[currentPath.size()];
      currentPath.copyInto(currentPoints);

      subpathVector.addElement(new PathPointList(currentPoints, subpathClosed));
    }

    PathPointList[] answer = new PathPointList[subpathVector.size()];
    subpathVector.copyInto(answer);
    return answer;
  }

  /**
   * Returns a point with rounded x and y coordinates.
   */
  private PathPoint makePoint(float x, float y, int type)
  {
    // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
    return new PathPoint(new Point(Math.round(x), Math.round(y)), type);
  }

  /**
   * Joins int arrays in order. An empty vector gives an empty array.
   */
  private int[] flatten(Vector vector)
  {
    int size = 0;
    int index = 0;
    for (int i = 0; i < vector.size(); i++)
    {
      int[] part = (int[])vector.elementAt(i);
      size += part.length;
    }

    int[] answer = new int[size];

    for (int i = 0; i < vector.size(); i++)
    {
      int[] part = (int[])vector.elementAt(i);
      for (int c = 0; c < part.length; c++)
      {
        answer[index++] = part[c];
      }
    }

    return answer;
  }
}
