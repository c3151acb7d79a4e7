package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * The trigger list of a behavior, written as one block: type 65 holds its begin triggers, type 67
 * the end triggers of a timing behavior.
 */
public class TriggerList {

    /**
     * Trigger bases in code order. Code 0 (time) needs no base; custom has no code, since a
     * custom trigger is resolved through its text.
     */
    private static final List bases = new Vector(EventType.allEventTypes);

    private final Object owner;
    private final int type;

    public TriggerList(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    public Iterator iterator() {
        if (type == 67) {
            return ((TimingBehavior) owner).endTriggerIterator();
        }
        return ((Behavior) owner).triggerIterator();
    }

    public int size() {
        if (type == 67) {
            return ((TimingBehavior) owner).getEndTriggerCount();
        }
        return ((Behavior) owner).triggerCount();
    }

    /**
     * Returns the code of a trigger base, or -1 for custom and unknown bases.
     */
    public int indexOf(EventType base) {
        if (base == EventType.custom) {
            return -1;
        }
        return bases.indexOf(base);
    }
}
