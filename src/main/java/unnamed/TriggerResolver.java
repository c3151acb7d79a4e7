/*
 * Static checks that resolve a trigger or animation reference by id against both the source
 * elements and the converted nodes held by the environment.
 */
package unnamed;

import org.w3c.dom.Element;

public class TriggerResolver
{
    public static boolean isReferenceValid( String refId, Environment ctx )
    {
        // An id found in neither lookup counts as valid. A source element is valid only if its tag
        // is an animation, and an id with only a converted node is invalid.
        boolean isReferenceValid = true;

        Element element = ctx.getElementByName( refId );
        PMEElement pmeElement = ctx.getNodeByName( refId );

        if( element != null )
        {
            // only animation elements can be referenced
            String tagName = element.getTagName();

            isReferenceValid = SvgElements.isAnimation( tagName );
        }
        else if( pmeElement != null )
        {
            isReferenceValid = false;
        }

        return isReferenceValid;
    }

    public static boolean isReferenceAnimatable( String refId, Environment ctx )
    {
        // A converted node is animatable only if its source tag is graphic, and a source element
        // without a node is not. An unknown id is allowed.
        boolean isAnimatable = true;
        PMEElement pmeElement = ctx.getNodeByName( refId );
        Element element = ctx.getElementByName( refId );

        if( pmeElement != null )
        {
            if( SvgElements.isGraphic( pmeElement.getElement().getTagName() ) )
            {
                isAnimatable = true;
            }
            else
            {
                isAnimatable = false;
            }
        }
        else if( element != null )
        {
            // an element without a converted node can't be animated
            isAnimatable = false;
        }

        return isAnimatable;
    }
}
