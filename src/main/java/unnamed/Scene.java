/*
 * Collects a whole scene: the root Svg, a background colour, drawn elements, forms, font-face
 * handlers, string params and named elements. Behaviors are not kept in a list of their own; they
 * are children of a timing-root TimingContainer, with a map for lookup by name. Forms, handlers
 * and behaviors each pair an ordered sequence with a HashMap keyed by name or font family. With
 * duplicate keys, the sequence keeps every entry and lookups return the last one added.
 */
package unnamed;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Scene {
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/mediaengine/model/object/v1_0/Scene.java#2 $";
    private Svg root;
    private TimingContainer timingRoot;
    private List elements = new Vector();
    private List forms = new Vector();
    private List handlers = new Vector();
    private Map params = new HashMap();
    private Map namedElements = new HashMap();
    private Map behaviorsByName;
    private Map formsByName;
    private Map handlersByName;
    private Map cache;
    private Color background;
    private boolean ready;
    private boolean locked;
    private boolean visible;

    public Scene() {
        // The timing root has an empty name and label, and it becomes the parent of every behavior
        // added through this scene.
        this.timingRoot = new TimingContainer("", "");
        this.behaviorsByName = new HashMap();
        this.formsByName = new HashMap();
        this.handlersByName = new HashMap();
        this.cache = new HashMap();
    }

    public void setRoot(Svg root) {
        this.root = root;
    }

    public Svg getRoot() {
        return this.root;
    }

    public void putParam(String key, String value) {
        this.params.put(key, value);
    }

    public void putNamedElement(String key, SceneElement element) {
        this.namedElements.put(key, element);
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    public boolean isReady() {
        return this.ready;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public Color getBackground() {
        return this.background;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public List getElements() {
        return this.elements;
    }

    /**
     * Skips an element already listed by equals, so each element appears once. The list returned
     * by getElements is live, and adding to it directly bypasses this check.
     */
    public void addElement(SceneElement element) {
        if (!this.elements.contains(element)) {
            this.elements.add(element);
        }
    }

    public Map getParams() {
        return this.params;
    }

    public String getParam(String key) {
        return (String) this.params.get(key);
    }

    public void addForm(Form form) {
        this.forms.add(form);
        this.formsByName.put(form.getName(), form);
    }

    public Iterator getForms() {
        return this.forms.iterator();
    }

    public Form getForm(String formName) {
        return (Form) this.formsByName.get(formName);
    }

    public void addHandler(FontFaceSource handler) {
        this.handlers.add(handler);
        this.handlersByName.put(handler.getFontFamily(), handler);
    }

    public Iterator getHandlers() {
        return this.handlers.iterator();
    }

    public int handlerCount() {
        return this.handlers.size();
    }

    public void addBehavior(Behavior behavior) {
        // Null is ignored here; passed on, it would fail the Behavior check in TimingContainer with
        // ClassCastException.
        if (behavior != null) {
            this.timingRoot.addChild(behavior);
            this.behaviorsByName.put(behavior.getName(), behavior);
        }
    }

    /**
     * The offset must lie between 0 and the current child count; otherwise the Vector insert
     * throws.
     */
    public void insertBehavior(Behavior behavior, int offset) {
        if (behavior != null) {
            this.timingRoot.insertChild(offset, behavior);
            this.behaviorsByName.put(behavior.getName(), behavior);
        }
    }

    /**
     * Offsets outside the child range are ignored rather than throwing.
     */
    public void removeBehavior(int offset) {
        if (0 <= offset && offset < this.timingRoot.getChildCount()) {
            this.timingRoot.removeChild(offset);
        }
    }

    /**
     * Iterates the timing root's children, which are the behaviors in their added and inserted
     * order.
     */
    public Iterator getBehaviors() {
        return this.timingRoot.childIterator();
    }

    public Behavior getBehavior(String id) {
        return (Behavior) this.behaviorsByName.get(id);
    }

    public TimingContainer getTimingRoot() {
        return this.timingRoot;
    }
}
