/*
 * Keeps a shape's points as a private array copy, hands out copies on request, and leaves
 * subclasses only the choice of isClosed.
 */
package unnamed;

import java.awt.Point;

/**
 * Shape defined by a sequence of connected points.
 */
public abstract class ConnectedLineSet extends Shape {
	public static final String revisionTag = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/ConnectedLineSet.java#1 $";
	
	private Point[] points;
	
	public ConnectedLineSet(String name, Point[] p) {
        super(name);
		this.setPoints(p);
	}

	/**
	 * Copies getPointCount() references into dest, allocating a new array when dest is null; a
	 * shorter dest makes System.arraycopy throw IndexOutOfBoundsException, and a longer one keeps
	 * its extra entries untouched.
	 */
	public Point[] copyPoints(Point[] dest) {
	    int len = getPointCount();

	    if (dest == null) {

	        dest = new Point[len];
	    }

	    System.arraycopy(points, 0, dest, 0, len);

	    return dest;
	}

	public void setPoints(Point[] p) {
		if (p == null) {
			throw new NullPointerException("points argument must be non-null");
		}

		// Cloning the array means later changes to the caller's array do not reach this shape,
		// though the Point objects themselves are shared.
		points = (Point[]) p.clone();
	}
	
	public int getPointCount() {
		return points.length;
	}

	public abstract boolean isClosed();


}
