/*
 * An open connected line set: points come from ConnectedLineSet and isClosed always returns false.
 */
package unnamed;

import java.awt.Point;

public class Polyline extends ConnectedLineSet {
    public static final String revisionTag = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Polyline.java#1 $";

    public Polyline(String name, Point[] p) {
        super(name, p);
    }

    public boolean isClosed() {
        return false;
    }
}
