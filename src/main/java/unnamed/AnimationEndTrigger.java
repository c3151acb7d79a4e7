/*
 * Works out which element an end trigger refers to and checks it with TriggerResolver. It keeps
 * the id only when the reference is valid and otherwise reports an error.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * Class designed to read elementRef.end
 * trigger definition.
 *
 */

public class AnimationEndTrigger extends Trigger
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/converter/svgtopme/animation/AnimationEndTrigger.java#1 $";

	/** Stores the reference. */
    public String referenceId = null;

    public AnimationEndTrigger(String triggerId, Element element, Environment context)
    {
        String refId = null;
        // For "fade1.end" the reference is "fade1". An id with no dot makes the parent element's
        // id the reference. A null trigger id leaves the reference null, and it is still checked.
        if( triggerId != null )
        {
            int ind = triggerId.indexOf(".");
            if( ind == -1 )
            {
 				refId = ((Element)element.getParentNode()).getAttribute( "id" );
            }
            else
            {
				refId = triggerId.substring( 0, ind );
            }
        }

        boolean isReferenceValid = TriggerResolver.isReferenceValid( refId, context );

        // On failure referenceId stays null, so callers of getReferenceId must handle null.
        if( isReferenceValid )
        {
            referenceId = refId;
        }
        else
        {
            String tagName = element.getTagName();
            String id = element.getAttribute("id");
            context.reportError( new ErrorEvent( "Invalid reference id: "+triggerId, "invalid_reference_id", new Object[] { triggerId, "begin", tagName, id, refId } ) );
        }
    }

    public String getReferenceId()
    {
        return referenceId;
    }
}
