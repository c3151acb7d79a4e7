package unnamed;

/**
 * Argument that carries a flag saying whether a value must be given.
 */
public abstract class RequiredArgument extends Argument
{

  /**
   * Version information.
   */
  public static final String VERSION
          = "$Id: //depot/projects/workshop/3.0/src/com/example/media/internal/cmdline/RequiredArgument.java#1 $";

    /**
     * An indicator for if this value is required or not
     */
    private boolean required;

    /**
     * getter for the required field
     */

    public boolean getRequired()
    {
      return required;
    }
}
