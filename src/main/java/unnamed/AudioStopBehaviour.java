/*
 * Turns an audio-stop element into an EmptyRecord and ignores the target it is given.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * Represents the SVG audio-stop node; it is converted to an EmptyRecord.
 */
public class AudioStopBehaviour extends Behaviour {
    public static final String revisionTag = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/animation/AudioStopBehaviour.java#1 $";

    public AudioStopBehaviour(Element e,
                              Environment en) {
        super(e, en);
    }

        /**
         * This hook and the repeat-count one below are empty and do not call the superclass, so
         * neither key times nor repeat count are processed for this element.
         */
        public void resolveKeyTimes() {
        }

        public void resolveRepeatCount() {
        }

        public SequenceNode createAnimation(Target target) {
	        SequenceNode animation = null;
            animation = new EmptyRecord();
            return animation;
        }    
}
