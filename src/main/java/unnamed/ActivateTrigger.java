package unnamed;

import org.w3c.dom.Element;

/**
 * Hotspot trigger for "id.activate" begin values.
 */
public class ActivateTrigger extends HotspotAnimation
{
    public ActivateTrigger( String triggerId, Element element, Environment context )
    {
        super( triggerId, element, context );
    }

    /** Get the type defined for the trigger.
     */
    public FlagValue getTriggerType()
    {
        // Each hotspot subclass returns a distinct option.
        return FlagValue.THIRD_OPTION;
    }
}
