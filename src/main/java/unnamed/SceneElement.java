/*
 * Base for every scene node. It holds an immutable name that also serves as the id, a mutable
 * label that doubles as the tag name, and a parent container link. ContainerSupport sets the
 * parent when a node is contained and clears it on removal.
 */
package unnamed;

public abstract class SceneElement {
    private final String name;
    private Container parent;
    private String label;

    public SceneElement(String name) {
        this.name = name;
        this.label = null;
    }

    public String getName() {
        return this.name;
    }

    public Container getParent() {
        return this.parent;
    }

    public void setParent(Container parent) {
        this.parent = parent;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The id is the name given at construction.
     */
    public String getId() {
        return getName();
    }

    /**
     * The tag name is kept as the label.
     */
    public String getTagName() {
        return getLabel();
    }

    public void setTagName(String tagName) {
        setLabel(tagName);
    }
}
