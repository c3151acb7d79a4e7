package unnamed;

import javax.swing.KeyStroke;

/**
 * Trigger tied to one key stroke, on the key presses a node receives.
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
  public KeyPressedTrigger(String id, float offset, KeyStroke ks)
  {
    super(id, EventType.keyPressed, offset);
    keyStroke = ks;
  }

  /**
   * getter for the key stroke field
   */

  public KeyStroke getKeyStroke()
  {
    return keyStroke;
  }
}
