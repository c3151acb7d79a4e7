/*
 * Static helpers that keep a container's child list and each child's parent link in step. Adding
 * or inserting checks the parent and sets it before storing the child, and removing clears it.
 */
package unnamed;

import java.util.List;

public final class ContainerSupport {
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/mediaengine/model/object/v1_0/ContainerSupport.java#1 $";

    public static void addChild(SceneElement element, List children, Container container) {
        checkParent(element, container);
        element.setParent(container);
        children.add(element);
    }

    public static void insertChild(int offset, SceneElement element, List children, Container container) {
        checkParent(element, container);
        element.setParent(container);
        children.add(offset, element);
    }

    public static void removeChild(int offset, List children) {
        ((SceneElement) children.remove(offset)).setParent(null);
    }

    /**
     * The check passes for an element with no parent or one already held by this same container,
     * so re-adding an element to the same container lists it twice.
     */
    private static void checkParent(SceneElement element, Container container) {
        Container parent = element.getParent();
        if (parent != null && parent != container) {
            throw new IllegalArgumentException("attempt to contain a scene element in multiple containers");
        }
    }
}
