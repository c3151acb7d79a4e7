package unnamed;

/**
 * Resettable
 * 
 *
 */
public interface Resettable {
    
}
