/*
 * A shape container limited to a single Rectangle child; addChild checks emptiness before type,
 * and the other methods read from the backing Vector.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A FlowRegion is a group that accepts exactly one Rectangle child.
 */
public class FlowRegion extends Shape implements Container {
    public static final String revisionTag = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/FlowRegion.java#1 $";

    private List children = new Vector();

    public FlowRegion(String name) {
        super(name);
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public int childCount() {
        return children.size();
    }

    public Iterator childIterator() {
        return children.iterator();
    }

    public void addChild(SceneElement child) {
        // Once a child is present any further add throws IllegalArgumentException, even for a
        // Rectangle; a null or non-Rectangle first child throws ClassCastException.
        if (children.isEmpty()) {
            if (child instanceof Rectangle) {
                // Appends through ContainerSupport.addChild with this region as the parent
                // argument, whereas FlowDiv inserts at index 0; with at most one child both give
                // the same order.
                ContainerSupport.addChild(child, children, this);
            } else {
                throw new ClassCastException("Child of flowRegion must be Rectangle");
            }
        } else {
            throw new IllegalArgumentException("FlowRegion can only have one child");
        }
    }
}
