package unnamed;

/**
 * An argument without a flag prefix; it matches any parameter.
 */
public class PositionalArgument extends RequiredArgument
{
    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/cmdline/UnnamedArgument.java#1 $";
    /**
     * A positional parameter matches any parameter at all.
     *
     * @param s Ignored.
     *
     * @return always true.
     */
    public boolean matches(String s)
    {
        // Matches everything, including the empty string, so if it is tried before a flag argument
        // it claims that flag's parameter too.
        return true;
    }

    /**
     * Returns whether this argument is present, as reported by the base class.
     */
    public boolean isPresent()
    {
        return (super.isPresent());
    }

    public String getName()
    {
        return super.getName();
    }
}
