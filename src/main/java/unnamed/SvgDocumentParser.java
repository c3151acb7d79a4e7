/*
 * Parses an XML input stream with a Xerces DOMParser, then scans the document's top-level nodes
 * for the svg root element and for processing instructions that carry a version. The constructor
 * does all the work: it wires an entity resolver and an error handler that both report to the
 * given Environment, parses, turns known failures into reported errors, and rethrows any other
 * exception as ConversionException. Results are read afterwards through the getters, which return
 * null when nothing was found.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.StringTokenizer;

import net.rim.plazmic.internal.converter.ConversionException;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ProcessingInstruction;
import org.xml.sax.InputSource;

/**
 * Parses an SVG document, locates its svg root element and reads the
 * version from its processing instruction. Problems are reported to the
 * environment.
 */ 
public class SvgDocumentParser
{
    /**
     * Validation is switched on or off per document from the environment's shouldValidateSvg
     * setting.
     */
    public static final String FEATURE_VALIDATION =
            "http://xml.org/sax/features/validation";

    public static final String FEATURE_CONTINUE_AFTER_FATAL =
            "http://apache.org/xml/features/continue-after-fatal-error";

    private Document document;

    private Element svgElement;

    /**
     * Lowercased version value; null if no matching instruction declared one.
     */
    private String version; // version from the processing instruction

    private String encoding; // encoding of the input source

    /**
     * Compared against the lowercased instruction target, so the target matches in any letter
     * case.
     */
    private static final String PI_TARGET = "plazmic";

    private static final String VERSION_ATTRIBUTE = "version";

    private static final String QUOTE = "\"";

    private static final String EQUALS = "=";

    /** Parse the stream into a DOM. */
    public SvgDocumentParser( InputStream stream, Environment context,
            String baseUri )
    {
        /** Create DOMParser*/
        DOMParser parser = new DOMParser();
        // baseUri reaches the resolver only as the text placed in EntityResolutionException
        // messages.
        MvgEntityResolver resolver = new MvgEntityResolver( baseUri, context );
        parser.setEntityResolver( resolver );
        parser.setErrorHandler( new ParseErrorHandler( context ) );

        try
        {
            /** Set explicit validation feature*/
            parser.setFeature( FEATURE_VALIDATION, context.shouldValidateSvg() );
            parser.setFeature(
                    "http://xml.org/sax/features/external-general-entities",
                    false );

            /** Parse*/
            InputSource source = new InputSource( stream );
            encoding = source.getEncoding();
            parser.parse( source );
        }
        catch( EntityResolutionException eo )
        {
            // EntityResolutionException extends IOException, so it must be caught before the
            // IOException clause; its cause tells a bad URL apart from a failed read.
            if( eo.getCause() instanceof MalformedURLException )
            {
                context.reportError( new ErrorEvent( eo.getMessage(),
                        "malformed_url",
                        new Object[] { eo.getMessage() } ) );
            }
            else
            {
                context.reportError( new ErrorEvent( eo.getMessage(),
                        "url_retrieve_error",
                        new Object[] { eo.getMessage() } ) );
            }
        }
        catch( UnsupportedURIException uo )
        {
            // The resolver's version argument is the value it fixes to 1_0 when constructed, not
            // the document's version.
            context.reportError( new ErrorEvent( "unrecognized_uri",
                    "unrecognized_uri",
                    new Object[] { uo.getScheme(), uo.getUri(),
                        resolver.getVersion() } ) );
        }
        catch( IOException ioe )
        {
            String retError = ioe.getMessage();

            context.reportError( new ErrorEvent( "url_retrieve_error",
                    "url_retrieve_error", new Object[] { retError } ) );
        }
        // Yucky way of handling specific error conditions.
        catch( Exception e )
        {
            // Handle the case in which the encoding is not supported
            String exMessage = e.getMessage();

            // Only a message containing both phrases gets the extra encoding warning; every
            // exception reaching this clause, null message included, is still rethrown as
            // ConversionException.
            if( ( exMessage != null ) &&
                    ( exMessage.indexOf( "The encoding" ) != -1 ) &&
                    ( exMessage.indexOf( "is not supported" ) != -1 ) )
            {
                context.reportWarning( new ErrorEvent(
                        "unsupported_encoding_explanation",
                        "unsupported_encoding_explanation",
                        new Object[] { exMessage } ) );
            }

            throw new ConversionException( exMessage );
        }

        /** Get DOM*/
        document = parser.getDocument();
        // Runs after reported resolution or I/O errors too, when a document was started.
        if( document != null )
        {
            parseDocumentNodes( context );
        }
    }

