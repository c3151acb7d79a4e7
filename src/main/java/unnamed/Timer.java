package unnamed;

/**
 * Class for handling time.
 */
public class Timer implements Marker, Scheduled {
    
    /**
     * Default time to fire.
     */
    private long interval = 20;

}
