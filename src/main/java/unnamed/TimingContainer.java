/*
 * Timing behavior that holds an ordered list of child behaviors. Each add and insert first checks
 * that the child is a Behavior and then hands the list to ContainerSupport, which keeps parent
 * links and rejects an element held by another container.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TimingContainer extends TimingBehavior implements Container {
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/mediaengine/model/object/v1_0/behavior/TimingContainer.java#1 $";
    private List children = new Vector();

    public TimingContainer(String name, String label) {
        super(name, label);
    }

    @Override // unnamed.Container
    public boolean hasChildren() {
        return !this.children.isEmpty();
    }

    public int getChildCount() {
        return this.children.size();
    }

    @Override // unnamed.Container
    public Iterator childIterator() {
        return this.children.iterator();
    }

    @Override // unnamed.Container
    public void addChild(SceneElement element) {
        validateChild(element);
        ContainerSupport.addChild(element, this.children, this);
    }

    public void insertChild(int index, SceneElement element) {
        validateChild(element);
        ContainerSupport.insertChild(index, element, this.children, this);
    }

    /**
     * The index must be in range. The removed child's parent is cleared, so it can join another
     * container.
     */
    public void removeChild(int index) {
        ContainerSupport.removeChild(index, this.children);
    }

    /**
     * A null element also fails instanceof and is rejected with ClassCastException.
     */
    private void validateChild(SceneElement element) {
        if (!(element instanceof Behavior)) {
            throw new ClassCastException("child of TimingContainer must be Behavior");
        }
    }
}
