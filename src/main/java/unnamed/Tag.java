package unnamed;

/**
 * Tag
 * 
 *
 */
public interface Tag {
    
}
