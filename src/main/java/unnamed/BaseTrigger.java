package unnamed;

/**
 * This class contains information to trigger an animation node
 */
public class BaseTrigger {
    public static final String revisionId =  "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/mediaengine/model/object/v1_0/triggers/BaseTrigger.java#1 $";
    
    private EventType base;
    private float offset;
    
    /**
     * The offset is stored as given, with no range check; the factory passes whole numbers from
     * parseClockValue.
     */
    public BaseTrigger(float off, EventType bse) {
       setOffset(off);
       setBase(bse);
    }

   /**
    * Returns the type of trigger base (e.g. begin/end)
    */   
    public EventType getBase() {
       return base;
    }

    public void setBase(EventType k) {
        base = k;
    }
    
   /**
    * Returns the offset from the trigger base
    */
    public float getOffset() {
        return offset;
    }

    public void setOffset(float offst) {
        offset = offst;
    }
}
