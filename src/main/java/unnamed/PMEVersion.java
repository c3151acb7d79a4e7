package unnamed;

/**
 * A class representing a PME file version.
 * 
 */
public class PMEVersion
{
    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/PMEVersion.java#1 $";
    private String name;

    /**
     * Instances are created only here because the constructor is private, so versions can be
     * compared by identity.
     */
    public static final PMEVersion VERSION_1_0 = new PMEVersion("1.0");
    public static final PMEVersion VERSION_0_2 = new PMEVersion("0.2");
    public static final PMEVersion VERSION_0_3 = new PMEVersion("0.3");
    public static final PMEVersion ASCII = new PMEVersion("ASCII");

    /**
     * Construct a new PME version.
     *
     * @param name String representing the version.
     */
    private PMEVersion(String name)
    {
        this.name = name;
    }

    /**
     * Parse a string to get a PMEVersion instance.
     * 
     * @param s The string to parse
     * @return The PMEVersion represented by the string,
     *          one of: {@link #VERSION_1_0}, {@link #VERSION_0_2}, {@link #VERSION_0_3}, or {@link #ASCII},
     *          or null if the string does not represent one of the
     *          supported PME versions
     */
    public static final PMEVersion parse(String s)
    {
        PMEVersion v = null;

        // Null or empty input selects VERSION_1_0 as the default.
        if (s == null || s.equals(""))
        {
            v = PMEVersion.VERSION_1_0;
        }
        else
        {
            // Only "02", "03", "10" and lowercase "ascii" are recognised, matched exactly. Dotted
            // forms such as "1.0", or "ASCII", return null.
            if (s.equals("02"))
            {
                v = PMEVersion.VERSION_0_2;
            }
            else if (s.equals("03"))
            {
                v = PMEVersion.VERSION_0_3;
            }
            else if (s.equals("10"))
            {
                v = PMEVersion.VERSION_1_0;
            }
            else if (s.equals("ascii"))
            {
                v = PMEVersion.ASCII;
            }
        }

        return v;
    }

} // end class PMEVersion
