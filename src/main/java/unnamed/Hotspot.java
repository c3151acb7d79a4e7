package unnamed;

/** Represents a hotspot.
 * 
 */
public class Hotspot extends SequenceBranch
{
    public static final String REVISION_ID = 
            "$Id: //depot/projects/workshop/3.0/src/" +
            "org/acme/vector/internal/mediaengine/model/object/v0_0/" +
            "Hotspot.java#1 $";

    /**
     * Once size() reaches this value, addNode ignores further nodes.
     */
    private static final int MAX_CHILDREN = 5;
    
    // children indices
    private static final int INDEX_FIRST = 0;
    private static final int INDEX_SECOND = 1;
    private static final int INDEX_THIRD = 2;
    private static final int INDEX_FOURTH = 3;

    // flag bits
    public static final int FLAG_64 = 1<<6;
    public static final int FLAG_32 = 1<<5;
    public static final int FLAG_16 = 1<<4;
    public static final int FLAG_8 = 1<<3;
    public static final int FLAG_2 = 1<<1;
    public static final int FLAG_4 = 1<<2;

    
    /**
     * false, if this hotspot should be disabled.
     */
    private boolean enabled;

    
    /** 
     * Constructor
     * (assigns state flag)
     */
    public Hotspot()
    {
        // A new hotspot starts out enabled.
        setEnabled( true );
    }

    
    /**
     * Returns the first child.
     * @return first child
     */
    public SequenceNode getFirstChild() {
        return getNode( INDEX_FIRST );
    }

    /**
     * Returns the second child. 
     * @return second child
     */
    public SequenceNode getSecondChild() {
        return getNode( INDEX_SECOND );
    }
    
    /**
     * Returns the third child
     * @return third child
     */
    public SequenceNode getThirdChild() {
        return getNode( INDEX_THIRD );
    }
   
    /** Adds a node while there are fewer than MAX_CHILDREN children.
     * Additional attempts to add nodes will be ignored.
     * @param node to add    
     */
    public void addNode( SequenceNode node )
    {
        // A node offered when five children are already present is dropped with no report.
        if( size() < MAX_CHILDREN )
        {
            try
            {
                super.addNode( node );
            }
            catch( IllegalArgumentException iae )
            {
                // The exception is printed and swallowed, so the caller never sees that the add
                // was refused.
                System.out.println( "Only support for 3 hotspot children" );
            }
        }
    }

    /**
     * @return state of enabled flag
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Turns the hotspot on if flag is set to true.
     * @param flag true if enabled  (default). False otherwise.
     */
    public void setEnabled( boolean flag )
    {
        enabled = flag;
    }
}
