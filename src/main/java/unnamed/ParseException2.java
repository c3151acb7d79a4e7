/*
 * Checked exception carrying an integer error code (default -1) and an optional detail object
 * beside its message. Each shorter constructor chains to the three-argument one, passing null for
 * the parts it omits.
 */
package unnamed;

public class ParseException2 extends Exception
{
    private int errorCode = -1;
    private Object detail;

    public ParseException2()
    {
        this(-1, null, null);
    }

    public ParseException2(int errorCode)
    {
        this(errorCode, null, null);
    }

    public ParseException2(int errorCode, String message)
    {
        this(errorCode, message, null);
    }

    public ParseException2(int errorCode, String message, Object detail)
    {
        super(message);
        this.errorCode = errorCode;
        this.detail = detail;
    }
}
