package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.w3c.dom.Element;

/**
 * Converts an SVG document into a PME binary or ASCII output.
 */
public class SvgToPmeConverter extends SvgToPmeConverter2 
{
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/org/acme/vector/internal/converter/svgtopme/svgtopme_383/PMEConverter_383.java#2 $";

    /**
     * Perform the conversion.
     * @param in The source for the conversion
     * @param out The resulting object
     * @param context The Converter Context, which contains the options for 
     * this conversion
     * @exception ConversionException
     */
    @Override
    public void convert( final InputStream in, final OutputStream out,
            final ConverterContext context ) throws ConversionException
    {
        //create an environment in which to resolve attributes during 
        //input processing
        SvgEnvironment env = createRootContext();
        
        // The context must be a PMEConverterContext, or this cast throws ClassCastException.
        PMEConverterContext ctx = (PMEConverterContext)context;
        env.setContext( ctx );
       
        
        //get version
        PMEVersion version = ctx.getPMEVersion();
                    
        //parse the document and build the Scene
        InputStream source = decompress( in, env );
        if( source == null )
        {
            throw new ConversionException( "Could not read the input document." );
        }
        Element result = parseDocument( source, env, ctx );
        // The input has already been fully read and, if it was gzip data, decompressed, before it
        // is parsed.
        Scene scene = null;

        SceneBuilder buildScene = new SceneBuilder( env );

        try
        {
            scene = buildScene.buildScene( result );
            // For 1.0 or ASCII output in strict mode, the builder's stored scene replaces the
            // scene that buildScene returned.
            if( ( version.equals( PMEVersion.VERSION_1_0 ) || 
                    version.equals( PMEVersion.ASCII ) ) && strict )
            {
                scene = buildScene.getScene();
            }
        }
        catch( InvalidAttributeException e )
        {
            // initCause returns Throwable, so the result has to be cast back. The original
            // exception is kept as the cause.
            throw (ConversionException)(new ConversionException( 
                    e.getMessage() ) )
            .initCause( e );
        }
            
        
        // When a fatal error has been reported, nothing is written and nothing is thrown. The
        // failure is seen only by the listeners attached to env.
        if( !env.hasFatalError() )
        {
            if( version.equals( PMEVersion.VERSION_1_0 ) )
            {
                try
                {
                    MediaWriter mediaWriter = new MediaWriter( out );
                    // The output encoding is written ahead of the document.
                    mediaWriter.writeText( env.getOutputEncoding() );
                    mediaWriter.writeDocument( scene );
                    mediaWriter.finish();

                    mediaWriter.flush();
                    out.flush();
                    // Only the 1.0 branch closes out. The ASCII branch leaves it open.
                    out.close();
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                    // Only the message is passed on; the original exception is not attached as the
                    // cause.
                    throw new ConversionException( e.getMessage() );
                }
            }
            else if( version.equals( PMEVersion.ASCII ) )
            {
                new SvgDumper( scene, out );
            }
            else
            {
                // Any other version is rejected only after the document has been parsed and the
                // scene built.
                throw new ConversionException("I can't output that PME "
                        +"Version!");
            }
        }
    }

    /**
     * Reads the whole stream and returns it gunzipped, or as read if it is
     * not gzip data, or null if reading the stream fails.
     */
    private InputStream decompress(InputStream in, Environment env) {

        // Buffers the whole input in memory. GZIPInputStream reads the gzip header in its
        // constructor, so non-gzip data fails there and the raw bytes are returned instead.
        // Corruption later in a gzip stream shows up only when the result is read.
        InputStream retVal = null;
        InputStream returnStream = null;

        // We return the uncompressed data.
        ByteArrayOutputStream byteaos = new ByteArrayOutputStream();

        try {
            int aByte;
            // A read failure partway through returns null. The input stream is
            // not closed here.
            try {
                while ((aByte = in.read()) != -1) {
                    byteaos.write(aByte);
                }
            } catch (IOException readE) {
                env.reportError(new ErrorEvent("url_retrieve_error", "url_retrieve_error",
                        new Object[] { readE.getMessage() }));
                return null;
            }

            byteaos.close();

            ByteArrayInputStream bais = new ByteArrayInputStream(
                    byteaos.toByteArray());

            retVal = new GZIPInputStream(bais);

        } catch (IOException ioE) {
            // Do nothing but return what we have...
            retVal = new ByteArrayInputStream(byteaos.toByteArray());
        }

        returnStream = retVal;
        return returnStream;
    }

    public void finishConversion( Environment env ) {}

    public void initRules( Attachment stylesheet, Attachment plx )
    {
    }

    public void convertSetElement( Element svgElement, Environment env,
            PMEElement parentElement )
    {
    }

    public void convertAnimateElement( Element svgElement,
            Environment env, PMEElement parentElement )
    {
    }

    public PMEElement convertElement( Element svgRoot, Environment env,
            PMEElement parentElement )
    {
        return null;
    }

    @Override
    public DocumentWriter createWriter( OutputStream out )
    throws IOException,
    ValueOutOfBoundsException,
    MaxFileSizeException,
    UnsupportedEncodingException {
        return null;
    }

    /**
     * Creates a new root environment; the given context is not applied.
     */
    public Environment createContext( PMEConverterContext ctx )
    {
        // The given ctx is ignored.
        return createRootContext();
    }

    /**
     * Creates an environment with all registered conversion listeners
     * attached.
     */
    private SvgEnvironment createRootContext() 
    {
        SvgEnvironment env = new SvgEnvironment();    
        
        // The listeners are iterated while holding the listeners lock. Code that changes the list
        // must hold the same lock so the iteration never sees a concurrent change.
        synchronized( listeners )
        {
            for( Iterator itr = listeners.iterator(); itr.hasNext(); )
            {
                env.addValidator( (ConversionListener)itr.next() ); 
            }
        }
        
        return env;
    }
    
}
