/*
 * Hotspot animation trigger whose type is the fourth flag option; it also keeps its own reference
 * to the element it was built from.
 */
package unnamed;

import org.w3c.dom.Element;

public class HotspotAnchorTrigger extends HotspotAnimation
{
    public static final String revisionId = "$Id: //depot/dev/advancedgraphics/src/net.example.studio.internal.converter/svgtopme/animation/HotspotAnchorTrigger.java#3 $";

	private Element element;
    public HotspotAnchorTrigger( String triggerId, Element element, Environment context )
    {
        super( triggerId, element, context );
        this.element = element;
    }

    /** Get the type defined for the trigger.
     */
    public FlagValue getTriggerType()
    {
        // Fixed for this class; the trigger's element does not affect the returned type.
        return FlagValue.FOURTH_OPTION;
    }

}
