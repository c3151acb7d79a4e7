/*
 * Animation target that points outside the document: it only stores the given URL string and
 * returns it as its value.
 */
package unnamed;

import org.w3c.dom.Element;

public class URLTarget extends Target
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/converter/svgtopme/animation/URLTarget.java#1 $";

    private String url;

    public URLTarget(Element e, Environment context, String url)
    {
        super(e, context);

        this.url = url;
    }

    public Object getValue()
    {
        return url;
    }
}
