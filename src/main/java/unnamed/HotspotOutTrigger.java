/*
 * Hotspot animation trigger whose fixed type is the second flag option; construction is left
 * entirely to the hotspot base class.
 */
package unnamed;

import org.w3c.dom.Element;

public class HotspotOutTrigger extends HotspotAnimation
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/converter/svgtopme/animation/HotspotOutTrigger.java#1 $";

	public HotspotOutTrigger( String triggerId, Element element, Environment context )
    {
        super( triggerId, element, context );
    }

    /** Get the type defined for the trigger.
     */
    public FlagValue getTriggerType()
    {
        // Fixed for this class; it does not depend on the constructor arguments.
        return FlagValue.SECOND_OPTION;
    }
}
