package unnamed;

/**
 * A trigger identified by a custom text.
 */
public class CustomTrigger extends BaseTrigger {
    /** The version of this class */
    public static final String REVISION_ID =
                    "$Id: //depot/projects/workshop/3.0/src/net/example/media/internal/mediaengine/model/object/v1_0/triggers/CustomTrigger.java#1 $";

    /**
     * The serializer uses this text as the trigger's id in the key table.
     */
    private String text;

    /**
     * Initializes a new <code>CustomTrigger</code> with the specified timing
     * offset and the specified text.
     *
     * @param offset   the timing offset
     * @param text   the trigger text
     */
    public CustomTrigger(float offset, String text) {
        // The kind passed up is always custom, and getBase reports custom whatever the superclass
        // holds.
        super(offset, EventType.custom);
        setText(text);
    }

    /**
     * Return the text of the trigger.
     *
     * @return the text of the trigger
     * @see #setText
     */
    public String getText() {
        return text;
    }

    /**
     * Set the text of the trigger.
     *
     * @param text  the text of the trigger
     * @see #getText
     */
    public void setText(String text) {
        this.text = text;
    }
    /**
     * Return the base type of the trigger.
     *
     * @return the base trigger type, which is always "custom"
     */
    public EventType getBase() {
        return EventType.custom;
    }
}
