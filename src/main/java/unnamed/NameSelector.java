package unnamed;

/**
 * A decoded document that can list the names of the resources it refers to.
 */
public interface NameSelector {
    /**
     * Selector bits: 4 audio, 2 images, 0x20 fonts, 1 hyperlinks (as in Metadata.countEntries).
     */
    String[] selectNames(int selector);
}
