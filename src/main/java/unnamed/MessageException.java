package unnamed;

/**
 * An exception carrying a detail message.
 */
public class MessageException extends RuntimeException
{
    public static final String rcsid = "$Id:$";
    /** The message explaining the exception. */
    public String detail;

    /**
     * Creates a message exception containing the given detail message.
     * @param detail A message explaining the exception
     */
    public MessageException(String detail)
    {
        // The detail is kept in its own field and not passed to the superclass, so getMessage()
        // returns null; use getDetail().
        this.detail = detail;
    }

    /**
     * Getter for the message explaining the exception.
     * @return A message explaining the exception
     */
    public String getDetail()
    {
        return this.detail;
    }
}
