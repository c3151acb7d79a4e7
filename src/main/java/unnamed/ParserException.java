package unnamed;

/**
 * Defines a command line parser exception.
 */
public class ParserException extends RuntimeException
{
    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/cmdline/ParserException.java#1 $";
    /** The position associated with the error. */
    public int position;

    /**
     * Instantiates a parser exception with the given position.
     *
     * @param position The position associated with the error.
     */
    public ParserException(int position)
    {
        // No message is set, so getMessage() returns null and the position is the only detail
        // carried.
        this.position = position;
    }
} // end ParserException
