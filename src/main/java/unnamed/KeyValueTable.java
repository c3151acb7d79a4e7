/*
 * Allocates parallel long-key and object-value arrays of equal length, a fresh sentinel object and
 * a resize threshold.
 */
package unnamed;

public class KeyValueTable implements TableInterface {
    private long[] keys;
    private Object[] values;
    private Object sentinel;
    private int threshold;

    public KeyValueTable(final int n) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        int length = n;
        // A requested size of zero still gets one slot, so its threshold is 1 * 75 / 100 = 0 in
        // integer division; the default size of 10 gives 7.
        if (n < 1) {
            length = 1;
        }
        this.keys = new long[length];
        this.values = new Object[length];
        this.sentinel = new Object();
        // 75% load factor
        this.threshold = length * 75 / 100;
    }

    public KeyValueTable() {
        this(10);
    }
}
