/*
 * Turns an audio element into a FlagRecord animation: createAnimation takes the target's value as
 * a string and sets the record's loop and notify flags from the element's own attributes, while
 * key times are left unresolved.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * The AudioClipBehaviour class represents the SVG animation audio 
 * element.
 */
public class AudioClipBehaviour extends Behaviour {
    public static final String revisionTag = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/animation/AudioClipBehaviour.java#1 $";

    public AudioClipBehaviour(Element e,
                              Environment en) {
        super(e, en);
    }

        /**
         * Left empty and does not call the superclass, so no key-time processing runs for audio
         * clips.
         */
        public void resolveKeyTimes() {
        }

        public SequenceNode createAnimation(Target target) {
	        SequenceNode animation = null;

            // The cast throws ClassCastException if the target holds anything other than a String.
            String target_value = (String) target.getValue();
            animation = new FlagRecord(target_value);
            // Loop and notify are on for "true" or "yes", off otherwise
            String loop_value = element.getAttribute("loop");
            // Matching ignores case, so "TRUE" or "Yes" also turn looping on; DOM getAttribute
            // returns an empty string for a missing attribute, which falls to the else branch and
            // switches looping off.
            if (loop_value.toLowerCase().equals("true") ||
                loop_value.toLowerCase().equals("yes")) {
                ((FlagRecord)animation).setLoop(true);
            } else { 
                ((FlagRecord)animation).setLoop(false);
               }

            String notify_value = element.getAttribute("notify");
            if (notify_value.toLowerCase().equals("true") ||
                notify_value.toLowerCase().equals("yes")) {
                ((FlagRecord)animation).setNotify(true);
            } else { 
                ((FlagRecord)animation).setNotify(false);
            }
            return animation;
        }    
}
