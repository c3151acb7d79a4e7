/*
 * Resettable holder that starts with a default ten-slot KeyValueTable and a Long.MIN_VALUE
 * unset-time constant.
 */
package unnamed;

public class ValueHolder implements Resettable {
    public final long UNSET_TIME = Long.MIN_VALUE;
    public KeyValueTable table;

    public ValueHolder() {
        this.table = new KeyValueTable();
    }
}
