package unnamed;

public class Loop extends SequenceBranch {
    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/Loop.java#1 $";

    /**
     * The default equals INFINITE_REPEAT, so a new Loop repeats indefinitely.
     */
    public static final int DEFAULT_REPEAT_COUNT = 0;
    public static final int INFINITE_REPEAT = 0;

    private int repeatCount;

    public Loop() {
        setRepeatCount( DEFAULT_REPEAT_COUNT);
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    /**
     * Zero is accepted and means infinite; negative values throw IllegalArgumentException.
     */
    public void setRepeatCount( int repeatCount) {
        if ( repeatCount >= 0) {
            this.repeatCount = repeatCount;
        } else {
            throw new IllegalArgumentException( "repeatCount " + repeatCount + " must be non-negative. (24)"); //$NON-NLS-1$
        }
    }

    /**
     * The children of a loop play one after another, so the parts below play in the order in
     * which they are set.
     */
    public void setInterpolator( Interpolator interpolator) {
        addNode( interpolator);
    }

    public void setBody( SequenceNode body) {
        addNode( body);
    }

    public void setBranch( SequenceBranch branch) {
        addNode( branch);
    }
}
