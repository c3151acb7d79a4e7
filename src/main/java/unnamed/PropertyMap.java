/*
 * Stores key-value pairs in a Hashtable created lazily on the first put; null keys or values throw
 * NullPointerException.
 */
package unnamed;

import java.util.Hashtable;

public class PropertyMap {
    private Hashtable table;

    public void put(final Object key, final Object value) {
        if (this.table == null) {
            this.table = new Hashtable();
        }
        this.table.put(key, value);
    }
}
