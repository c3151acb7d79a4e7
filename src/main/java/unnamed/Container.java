package unnamed;

import java.util.Iterator;

/**
 * TimingContainer implements this through ContainerSupport, which records the container as each child's
 * parent.
 */
public interface Container {
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/mediaengine/model/object/v1_0/SceneElementContainer.java#1 $";

    boolean hasChildren();

    Iterator childIterator();

    void addChild(SceneElement element2);
}
