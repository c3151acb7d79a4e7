/*
 * Turns a hyperlink element into a TagRecord built from the target's string value, with key-time
 * and repeat-count resolution switched off by empty overrides.
 */
package unnamed;

import org.w3c.dom.Element;

public class HyperlinkBehaviour extends Behaviour {
    public static final String revisionTag = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/animation/HyperlinkBehaviour.java#1 $";

    public HyperlinkBehaviour(Element e,
                              Environment en) {
        super(e, en);
    }

        public void resolveKeyTimes() {
        }

        public void resolveRepeatCount() {
        }

        public SequenceNode createAnimation(Target target) {
		    SequenceNode animation = null;
	
	    // The target value is the link string
            String target_value = (String) target.getValue();
            // A non-String target value makes the cast above throw ClassCastException; a null
            // value is passed to TagRecord as is.
            animation = new TagRecord(target_value);
            return animation;
        }    
}
