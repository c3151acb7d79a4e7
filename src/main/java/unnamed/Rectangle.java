package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * class represents a rectangle node of the svg tree.
 */
public class Rectangle extends Shape {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Rectangle.java#1 $";

    /**
     * the bounds of the rectangle
     */
    private Rectangle2D bounds;

    /**
     * the x parameter for corner rounding
     */
    private float roundX;

    /**
     * the y parameter for corner rounding
     */
    private float roundY;

    /**
     * creates a new Rectangle with an id and bounds
     */
    public Rectangle(String id, float x, float y, float width, float height) {
        super(id);
        // A zero or negative width or height throws IllegalArgumentException with no message. x
        // and y may be any value, including negative.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        }
        bounds = new Rectangle2D.Float(x, y, width, height);
        // Corners start unrounded, and no method in this class changes roundX or roundY.
        roundX = 0;
        roundY = 0;
    }

    /**
     * @return the x coordinate of the rectangle bounds
     */
    public float getX() {
        // The bounds store floats, so casting back from double loses nothing.
        return (float) bounds.getX();
    }

    /**
     * @return the y coordinate of the rectangle bounds
     */
    public float getY() {
        return (float) bounds.getY();
    }

    /**
     * @return the width of the rectangle bounds
     */
    public float getWidth() {
        return (float) bounds.getWidth();
    }

    /**
     * @return the height of the rectangle bounds
     */
    public float getHeight() {
        return (float) bounds.getHeight();
    }

    /**
     * @return the x corner round property
     */
    public float getRoundX() {
        return roundX;
    }

    /**
     * @return the y corner round property
     */
    public float getRoundY() {
        return roundY;
    }
}
