package unnamed;

/**
 * Scheduled
 * 
 *
 */
public interface Scheduled {
    
}
