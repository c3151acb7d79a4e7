/*
 * Listener contract: attach a Countable source, then receive value, range and index changes as
 * integers.
 */
package unnamed;

public interface ElementListener {
    void attach(final Countable source);

    void valueChanged(final int first, final int second);

    void rangeChanged(final int first, final int second);

    void indexChanged(final int index);
}
