package unnamed;

/**
 * some command line argument
 */
public abstract class Argument {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/cmdline/Argument.java#1 $";

    /**
     * present stays false until a parser calls setPresent, and name stays null until setName is
     * called. Subclasses decide matching in matches.
     */
    private boolean present;
    private String name;

    /**
     * Determines whether this argument matches the string passed in.
     *
     * @param argument the text to compare against
     * @return true if this argument matches
     */
    public abstract boolean matches(String argument);

    /**
     * Sets whether this argument was found
     *
     * @param present true if this argument was found while parsing
     */
    public void setPresent(boolean present) {
        this.present = present;
    }

    /**
     * Determines whether this argument was found by the command line
     * parser
     *
     * @return true if this argument was found
     */
    public boolean isPresent() {
        return present;
    }

    /**
     * Sets the name of this argument
     *
     * @param name the name of the argument
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the name of this argument
     *
     * @return the name of the argument
     */
    public String getName() {
        return name;
    }
}
