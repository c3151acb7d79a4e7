/*
 * Extends the rect conversion: when the base constructor rewrote a rounded rect as a path, the
 * model object is rebuilt from a PathElement, then any transforms are applied.
 */
package unnamed;

import java.util.List;

import org.w3c.dom.Element;

public class Rect20 extends Rect
{
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/converter/svgtopme/svgtopme_20/Rect_20.java#1 $";

    public Rect20 (Element elem, Environment context)
    {
        super (elem, context);
        if (hasPath)
            initStyle (elem, context);

        // Apply the transform attribute
        try 
        {
            List transform = SVGAttributes.parseTransforms (elem);
            if (transform != null)
            {
                int origLength = transform.size();
                filterUnsupportedTransforms (transform);
                // Transforms are applied only when filtering removed none; if any were
                // unsupported, the whole list is skipped rather than applied in part.
                if (transform.size() == origLength)
                    applyTransforms (transform);
            }
        }
        catch (Exception e) {reportException (e);}
    }


    /***
    *  Creates a PathElement for this element and takes its model object
    *  as the model object of this rect.
    */
    public void initStyle (Element elem, Environment context)
    {
        PathElement pathElem = null;

        pathElem = new PathElement (elem, context);
        this.modelObject = pathElem.createModelObject();

        // Clearing the flag records that the path's model object now replaces the RectShape.
        hasPath = false;
    }
}
