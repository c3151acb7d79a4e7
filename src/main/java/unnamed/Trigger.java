/*
 * Builds the trigger that starts an animation from its begin attribute. createTrigger returns null
 * when begin is absent, "indefinite" or an unparsable clock value, picks an event trigger by the
 * value's suffix, and otherwise makes a TimeTrigger from the parsed offset.
 */
package unnamed;

import org.w3c.dom.Element;

public abstract class Trigger {

    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/animation/Trigger.java#1 $";

    public static final Trigger createTrigger( Element animationElement, Environment reporter ) {
        String tagName = animationElement.getTagName();
        String animationId   = animationElement.getAttribute( "id" ); //$NON-NLS-1$

        String offsetStr = null;

        offsetStr = BaseAttributes.getAttribute( animationElement, "begin" ); //$NON-NLS-1$
        Trigger trigger   = null;

        if ( offsetStr != null ) {
            // Trimmed first, so surrounding spaces do not hide "indefinite" or an event suffix.
            offsetStr = offsetStr.trim();
            if ( offsetStr.equals( "indefinite")) //$NON-NLS-1$
                return trigger;

            if ( offsetStr.endsWith( "end" ) || offsetStr.endsWith( "focusin" ) || offsetStr.endsWith( "focusout" ) || offsetStr.endsWith( "activate" ) ) { //$NON-NLS-1$  //$NON-NLS-1$  //$NON-NLS-1$  //$NON-NLS-1$
                int    badid_start = 0;
                int    dotOffset   = offsetStr.indexOf( "." );            //$NON-NLS-1$
                // For a value like "anim1.end" the part before the first dot, "anim1", is checked
                // with reporter.isFlagged; an unflagged id is reported, but the trigger below is
                // still built.
                if ( dotOffset != -1 && !reporter.isFlagged( offsetStr.substring( badid_start, dotOffset ) ) )
                    reporter.reportInvalidAttributeValue( tagName, animationId, "begin", offsetStr ); //$NON-NLS-1$
            }

            // Suffixes are tested in the same order as above, so "x.end" always becomes an
            // AnimationEndTrigger and plain values fall through to clock parsing.
            if ( offsetStr.endsWith( "end" ) ) { //$NON-NLS-1$
                trigger = new AnimationEndTrigger( offsetStr, animationElement, reporter );
            } else if ( offsetStr.endsWith( "focusin" ) ) { //$NON-NLS-1$
                trigger = new HotspotInTrigger( offsetStr, animationElement, reporter );
            } else if ( offsetStr.endsWith( "focusout" ) ) { //$NON-NLS-1$
                trigger = new HotspotOutTrigger( offsetStr, animationElement, reporter );
            } else if ( offsetStr.endsWith( "activate" ) ) { //$NON-NLS-1$
                trigger = new ActivateTrigger( offsetStr, animationElement, reporter );
            } else {
                try {
                    int trigOffset = SVGAttributes.parseClockValueAttribute( animationElement, "begin" ); //$NON-NLS-1$
                    trigger = new TimeTrigger( trigOffset);
                }
                catch ( InvalidAttributeException e) {
                    // Reported as an error, leaving the trigger null.
                    reporter.reportError( new ErrorEvent( "Unsupported begin rule " + offsetStr, "unsupported_rule", new Object[] {offsetStr, animationElement.getTagName(), animationId, "begin"} ) ); //$NON-NLS-1$
                }
            }

        }
        return trigger;
    }

    public static final Trigger createActivateTrigger( String id, Element element, Environment reporter ) {
        Trigger trigger = null;
        String  tag   = id;

        // The id gets an ".activate" suffix, so "btn" becomes "btn.activate", the event form
        // createTrigger recognizes.
        trigger = new HotspotAnchorTrigger( tag + ".activate", element, reporter ); //$NON-NLS-1$

        return trigger;
    }

}
