package unnamed;

/**
 * Marks the source object an ElementListener is attached to: a decoded 1.0 document (Metadata) or
 * the holder of a decoded 0.2 document (ContextHolder).
 */
public interface Countable {
}
