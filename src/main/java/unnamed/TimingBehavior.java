/*
 * Behavior with timing attributes and a second, separate list of end triggers next to the
 * inherited begin triggers. The two-argument constructor leaves the timing null. shareTriggers
 * extends the base version so that both the begin list and the end list become the source's own
 * objects.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class TimingBehavior extends Behavior {
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/mediaengine/model/object/v1_0/behavior/TimingBehavior.java#1 $";
    private List endTriggers;
    private TimingAttributes timing;

    public TimingBehavior(String id, String type) {
        this(id, type, null);
    }

    public TimingBehavior(String id, String type, TimingAttributes timing) {
        super(id, type);
        this.timing = timing;
        this.endTriggers = new Vector();
    }

    public TimingAttributes getTiming() {
        return this.timing;
    }

    public void setTiming(TimingAttributes timing) {
        this.timing = timing;
    }

    public void addEndTrigger(BaseTrigger trigger) {
        // Rejected so every list entry is a BaseTrigger and getEndTrigger never returns null.
        if (trigger == null) {
            throw new IllegalArgumentException("cannot add null end trigger to behaviour");
        }
        this.endTriggers.add(trigger);
    }

    /**
     * The source must be a TimingBehavior. Otherwise the cast throws ClassCastException after the
     * begin list has already been shared.
     */
    void shareTriggers(Behavior source) {
        super.shareTriggers(source);
        this.endTriggers = ((TimingBehavior) source).endTriggers;
    }

    public Iterator endTriggerIterator() {
        return this.endTriggers.iterator();
    }

    public BaseTrigger getEndTrigger(int index) {
        return (BaseTrigger) this.endTriggers.get(index);
    }

    public int getEndTriggerCount() {
        return this.endTriggers.size();
    }
}
