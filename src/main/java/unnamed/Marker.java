package unnamed;

/**
 * Marker
 * 
 *
 */
public interface Marker extends Tag {
    
}
