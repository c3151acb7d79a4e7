/*
 * Stores a key stroke on top of the event type and offset kept by BaseTrigger. The constructor
 * passes offset and type to the superclass, whose parameters come in the reverse order.
 */
package unnamed;

import javax.swing.KeyStroke;

/**  Defines a class of trigger which is triggered by a key-stroke
 *
 */
public class AccessKeyTrigger extends BaseTrigger {
    public static final String revisionId =  "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/mediaengine/model/object/v1_0/triggers/AccessKeyTrigger.java#1 $";

    private KeyStroke keyStroke;

    public AccessKeyTrigger(EventType base, float offset, KeyStroke ks) {
       super(offset, base);
       setKeyStroke(ks);
    }

    public void setKeyStroke(KeyStroke ks) {
        keyStroke = ks;
    }

    public KeyStroke getKeyStroke() {
        return keyStroke;
    }
}
