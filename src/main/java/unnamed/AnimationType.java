package unnamed;

/**
 * How the values of an animation were given: from/to, from/by, to, by
 * or a values list.
 **/

public class AnimationType {

    /**
     * The constructor is private, so only these five instances exist and == comparison works.
     * toString gives the lowercase key, e.g. from_to.
     */
    public final static AnimationType FROM_TO =
        new AnimationType("from_to");
    public final static AnimationType FROM_BY =
        new AnimationType("from_by");
    public final static AnimationType TO =
        new AnimationType("to");
    public final static AnimationType BY =
        new AnimationType("by");
    public final static AnimationType VALUES =
        new AnimationType("values");

    private final String value;

    private AnimationType (String id) {
        value = id;
    }

    public String toString () {
        return value;
    }
}
