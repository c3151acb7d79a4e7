/*
 * Describes an animation target inside the document: the target id without any leading '#', the
 * animated attribute name read from the animation element, and the value type derived from that
 * name. The constructors resolve the attribute, except for animateMotion and, in the id-based
 * constructor, anchor elements. A stroke animation on a text element is reported and redirected to
 * fill. getValue finds the target node lazily when only an id was given, and getAnimatedType maps
 * the attribute name to a cached flag.
 */
package unnamed;

import org.w3c.dom.Element;

/** Class to handle internal targets of the animation. Those targets can be
  * gotten from the dom.
  */
public class InternalTarget extends Target
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/converter/svgtopme/animation/InternalTarget.java#1 $";

	/** The name of the animation element target represented. */
    private String targetId;
    
    /** The reference to the animation target. */
    private PMEElement targetElement;
    
    /** The name of the animated attribute of the target. */
    private String attributeName;
    
    /** The type of value animated in the target. */
    private AnimationFlags cachedType = null;

    public InternalTarget(Element e, Environment context, PMEElement target)
    {
        super(e, context);

        // targetElement must be set before resolveAttribute so that its fallback branch can use it
        // when the environment does not know the id.
        targetElement = target;
        targetId = targetElement.getId();
        if(targetId.startsWith("#"))
            targetId = targetId.substring(1);

        if(!e.getTagName().equals("animateMotion"))
            resolveAttribute();

        cachedType = null;

    }

    /**
     * Here targetElement is still null while resolveAttribute runs, so only an environment lookup
     * by id can trigger the stroke-to-fill fallback.
     */
    public InternalTarget(Element e, Environment context, String id)
    {
        super(e, context);

        targetId = id;
        if(targetId.startsWith("#"))
            targetId = targetId.substring(1);

        if( !e.getTagName().equals("a") && !e.getTagName().equals("animateMotion") )
        	resolveAttribute();

		// Leaves the node unresolved; getValue looks it up by id on first use.
		targetElement = null;
    }

    private void resolveAttribute()
    {
        attributeName = BaseAttributes.getAttribute(super.element,
                                                   "attributeName");
        if(attributeName == null)
            super.context.reportMissingAttribute(super.tagName, super.id,
                                                 "attributeName");

        // The environment lookup wins over the element passed in; the passed element is consulted
        // only when the id is unknown to the environment.
        PMEElement target = super.context.getNodeByName(targetId);
        if(target != null)
        {
            if(isFillFallback(target, attributeName))
            {
                reportInvalidTarget(
                         super.context, target, super.element, attributeName);

                // stroke of text can't be animated, animate fill instead
                attributeName = "fill";
            }
        }
        else if(targetElement != null && isFillFallback(targetElement, attributeName))
        {
            reportInvalidTarget(
                    super.context, targetElement, super.element, attributeName);

            // stroke of text can't be animated, animate fill instead
            attributeName = "fill";
        }
    }

    /**
     * True only for stroke on a text element. Fill, any other attribute, and stroke on any other
     * tag keep their name. Example: stroke on a text element is reported and then animated as
     * fill.
     */
    private boolean isFillFallback(PMEElement target, String attributeName)
    {
        boolean fallback = false;

        if( "stroke".equals(attributeName) || "fill".equals(attributeName) )
        {
            Element refTarget = target.getElement();
            if( refTarget.getTagName().equals("text") && attributeName.equals("stroke") )
            {
                fallback = true;
            }
        }

        return fallback;
    }

    private void reportInvalidTarget(Environment context, PMEElement target,
                                     Element animate, String attributeName)
    {
        // The message text is empty. The error arguments are the attribute name, the target tag
        // and id, then the animation tag and id.
        context.reportError(
            new ErrorEvent("",
                             "invalid_target_animate",
                             new Object[] {
                             attributeName, target.getElement().getTagName(),
                             target.getElement().getAttribute("id"),
                             animate.getTagName(), animate.getAttribute("id")
            }
            )
        );
    }

    public Object getValue()
    {
        // A found node is cached for later calls, but a null result is looked up again on the next
        // call.
        if ( targetElement == null ) targetElement = super.context.getNodeByName(targetId );
        return targetElement;
    }

    public String getAttributeName()
    {
        return attributeName;
    }

    public AnimationFlags getAnimatedType()
    {
        // transform never gets a type and returns null. visibility, stroke and fill also leave the
        // cache null, so they and unsupported names are checked again on every call, and an
        // unsupported name is reported again each time. x and cx share the X flag, as do y and cy.
        if(cachedType == null && !attributeName.equals("transform"))
        {
            if(attributeName.equals("r"))
                cachedType = AnimationFlags.RADIUS;
            else if(attributeName.equals("width"))
                cachedType = AnimationFlags.WIDTH;
            else if(attributeName.equals("rx"))
                cachedType = AnimationFlags.RX;
            else if(attributeName.equals("height"))
                cachedType = AnimationFlags.HEIGHT;
            else if(attributeName.equals("ry"))
                cachedType = AnimationFlags.RY;
            else if(attributeName.equals("x") || attributeName.equals("cx"))
                cachedType = AnimationFlags.X;
            else if(attributeName.equals("y") || attributeName.equals("cy"))
                cachedType = AnimationFlags.Y;
            else if(attributeName.equals("currentChild"))
                cachedType = AnimationFlags.CURRENT_CHILD;
            else if(attributeName.equals("fill-opacity"))
                cachedType = AnimationFlags.FILL_OPACITY;
            else if(attributeName.equals("stroke-opacity"))
                cachedType = AnimationFlags.STROKE_OPACITY;
            else if(attributeName.equals("opacity"))
                cachedType = AnimationFlags.OPACITY;
            else if(attributeName.equals("visibility"))
                ; // do nothing
            else if(attributeName.equals("stroke"))
                ; // do nothing - fallback text bug
            else if(attributeName.equals("fill"))
                ; // do nothing - fallback text bug
            else
            {
                ErrorEvent err = new ErrorEvent("",
                        "unsupported_attribute_value",
                        new Object[] {attributeName, "attributeName",
                        super.element.getTagName(),
                        super.element.getAttribute("id")});
                super.context.reportError(err);
            }
        }

        return cachedType;
    }
}
