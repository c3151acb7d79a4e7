package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.HashMap;

/**
 * Determines the MIME type for a given URLConnection. Non-HTTP connections
 * are checked by file extension and by sniffing the leading bytes of the
 * content before falling back to URLConnection's own content type.
 */
public class ContentTypes
{
    public static final String revision = "$Id$";
    
    private static HashMap mimeTypes;
    private static boolean initialized = false;

    // Look up a mime type based on extension of given filename
    private static final String lookupExtension(String name)
    {
        // The table is built on the first lookup.
        if (!initialized)
            initMimeTypes();

        String type = null;
        // Only the text after the last period counts, so "a.tar.SVG" gives "svg"; a name with no
        // period gives null.
        int lastPeriod = name.lastIndexOf(".");
        if (lastPeriod != -1)
        {
            String extension = name.substring(lastPeriod + 1).toLowerCase();
            type = (String) mimeTypes.get(extension);
        }

        return type;
    }

    // Guesses a MIME type from the leading bytes of a stream.
    private static final String sniffStream(InputStream in)
    {
        String type = null;

        int b0, b1, b2, b3, b4, b5, b6, b7, b8, b9, b10, b11, b12;
        try
        {
            // read() returns 0-255, or -1 at end of stream, so any bytes past a short stream's end
            // hold -1 and match nothing.
            b0 = in.read();
            b1 = in.read();
            b2 = in.read();
            b3 = in.read();
            b4 = in.read();
            b5 = in.read();
            b6 = in.read();
            b7 = in.read();
            b8 = in.read();
            b9 = in.read();
            b10 = in.read();
            b11 = in.read();
            b12 = in.read();
        }
        catch (IOException e) 
        { 
            return null; 
        }
        
        // MIME types with magic numbers
		// PMB (bundle)
		// PME (element)
        if (b0 == '\u00d3' && b1 == 'P' && b2 == 'M' && b3 == 'E')
            type = "application/x-vnd.rim.pme";
		if (b0 == '\u00df' && b1 == 'P' && b2 == 'M' && b3 == 'B')
            type = "application/x-vnd.rim.pme.b";
        
        // Char literals compare as code points 0-255, so each one matches a single byte value from
        // read().
        if (b0 == 'M' && b1 == 'T' && b2 == 'h' && b3 == 'd')
            type = "audio/midi";
        else if (b0 == '\u00ef' && b1 == '\u00bb' && b2 == '\u00bf' && b3 == '<')
        {
            // The UTF-8 BOM takes bytes 0-2, so three more bytes are read to reach "svg" after
            // "<!DOCTYPE ". They stay 0 on an IOException.
            int next0 = 0;
            int next1 = 0;
            int next2 = 0;
            
            try
            {
                next0 = in.read();
                next1 = in.read();
                next2 = in.read();
            }
            catch (IOException e) {}

            // handle the case of raw <?xml> document with (apparently) utf-8
            // BOM (byte order marker)
            if (b4 == '?' && b5 == 'x' && b6 == 'm' && b7 == 'l')
                type = "application/xml";
            else if (b4 == '!' && b5 == 'D' && b6 == 'O' && b7 == 'C' &&
                b8 == 'T' && b9 == 'Y' && b10 == 'P' && b11 == 'E' &&
                b12 == ' ' && next0 == 's' && next1 == 'v' && next2 == 'g')
            {
                type = "image/svg+xml";
            }
            else if (next0 == 's' && next1 == 'v' && next2 == 'g')
                type = "image/svg+xml";
        }
        else if (b0 == '<')
        {
            // Any other "<!" start yields null at once. "<?xml" without a BOM reaches no branch
            // and also yields null.
            if (b1 == '!') 
            {
                // Byte 9, the space after DOCTYPE, is not compared.
                if (b2 == 'D' && b3 == 'O' && b4 == 'C' && b5 == 'T' && b6 == 'Y' &&
                    b7 == 'P' && b8 == 'E' && b10 == 's' && b11 == 'v' && b12 == 'g')
                {
                    type = "image/svg+xml";
                } 
                else 
                {
                    return null;
                }
            } 
            else if (b1 == 's' && b2 == 'v' && b3 == 'g') 
            {
                type = "image/svg+xml";
            } 
        }

        return type;
    }

	/**
	* Attempt to accurately determine the MIME type of the URL for a particular 
	* connection. For non-HTTP connections the type is looked up by file extension
	* and by sniffing the content; otherwise the connection's own type is used.
	*/
	public static final String getContentType (URLConnection urlc)
	{
		String type = null;

		// Only non-HTTP connections are checked by extension and then by content; HTTP connections
		// rely on the connection's own type.
		if (!(urlc instanceof HttpURLConnection))
		{
			if (!isKnownType (type))
				type = lookupExtension (urlc.getURL().getFile());

			if (!isKnownType (type)) 
			{
				try
				{
					// Sniffing opens a second stream on the URL. An IOException falls through to
					// the fallback below unless sniffing has already set a type.
					InputStream in = urlc.getURL().openStream();
					type = sniffStream (in);
					in.close();
				}
				catch (IOException e) {}
			}
		}

		// Unknown results, including "content/unknown", take urlc's answer, which may itself be
		// null.
		if (!isKnownType(type))
		{
			// Use whatever got returned by urlc.
			type = urlc.getContentType();
		}

		return type;
	}
    
    /**
     * Keys must be lower case, because lookupExtension lowercases the extension before the lookup.
     */
    private static void initMimeTypes()
    {
        mimeTypes = new HashMap();
        mimeTypes.put("mid", "audio/midi");
        mimeTypes.put("midi", "audio/midi");
        mimeTypes.put("svg", "image/svg+xml");

		// PMB (bundle)
		// PME (element)
        mimeTypes.put("pme", "application/x-vnd.rim.pme" );
        mimeTypes.put("pmb", "application/x-vnd.rim.pme.b" );
    }

    private static boolean isKnownType(String type)
    {
        return !(type == null || type.equals("content/unknown"));
    }
}
