package unnamed;

/**
 * Node that keeps its values in a value holder and tracks whether it is
 * dirty.
 * 
 *
 */
public class ConfiguredNode implements Marker, Resettable, Lifecycle, Scheduled {

    /**
     * value holder
     */
    private ValueHolder store = null;

    /**
     * IsDirty flag
     */
    private boolean dirty = false;

    /**
     * Constructor
     */
    public ConfiguredNode() {
        store = new ValueHolder();
    }
}
