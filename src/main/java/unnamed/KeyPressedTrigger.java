package unnamed;

import javax.swing.KeyStroke;

/**
 * Trigger tied to one key stroke. getKeyStroke returns null until the field is assigned.
 */
public class KeyPressedTrigger extends TimedTrigger
{

  /**
   * Version information.
   */
  public static final String VERSION
          = "$Id: //depot/projects/workshop/3.0/src/com/example/media/internal/mediaengine/model/object/v1_0/triggers/KeyPressedTrigger.java#1 $";

  /**
   * The key stroke of this trigger.
   */
  private KeyStroke keyStroke;

  /**
   * Constructs a trigger on the key presses received by the node with the given id.
   */
  public KeyPressedTrigger(String id, float offset)
  {
    super(id, EventType.keyPressed, offset);
  }

  /**
   * getter for the key stroke field
   */

  public KeyStroke getKeyStroke()
  {
    return keyStroke;
  }
}
