package unnamed;

/**
 * TableInterface
 * 
 *
 */
public interface TableInterface {
    
}
