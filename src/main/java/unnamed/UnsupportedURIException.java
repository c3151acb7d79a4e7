/*
 * An IOException subtype that carries a scheme and a URI, exposed through getters.
 */
package unnamed;

import java.io.IOException;

public class UnsupportedURIException extends IOException
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/vectorkit/internal/converter/svgtopme/UnsupportedURIException.java#1 $";
    
    private String scheme;
    private String uri;
    
    public String getUri()
    {
        return uri;
    }

    public String getScheme()
    {
        return scheme;
    }

}
