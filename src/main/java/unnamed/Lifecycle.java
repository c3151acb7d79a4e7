package unnamed;

/**
 * Lifecycle
 * 
 *
 */
public interface Lifecycle {
    
}
