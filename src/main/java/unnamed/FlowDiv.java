/*
 * A shape container that holds at most one child, which must be a FlowPara; addChild enforces this
 * and the other methods report on or iterate over the backing Vector.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A FlowDiv is a group that accepts exactly one FlowPara child.
 */
public class FlowDiv extends Shape implements Container  {
    public static final String revisionTag = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/FlowDiv.java#1 $";

    private List children = new Vector();

    public FlowDiv(String name) {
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
        // The size check comes first, so a second child is rejected with IllegalArgumentException
        // whatever its type; on an empty list a null or non-FlowPara child fails instanceof and
        // gets ClassCastException.
        if (children.isEmpty()) {
            if (child instanceof FlowPara) {
                // Inserts at index 0 through ContainerSupport, passing this div as the parent
                // argument.
                ContainerSupport.insertChild(0, child, children, this);
            } else {
                throw new ClassCastException("Child of flowDiv must be FlowPara");
            }
        } else {
            throw new IllegalArgumentException("FlowDiv can only have one child");
        }
    }
}