    public Element getSvgElement()
    {
        return svgElement;
    }

    public String getVersion()
    {
        return version;
    }

    public String getEncoding()
    {
        return encoding;
    }

    /**
     * Handles top level processing instructions and finds the svg root
     * element.
     * @param context - environment for error reporting
     */
    private void parseDocumentNodes( Environment context )
    {
        // Only direct children of the document are scanned, so instructions inside the svg element
        // are never examined.
        NodeList nl = document.getChildNodes();

        for( int c = 0; c < nl.getLength(); c++ )
        {
            Node node = nl.item( c );

            if( node instanceof ProcessingInstruction )
            {
                parseProcessingInstruction( (ProcessingInstruction)node, context );
            }
            // A root element with another tag leaves svgElement null.
            if( node instanceof Element )
            {
                Element root = (Element)node;

                if( "svg".equals( root.getTagName() ) )
                {
                    svgElement = root;
                }
            }
        }
    }

    /**
     * Reads the version attribute of the processing instruction and reports
     * malformed or unexpected instructions.
     * @param pi - ProcessingInstruction associated with this method
     * @param context - context associated with this method
     */
    private void parseProcessingInstruction( ProcessingInstruction pi,
            Environment context )
    {
        boolean error = false;
        boolean foundVersion = false;

        // For a processing instruction the DOM node name is its target.
        if( pi.getNodeName().toLowerCase().equals( PI_TARGET ) )
        {
            // After trimming, the data must end in a quote, as in version="1.0"; anything else is
            // a format error and is not tokenized.
            if( pi.getData().trim().endsWith( QUOTE ) )
            {
                String params = pi.getData().trim();
                // Splitting on quotes yields name= and value tokens in turn: version="2.0"
                // mode="x" gives version=, 2.0, mode=, x. StringTokenizer drops empty tokens, so
                // an empty value such as version="" leaves a name with no partner.
                StringTokenizer strTok = new StringTokenizer( params, QUOTE );

                while( strTok.hasMoreTokens() )
                {
                    try
                    {
                        String paramStr =
                                strTok.nextToken().toLowerCase().trim(); //name=
                        // A missing partner token throws NoSuchElementException here, which the
                        // catch turns into a format error.
                        String attribute = strTok.nextToken().toLowerCase()
                                .trim(); // value

                        // A name token without an equals sign makes indexOf return -1 and
                        // substring throw, which is again a format error.
                        paramStr = paramStr.substring( 0,
                                paramStr.indexOf( EQUALS ) ).trim();

                        if( paramStr.equals( VERSION_ATTRIBUTE ) )
                        {
                            // A later version attribute overwrites an earlier one, and the stored
                            // value keeps the lowercasing.
                            version = attribute;
                            foundVersion = true;
                        }
                        else
                        {
                            context
                                    .reportWarning( new ErrorEvent(
                                            "invalid_pi_attribute",
                                            "invalid_pi_attribute",
                                            new Object[] {
                                                PI_TARGET, paramStr,
                                                attribute } ) );
                        }
                    }
                    catch( Exception e )
                    {
                        // The loop keeps reading the remaining tokens after a failure, so warnings
                        // and a version may still be recorded.
                        error = true;
                    }
                }
            }
            else
            {
                error = true;
            }

            // A format error is reported in place of a missing version, never both.
            if( error )
            {
                context.reportError( new ErrorEvent( "invalid_pi_format",
                        "invalid_pi_format", new Object[] { pi.getData(),
                            PI_TARGET.toUpperCase() } ) );
            }
            else if( !foundVersion )
            {
                context.reportError( new ErrorEvent( "no_version_declared",
                        "no_version_declared",
                        new Object[] { PI_TARGET.toUpperCase() } ) );
            }
        }
        else
        {
            // An instruction with any other target is reported only as a warning.
            context.reportWarning( new ErrorEvent( "invalid_processing_instruction",
                    "invalid_processing_instruction",
                    new Object[] { pi.getNodeName().toUpperCase() } ) );
        }
    }
}
