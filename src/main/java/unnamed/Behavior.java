/*
 * Holds the begin triggers and restart mode that every behavior has. Triggers are kept in add
 * order in a Vector, and shareTriggers can make that Vector common to two behaviors. The type
 * string is stored as the element's label. The restart mode defaults to ALWAYS.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

public abstract class Behavior extends SceneElement {
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/mediaengine/model/object/v1_0/behavior/Behavior.java#2 $";
    private Vector triggers;
    private RestartMode mode;

    public Behavior(String id, String type) {
        this(id, type, RestartMode.ALWAYS);
    }

    public Behavior(String id, String type, RestartMode mode) {
        super(id);
        this.triggers = new Vector();
        setMode(mode);
        setLabel(type);
    }

    public void addTrigger(BaseTrigger trigger) {
        if (trigger == null) {
            throw new IllegalArgumentException("cannot add null trigger to behaviour");
        }
        this.triggers.add(trigger);
    }

    /**
     * Removes only the first custom trigger whose text is "indefinite" and then returns at once,
     * so the iterator is never advanced after the list has changed. A trigger with a custom base
     * must be a CustomTrigger, or the cast fails.
     */
    public void removeIndefiniteTrigger() {
        Iterator it = this.triggers.iterator();
        while (it.hasNext()) {
            BaseTrigger t = (BaseTrigger) it.next();
            if (t.getBase() == EventType.custom && ((CustomTrigger) t).getText().equals("indefinite")) {
                this.triggers.remove(t);
                return;
            }
        }
    }

    /**
     * Makes this behavior hold the source's trigger list itself, so a trigger added to either
     * later starts both.
     */
    void shareTriggers(Behavior source) {
        this.triggers = source.triggers;
    }

    public Iterator triggerIterator() {
        return this.triggers.iterator();
    }

    public BaseTrigger getTrigger(int index) {
        return (BaseTrigger) this.triggers.get(index);
    }

    public int triggerCount() {
        return this.triggers.size();
    }

    public RestartMode getMode() {
        return this.mode;
    }

    public void setMode(RestartMode mode) {
        this.mode = mode;
    }
}
