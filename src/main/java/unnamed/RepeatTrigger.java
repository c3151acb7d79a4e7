/*
 * Extends the timed trigger with an integer repeat count. Like its parent, it refers to its base
 * either by element or by id, and each constructor stores the count after the parent has set the
 * rest.
 */
package unnamed;

/** A timed trigger with an additional repeat count.
 */
public class RepeatTrigger extends TimedTrigger {
    public static final String revisionId =  "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/mediaengine/model/object/v1_0/triggers/RepeatTrigger.java#1 $";

    private int count;

    public RepeatTrigger(SceneElement sr, EventType base, float offset, int c) {
       super(sr, base, offset);
       setCount(c);
    }

    public RepeatTrigger(String id, EventType base, float offset, int c) {
       super(id, base, offset);
       setCount(c);
    }

    public void setCount(int c) {
        count = c;
    }

    public int getCount() {
        return count;
    }

}
