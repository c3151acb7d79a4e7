package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves the SVG DTD URL to the bundled svg.dtd resource and warns about
 * other system ids, which resolve to empty content.
 */
public class MvgEntityResolver 
implements EntityResolver 
{

    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/org/acme/vector/internal/converter/svgtopme/MVGEntityResolver.java#2 $";

    public static final String DTD_HOST = "www.vectorstudio.example";

    public static final String PROTOCOL_HTTP = "http";

    /** Segment in URL path of DTD */
    public static final String DTD_PATH_SEGMENT = "dtd";

    private String version;

    /** Document path reported when the DTD can't be read. */
    private String documentPath;

    private String dtdVersion;

    private Environment environment;

    private static final String SVG_DTD_NAME = "svg.dtd";

    private Set supportedVersions;

    /**
     * @param documentPath path used in error reports
     * @param environment for error reporting
     */
    public MvgEntityResolver( String documentPath, Environment environment )
    {
        this.documentPath = documentPath;
        this.environment = environment;

        initSupportedVersions();
    }

    /** 
     * Initialize the list of supported DTD versions.
     */
    private void initSupportedVersions()
    {
        supportedVersions = new HashSet();

        // "1_0" is the only DTD version accepted. The version field is also the value passed in
        // unrecognized_uri reports.
        supportedVersions.add( "1_0" );

        version = "1_0";

    }

    /**
     * Determines whether a system URI is the DTD URL.
     * @param systemURI URI
     * @return is the URI a DTD URL
     */
    private boolean isDtdUrl( String systemURI )
    {
        // Has a side effect: on a match, the dtdVersion field is set, to "current" for dtd/svg.dtd
        // and to the middle segment for dtd/<version>/svg.dtd; for example, dtd/1_0/svg.dtd gives
        // "1_0".
        URL url;

        /*
         * Accepted: http URLs on DTD_HOST whose path is dtd/svg.dtd or
         * dtd/<version>/svg.dtd.
         */

        try
        {
            url = new URL( systemURI );
        }
        catch( Exception e )
        {
            // Malformed URL... return false.
            return false;
        }

        String protocol = url.getProtocol();

        if( protocol == null )
        {
            return false;
        }

        if( !protocol.equals( PROTOCOL_HTTP ) )
        {
            return false;
        }

        String host = url.getHost();

        if( host == null )
        {
            return false;
        }

        if( !host.equals( DTD_HOST ) )
        {
            return false;
        }

        String path = url.getPath();

        // Empty segments are skipped, so "/dtd//svg.dtd" counts as two tokens. A query string is
        // not part of getPath().
        StringTokenizer st = new StringTokenizer( path, "/" );
        int count = st.countTokens();

        if( ( count != 2 ) &&
                ( count != 3 ) )
        {
            return false;
        }

        String nextToken = st.nextToken();

        if( !nextToken.equals( DTD_PATH_SEGMENT ) )
        {
            return false;
        }

        if( count == 2 )
        {
            nextToken = st.nextToken();
            if( nextToken.equals( SVG_DTD_NAME ) )
            {
                dtdVersion = "current";
                return true;
            }
            else
            {
                return false;
            }
        }
        else if( count == 3 )
        {
            // This local variable shadows the field, which is updated only when the last segment
            // is svg.dtd.
            String dtdVersion = st.nextToken();

            nextToken = st.nextToken();
            if( nextToken.equals( SVG_DTD_NAME ) )
            {
                this.dtdVersion = dtdVersion;
            }
            else
            {
                return false;
            }

        }
        else
        {
            return false;
        }

        return true;
    }

    public InputSource resolveEntity( String publicId, String systemId )
    throws EntityResolutionException,
    UnsupportedURIException
    {
        URL url = null;

        // Returning null leaves resolution of the entity to the parser.
        if( systemId == null || systemId.equals( "" ) )
        {
            // No system id: leave resolution to the parser.
            return null;
        }

        if( isDtdUrl( systemId ) &&
                ( supportedVersions.contains( dtdVersion ) ||
                        dtdVersion.equals( "current" ) ) )
        {
            // systemId is in DTD URL form
            // Check whether systemId is supported version
            if( ( supportedVersions.contains( dtdVersion ) ) ||
                    ( dtdVersion.equals( "current" ) ) )
            {
                // Looked up through the system class loader. If the resource is absent, url is
                // null and null is returned.
                url = ClassLoader.getSystemResource( SVG_DTD_NAME );
            }
        }
        else
        {
            // Report unrecognized or unsupported system id.
            ErrorEvent message = new ErrorEvent( "unrecognized_uri",
                    "unrecognized_uri", new Object[] {
                        ( ( publicId == null ) ? "" : publicId ),
                        systemId, version } );

            environment.reportWarning( message );

            // Any other system id resolves to empty content after a warning, so parsing goes on
            // without it.
            return new InputSource( new StringReader( "" ) );
        }

        InputSource source = null;

        try
        {
            if( url != null )
            {
                InputStream is = url.openStream();
                source = new InputSource( is );
            }
        }
        catch( IOException e )
        {
            // documentPath becomes the exception message and the IOException its cause.
            // SvgDocumentParser reports this as an error.
            throw new EntityResolutionException( documentPath, e );
        }

        return source;
    }

    public String getVersion()
    {
        return version;
    }
}
