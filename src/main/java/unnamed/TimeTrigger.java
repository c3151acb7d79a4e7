/*
 * Trigger that fires at a fixed begin offset; instances sort by ascending offset.
 */
package unnamed;

public class TimeTrigger extends Trigger implements Comparable {

    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/animation/TimeTrigger.java#1 $";

    private int offset;

    public TimeTrigger(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public int compareTo( Object o ) {
        TimeTrigger t = (TimeTrigger) o;
        // For offsets 200 and 500 this gives -300.
        return offset - t.offset;
    }
}
