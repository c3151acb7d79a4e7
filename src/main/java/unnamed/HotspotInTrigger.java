/*
 * Hotspot animation trigger that adds only a fixed trigger type, the first flag option, to the
 * shared hotspot construction.
 */
package unnamed;

import org.w3c.dom.Element;

public class HotspotInTrigger extends HotspotAnimation
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/converter/svgtopme/animation/HotspotInTrigger.java#1 $";

	public HotspotInTrigger( String triggerId, Element element, Environment context )
    {
        super( triggerId, element, context );
    }

    /** Get the type defined for the trigger.
     */
    public FlagValue getTriggerType()
    {
        // Fixed for this class; the trigger id and element play no part in it.
        return FlagValue.FIRST_OPTION;
    }
}
