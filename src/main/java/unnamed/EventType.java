/*
 * A fixed set of named timing event types for animation timing lists. The private constructor
 * means only the ten constants below ever exist, so instances can be compared by identity.
 * getValue returns each constant's string form.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
* Defines valid timing event types for SVG animation timing
* attribute lists. 
*/
    
public class EventType {
    
    public final static EventType accessKey = new EventType ("accessKey");
    public final static EventType activate = new EventType ("activate");
    public final static EventType begin = new EventType ("begin");
    public final static EventType end = new EventType ("end");
    public final static EventType custom = new EventType ("custom");
    /**
     * The stored value is the lower-case "focusin", unlike the field name; the same holds for
     * focusOut.
     */
    public final static EventType focusIn = new EventType ("focusin");
    public final static EventType focusOut = new EventType ("focusout");
    public final static EventType keyPressed = new EventType ("keyPressed");
    public final static EventType repeat = new EventType ("repeat");
    public final static EventType time = new EventType ("time");

    /**
     * Declared after the constants so each entry is already initialised. The array's order is the
     * iteration order of allEventTypes. keyPressed is not among the nine entries.
     */
    private final static EventType[] allTypes = {time, begin, end, repeat,
                                 accessKey, focusIn, focusOut, activate, custom};
    
    /**
     * A read-only view: callers cannot add or remove types through it.
     */
    public final static Collection allEventTypes =
        Collections.unmodifiableCollection( Arrays.asList(allTypes));

    private final String value;

    private EventType (String value) {
        this.value = value;
    }
    
    public String getValue() {
        return this.value;
    }
}
