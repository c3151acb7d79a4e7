package unnamed;

/**
 * A command line flag identified by a single prefix character.
 */
public class CharFlag extends Argument 
{
    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/cmdline/Flag.java#1 $";
    private char prefix; 

    /**
     * Check if the given string begins with the 
     * flag's prefix character.
     *
     * @param s The string to check.
     *
     * @return true if the given string begins with the
     *              flag's prefix character, 
     *         false otherwise.
     */
    public boolean matches(String s)
    {
        // Only the first character is compared, so "-x" and "-xyz" both match prefix '-'. An empty
        // string never matches, and a null string throws NullPointerException.
        return s.startsWith(String.valueOf(prefix));
    }

    /**
     * Returns whether this flag is present, as reported by the base class.
     */
    public boolean isPresent()
    {
        return (super.isPresent());
    }


    /**
     * Returns the prefix character as a string if this flag is present,
     * null otherwise.
     */
    public String getName()
    {
        // Null means absent, so callers must check for null before using the name.
        String result = null;
        if (isPresent()) {
            result = String.valueOf(prefix);
        }
        return result;
    }
}
