package unnamed;

/**
 * Applies an action to every object in a list: 10 turns the listed objects off, 20 turns them on.
 * The list is a HotspotHandler; several records may share one.
 */
public class ListRecord extends SequenceNode {

    private byte action;

    private HotspotHandler handler = new HotspotHandler();

    public ListRecord(byte action) {
        this.action = action;
    }

    public HotspotHandler getHandler() {
        return handler;
    }

    /**
     * Makes this record act on the given list instead of its own.
     */
    public void addHandler(HotspotHandler handler) {
        this.handler = handler;
    }

    public Object getElement() {
        return handler;
    }

    /**
     * @return the action code given to the constructor
     */
    public int getLength() {
        return action;
    }
}
