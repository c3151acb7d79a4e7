/*
 * Text element that, after the base text conversion, also applies the element's transform list,
 * but only when every parsed transform is supported.
 */
package unnamed;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Represents <text> element and also applies the transforms of the element.
 *
 */
 
public class TextElement20 extends TextElement
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/converter/svgtopme/svgtopme_20/TextElement_20.java#1 $";

	public TextElement20( Element element, Environment context )
    {
		super(
			element, context);

		try
		{
			List transforms = null;
			transforms = SVGAttributes.parseTransforms(element);
			if ( transforms != null )
			{
				int initSize = transforms.size();
				filterUnsupportedTransforms(transforms);
				// If filtering removed even one transform, none are applied. Any exception from
				// parsing or applying is reported instead of thrown.
				if ( transforms.size() == initSize )
					applyTransforms(transforms);
			}
		} catch (Exception e)
		{
			reportException(e);
		}
	}
}
