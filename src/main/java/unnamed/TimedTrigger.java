package unnamed;

/** This defines a trigger which is based on another node's events or timing
 */
public class TimedTrigger extends BaseTrigger {
    public static final String revisionId =  "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/mediaengine/model/object/v1_0/triggers/TimedTrigger.java#1 $";

    /**
     * Each constructor sets exactly one of element and id, so the other stays null unless a setter
     * changes it.
     */
    private SceneElement element;
    private String id;
    
   /**
    * Constructs a trigger based on events received by the given element.
    */
    public TimedTrigger(SceneElement sr, EventType base, float offset) {
       super(offset, base);
       setElement(sr);
    }
    
   /**
    * Constructs a trigger that refers to another node by its id.
    */
    public TimedTrigger(String id, EventType base, float offset) {
       super(offset, base);
       setId(id);
    }

   /**
    * Returns the element of the current trigger definition,
    * or null if the trigger was built from an id.
    */    
    public SceneElement getElement() {
       return element;
    }
     
   /** Returns the ID of the trigger base (e.g. "bus1"),
    * or null if the trigger was built from an element.
    */
    public String getId() {
	return id;
    }

    /**
     * Setters do not clear the other reference, so both can end up non-null.
     */
    public void setElement(SceneElement elem) {
        element = elem;
    }
    
    public void setId(String i) {
        id = i;
    }
}
