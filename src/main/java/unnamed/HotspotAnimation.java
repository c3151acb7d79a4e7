package unnamed;

import org.w3c.dom.Element;

/**
 * Trigger fired by a hotspot element: focus in, focus out or activation. The animations of one
 * hotspot element are grouped by its id.
 */
public abstract class HotspotAnimation extends Trigger
{
    /** Id of the hotspot element. */
    private String groupId;

    /**
     * "button.focusin" gives the group id "button". A trigger id without a dot names the parent
     * element of the animation.
     */
    public HotspotAnimation( String triggerId, Element element, Environment context )
    {
        int ind = triggerId.indexOf( "." );
        if ( ind == -1 )
        {
            groupId = ((Element)element.getParentNode()).getAttribute( "id" );
        }
        else
        {
            groupId = triggerId.substring( 0, ind );
        }
    }

    public String getGroupId()
    {
        return groupId;
    }

    /**
     * @return the list of the hotspot that the animation is filed under
     */
    public FlagValue getFlag()
    {
        return getTriggerType();
    }

    /** Get the type defined for the trigger.
     */
    public abstract FlagValue getTriggerType();
}
