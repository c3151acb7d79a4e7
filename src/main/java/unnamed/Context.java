package unnamed;

/**
 * Marks a decoded 0.2 document that a ContextHolder can carry.
 */
public interface Context {
}
