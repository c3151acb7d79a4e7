/*
 * A java.awt.Point with three integer tags (index, position, rank), each -1 until set. compareTo
 * orders points by x and then by y, which is the order PathSorter.sortPoints sorts into.
 */
package unnamed;

import java.awt.Point;

public class IndexedPoint extends Point implements Comparable
{
    public static final int SEG_MOVETO = 0;
    public static final int SEG_LINETO = 1;
    public static final int SEG_CUBICTO = 3;

    /**
     * -1 here and in the next two fields means the tag has not been assigned.
     */
    public int index;
    public int position;
    public int rank;

    public IndexedPoint()
    {
        index = -1;
        position = -1;
        rank = -1;
    }

    public IndexedPoint(Point p)
    {
        setLocation(p);
        index = -1;
        position = -1;
        rank = -1;
    }

    /**
     * The argument is cast to IndexedPoint, so any other type throws ClassCastException. The tags
     * are ignored: (2,5) against (2,3) returns 1, and points at the same coordinates return 0
     * whatever their index.
     */
    public int compareTo(Object p)
    {
        if(this.getX() > ((IndexedPoint)p).getX())
            return(1);
        else if (this.getX() == ((IndexedPoint)p).getX())
        {
            if (this.getY() > ((IndexedPoint)p).getY())
                return (1);
            else if (this.getY() == ((IndexedPoint)p).getY()) 
                return (0);
            else
                return(-1);
        }
        else
            return (-1);
    }

    public void setRank(int i)
    {
        rank = i;
    }

    public void setIndex(int i)
    {
        index = i;
    }

    public int getIndex()
    {
        return index;
    }

    public void setPosition(int i)
    {
        position = i;
    }

    public int getPosition()
    {
        return position;
    }
    
    /**
     * Prints index, x, y and position, but not rank.
     */
    public String toString()
    {
        return "Index " + index + " " + this.getX() + " " + this.getY() + " position " + position;
    }
}
