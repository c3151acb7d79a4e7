/*
 * Holds one path vertex as integer coordinates plus a point type. Coordinates are truncated from
 * doubles, and the type is limited to the three TYPE constants. isSamePoint compares all three
 * fields.
 */
package unnamed;

import java.awt.Point;

public class PathPoint
{
    private int x;
    private int y;
    private int type;
    public static final int TYPE_MOVE = 0;
    public static final int TYPE_LINE = 1;
    public static final int TYPE_CUBIC = 2;
    
    
    //*************************************************************
    //
    // Constructor
    //
    //*************************************************************
    public PathPoint(Point point, int type)
    {
        // Point's getX and getY return doubles, which setX and setY truncate toward zero, so (2.9,
        // -2.9) is stored as (2, -2).
        setX(point.getX());
        setY(point.getY());
        setType(type);
    }
    
    
    public int getX()
    {
        return x;
    }
    
    public int getY()
    {
        return y;
    }
    
    public int getType()
    {
        return type;
    }
    
    public void setX(double x)
    {
        this.x = (int)x;
    }
    
    public void setY(double y)
    {
        this.y = (int)y;
    }
    
    public void setType(int type)
    {
        // Only 0, 1 and 2 pass, and the constructor goes through this check, so no instance is
        // built with another type.
        if (type != TYPE_MOVE &&
                type != TYPE_LINE &&
                type != TYPE_CUBIC)
        {
            throw new IllegalArgumentException("Invalid Point Type for path object (= " + type + ")." +
                    "  Values must be equal to one of the predefined point type Constants in PathPoint.java.");
        }
        else
        {
            this.type = type;
        }
    }
    public boolean isSamePoint(PathPoint point){
        // Compares the truncated integer coordinates and the type. A null argument throws
        // NullPointerException.
        if(this.x == point.getX() &&
                this.y == point.getY() &&
                this.type == point.getType()){
            return true;
        }else{
            return false;
        }
    }
}
