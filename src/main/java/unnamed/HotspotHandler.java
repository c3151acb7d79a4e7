package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * The ordered list of objects a ListRecord acts on: groups and hotspots.
 */
public class HotspotHandler {

    private Vector objects = new Vector();

    public void addGroup(Group group) {
        objects.add(group);
    }

    /**
     * Adds the hotspot to the list.
     */
    public void handle(Hotspot hotspot) {
        objects.add(hotspot);
    }

    public int getCount() {
        return objects.size();
    }

    public Iterator iterator() {
        return objects.iterator();
    }
}
