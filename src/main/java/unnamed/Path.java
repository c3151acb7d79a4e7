/*
 * A shape wrapping a java.awt.geom.GeneralPath by reference; setPath stores the given object
 * without copying, so later edits to it show through getPath.
 */
package unnamed;

import java.awt.geom.GeneralPath;

/**
 * SVG path
 */
public class Path extends Shape {
    public static final String revisionTag = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Path.java#1 $";

    private GeneralPath path;

    public Path(String name, GeneralPath gp) {
        super(name);
        this.setPath(gp);
    }

    public GeneralPath getPath() {
        return path;
    }

    /**
     * Null is accepted unchecked and then returned by getPath.
     */
    public void setPath(GeneralPath gp) {
        path = gp;
    }
}
