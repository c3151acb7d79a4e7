package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Represents some external resource (URL, length, MIME-type).
 */
public class ExternalResource 
{
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/converter/pmetopmebundle/ExternalResource.java#1 $";
    
	private int    contentLength;
	private URL    url;
	private String contentType;
	/** the name as the document refers to it */
	private String name;

	/**
	 * A urlStr that cannot be parsed as a URL, such as a bare path, becomes a file URL: prefix
	 * "res/" with "a.svg" gives file res/a.svg.
	 */
	public ExternalResource (URL context, String urlStr, String localPrefix) throws MalformedURLException, IOException {
		name = urlStr;
		try {
			if (context != null)
				url = new URL (context, urlStr);
			else
				url = new URL (urlStr);
		} catch (MalformedURLException mure) {
			url = new File (localPrefix + urlStr).toURL();
		}

		// The connection is opened only to learn type and length; the length is -1 when the
		// connection does not report one.
		URLConnection connection = url.openConnection();
		try {
			contentType = ContentTypes.getContentType (connection);
			contentLength = connection.getContentLength();
		} finally {
			if (connection instanceof HttpURLConnection)
				((HttpURLConnection) connection).disconnect();
			else {
				try {
					connection.getInputStream().close();
				} catch (IOException ioe) {
					// nothing left open to release
				}
			}
		}
	}

	public int getContentLength() {
		return contentLength;
	}

	public URL getUrl() {
		return url;
	}

	public String getContentType() {
		return contentType;
	}

	/**
	 * The name the document uses for this resource, written into the bundle entry table.
	 */
	public String initMimeTypes() {
		return name;
	}

    /**
     * Each call opens a new stream, and the caller must close it.
     */
    public InputStream openStream2() throws IOException {
        return url.openStream();
    }
}
