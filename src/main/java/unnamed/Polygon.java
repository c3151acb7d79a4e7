package unnamed;

import java.awt.Point;

/**
 * Closed polygon node of the model object tree.
 */
public class Polygon extends ConnectedLineSet {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Polygon.java#1 $";

    /**
     * creates a new polygon with an ID, and coordinates
     */
    public Polygon(String id, Point[] coordinates) {
        super(id, coordinates);
    }

    /**
     * @return true - polygon is closed
     */
    public boolean isClosed() {
        // Always true for this type, whatever the coordinates. Closing comes from the class, not
        // the points.
        return true;
    }
}
