/*
 * Carries one reported problem: a message text, a key naming its kind, and optional arguments for
 * that key. The two-argument constructor delegates with null arguments.
 */
package unnamed;

public class ErrorEvent
{
    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/ErrorEvent.java#1 $";
    private String message;
    private String key;
    private Object[] args;

    public ErrorEvent(String message, String key)
    {
        this(message, key, null);
    }

    public ErrorEvent(String message, String key, Object[] args)
    {
        this.message = message;
        this.key = key;
        this.args = args;
    }

    public String getMessage()
    {
        return this.message;
    }

    public String getKey()
    {
        return this.key;
    }

    public Object[] getArgs()
    {
        // Null arguments are replaced once by a stored empty array, so callers never receive null.
        if (this.args == null)
            this.args = new Object[0];

        return this.args;
    }
} // end class ErrorEvent
