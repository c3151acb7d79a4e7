package unnamed;

/**
 * ExtendedMarker
 * 
 *
 */
public interface ExtendedMarker extends Marker {
    
}
