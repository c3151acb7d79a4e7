package unnamed;

/**
 * Distinct flag values, compared by identity.
 */
public class FlagValue {
    
    /**
     * Private constructor and no equals override, so these four instances are the only ones and
     * compare with ==.
     */
    public static final FlagValue FIRST_OPTION = new FlagValue();
    public static final FlagValue SECOND_OPTION = new FlagValue();
    public static final FlagValue THIRD_OPTION = new FlagValue();
    public static final FlagValue FOURTH_OPTION = new FlagValue();
    
    /**
     * Construct a Flag Value
     */
    private FlagValue() {
    }

}
