/*
 * Builds the model group for an anchor element. It first warns about each attribute outside a
 * fixed allowed set and about an xlink:show value of "new". It then reads visibility and the style
 * opacities and stores them on a new Group that becomes the model object. Style problems are
 * reported to the environment instead of thrown, so construction finishes with a group either way.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import org.w3c.dom.Element;

public abstract class AnchorElement extends PMEElement
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/converter/svgtopme/AElement.java#1 $";

    public AnchorElement( Element element, Environment context )
    {
        super( element, context );
        // The attributes come from a Hashtable, whose enumeration order is unspecified, so the
        // order of the resulting warnings is not fixed.
        Hashtable attrs = BaseAttributes.getAttributeMap( element );
        Enumeration keys = attrs.keys();
        while( keys.hasMoreElements() )
        {
            String key = (String)keys.nextElement();
            String value = (String)attrs.get( key );
            // Only attributes outside this list raise a warning. Listed ones such as fill or
            // xlink:href pass silently, and unlisted ones are reported once each but otherwise
            // ignored, not rejected.
            if ( !key.equals( "transform" ) && !key.equals( "visibility" ) && !key.equals( "id" ) && !key.equals( "xlink:href" ) && !key.equals( "xlink:actuate" ) && !key.equals( "xlink:show" ) 
            		&& !key.equals( "xlink:type" ) && !key.equals( "xmlns:xlink" ) 
                   && !key.equals( "fill" ) && !key.equals( "stroke" ) && !key.equals( "font-size" ) && !key.equals( "font-family" ) && !key.equals( "font-weight" ) && !key.equals("font-style"))
            {
                ErrorEvent em = new ErrorEvent( "Unsuported attribute " + key +
                                                    " in anchor element",
                                                    "unsupported_attribute",
                                                    new Object[] { key, "a", getId() } );
                getContext().reportWarning( em );
            }
            // This check is separate from the list above, so xlink:show="new" gets one warning
            // about its value while any other value gets none.
            if ( key.equals( "xlink:show" ) && value.equals( "new" ) )
            {
                ErrorEvent em = new ErrorEvent( "Unsuported attribute value " + value +
                                                    " for xlink:show in anchor element for",
                                                    "unsupported_attribute_value",
                                                    new Object[] { value, key, "a", getId() } );
                getContext().reportWarning( em );
            }
        }

        Group g = new Group();

        // Full opacity and visibility are kept when parsing below throws. Values read before the
        // throw are kept, and the later ones stay at these defaults.
        float fillOpacity = 1f;
        float strokeOpacity = 1f;
        float opacity = 1f;
        boolean visible = true;

        try
        {
            visible = SVGAttributes.isVisible( element );
            StyleAttributes styleAtts = new StyleAttributes( element,
                                                             context.
                                                             getSupportedFeatures(),
                                                             context.
                                                             getRequiredFeatures() );
            fillOpacity = styleAtts.getFillOpacity();
            strokeOpacity = styleAtts.getStrokeOpacity();
            opacity = styleAtts.getOpacity();

            if ( styleAtts.hasStyle() )
            {
                getContext().reportStyleProperties( "a", getId(), styleAtts );
            }
        }
        catch( InvalidAttributeException e )
        {
            getContext().reportInvalidAttributeError( "a", getId(), e );
        }

        g.setVisible( visible );
        // toByteAlpha converts each float opacity before storage, so all three group opacities are
        // held in the same byte alpha form.
        g.setStrokeOpacity( g.toByteAlpha( strokeOpacity ) );
        g.setFillOpacity( g.toByteAlpha( fillOpacity ) );
        g.setAlpha( g.toByteAlpha( opacity ) );
        // The group is exposed as the model object only after its visibility and opacities are
        // set.
        modelObject = g;

    }

    /**
     * Delegates straight to the base merge; anchors add no merge logic of their own.
     */
    public void mergeModelObject( PMEElement pe )
    {
        super.mergeModelObject( pe );
    }
}
