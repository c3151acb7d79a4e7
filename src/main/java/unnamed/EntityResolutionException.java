package unnamed;

import java.io.IOException;

/**
 * Entity resolution exception.
 */
public class EntityResolutionException extends IOException
{
    /** Cause of exception. */
    private Throwable cause;

    
    /**
     * Constructor.
     */
    public EntityResolutionException()
    {
        super();
    }

    
    /**
     * Constructor.
     * @param message error message
     * @param cause of error
     */
    public EntityResolutionException( String message, Throwable cause )
    {
        super( message );
        // The cause is kept in its own field and returned by getCause. The no-argument constructor
        // leaves it null.
        this.cause = cause;
    }

    
    /**
     * Returns the cause of this error.
     * @return cause of error
     */
    public Throwable getCause()
    {
        return this.cause;
    }
}
