package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Vector;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

////////////////////////////////////////////////////////////////////////////////
// Class: SvgToPmeConverter2
////////////////////////////////////////////////////////////////////////////////

/**
 * Base class for converting SVG to PME files, capable of being extend to support various PME formats.
 * 
 */
public abstract class SvgToPmeConverter2 implements GenericConverter
{
    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/PMEConverter.java#3 $";

    public static final String VERSION       = "3.0.0.";
    public static final String VERSION_KEY   = "SVGC Version";

    private static final ConversionDescriptor MIME_TYPE =
            new ConversionDescriptor("image/svg+xml", "pme");
    /**
     * Used only by the two-argument convert; it stays null until setConverterContext is called.
     */
    private PMEConverterContext                context  = null;

    /**
     * Copied into each environment by createContext, so a listener added later affects only
     * conversions started afterwards.
     */
    public Vector                listeners = null;

    public  InheritanceTracker   inheritance;
    /**
     * Created once in the constructor and never replaced, so every convert call on this converter
     * shares it.
     */
    private AnimationContext     groupTracker;

    // used in determining a name for unnamed animations
    private int                  unnamedAnimCount  = 0;

    /** Directory of input SVG */
    private String               baseDirectory;

    public boolean               strict              = true;

    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new SvgToPmeConverter2 object.
     */
    public SvgToPmeConverter2()
    {
        // Must exist before any createContext call copies the listeners.
        listeners       = new Vector();

        Attachment       inheritable    = new Attachment();
        Attachment       nonInheritable = new Attachment();
        this.inheritance    = new InheritanceTracker(inheritable, nonInheritable);
        // Runs inside this constructor, before subclass field initializers; implementations must
        // rely only on the two Attachments.
        initRules(inheritable, nonInheritable);    // implemented in subclasses

        this.groupTracker   = new AnimationContext();
    } // end SvgToPmeConverter2()

    ////////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////
    // setConverterContext
    ////////////////////////////////////////////////////////////////////////////

    /**
      * Sets the context used when no context is passed to convert.
      * @param cContext A context for the compiler
      */
    public void setConverterContext(ConverterContext cContext)
    {
        // A context that is not a PMEConverterContext fails here with ClassCastException; null is
        // accepted.
        this.context = (PMEConverterContext)cContext;
    }


    ////////////////////////////////////////////////////////////////////////////
    // addListener
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Add a conversion event listener to this converter.
     *
     * @param eventListener
     */
    public void addListener(ConversionListener eventListener)
    {
        synchronized (listeners)
        {
            listeners.add(eventListener);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // convert
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Converts an SVG file Input Stream to a PME Output Stream using
     * the context set with setConverterContext.
     *
     * @param iStream The input stream.
     * @param oStream The output stream.
     */
    public void convert(InputStream  iStream,
                        OutputStream oStream)
                                     throws ConversionException
    {
        convert(iStream, oStream, this.context);
    }

    ////////////////////////////////////////////////////////////////////////////
    // convert
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Converts an SVG file Input Stream to a PME Output Stream.
     *
     * @param iStream The input stream.
     * @param oStream The output stream.
     * @param cContext The context for the conversion.
     */
    public void convert(InputStream  iStream,
                        OutputStream oStream,
                        ConverterContext cContext)
                                     throws ConversionException
    {                 
        PMEConverterContext context = (PMEConverterContext)cContext;
		// Created outside the try, so failures in createContext or setBaseUri propagate without
		// being reported or wrapped.
		Environment     env         = createContext(context);
		// baseDirectory is null unless setBaseDirectory was given a path.
		env.setBaseUri(baseDirectory); // set base uri
        
        try
        {            
            Element         svgElement  = parseDocument(iStream, env, context);

            MediaDocument      root        = null;

        	root = convertDocument(svgElement, env);
            
            // Nothing is written when a fatal error was reported; the check after the try then
            // throws.
            if (!env.hasFatalError())
            {
                DocumentWriter documentWriter = createWriter(oStream);

                // The output encoding is written ahead of the document.
                documentWriter.writeText( env.getOutputEncoding( ) );
                documentWriter.write(root);
                documentWriter.end();
                documentWriter.close();
            }
        }
        catch (ValueOutOfBoundsException ex)
        {
            env.reportError(new ErrorEvent(ex.getMessage(), "streamValueError",
                new Object[] { new Integer(ex.getMinValue()), new Integer(ex.getMaxValue()),
                new Integer(ex.getValue()) }));
            throw new ConversionException(ex.getMessage());
        }
        catch (MaxFileSizeException ex)
        {
            env.reportError(new ErrorEvent(ex.getMessage(), "pmefilesize_error", new Object[] { }));
            throw new ConversionException(ex.getMessage());
        }
        catch (UnsupportedEncodingException ex)
        {
            // Reported but not rethrown, so convert fails afterwards only if the report marked a
            // fatal error.
            env.reportError(new ErrorEvent(ex.getMessage(), "unsupported_encoding",
                new Object[] { ex.getMessage() }));
        }
        catch(Exception ex)
        {
            // Any other exception, runtime ones included, is reported and rethrown as a
            // ConversionException carrying only its message.
            env.reportError(new ErrorEvent(ex.getMessage(), "compile_error",
                new Object[] { ex.getMessage() }));
            throw new ConversionException(ex.getMessage());
        }

        if( env.hasFatalError() )
        {     
            // The message is empty because the details were already reported to the environment.
            throw new ConversionException("");
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // resolveHref
    ////////////////////////////////////////////////////////////////////////////

    public static String resolveHref(Element elem, Environment env)
    {
        // Null when the element has no href. Otherwise the href is returned, with its extension
        // translated when the environment maps it.
        String result = SVGAttributes.getHref(elem);

        if (result == null)
        {
            return null;
        }
        else
        {
            // periodAt is the index just after the last '.', or 0 if there is none. For example,
            // "img/a.PNG" gives 6 and the extension "png". A '.' in a directory name also counts.
            int    periodAt = result.lastIndexOf('.') + 1;

            if (periodAt >= 1)
            {
                //Localize the extension.
                String extension = result.substring(periodAt).toLowerCase();
                String newExtension = env.translateExtension(extension);
                // Only the part after the last '.' is replaced, and only when the translation
                // differs; the rest of the href keeps its case.
                if ((newExtension != null) && (!extension.equals(newExtension)))
                {
                    String newResult = result.substring(0,periodAt) + newExtension;
                    env.reportWarning(new ErrorEvent("URI named " + result +
                                                        " is being translated to " + newResult,
                                                        "translated_uri",
                                                        new Object[] { result, "xlink:href", elem.getTagName(), newResult }));
                    result = newResult;
                }

                // Validation checks the translated extension, not the original one.
                if(!env.validateExtension(newExtension.trim(), elem))
                {
                    // An unsupported extension is reported, but the href is still returned.
                    env.reportError(new ErrorEvent("extension named " + newExtension +
                                                            " is not supported",
                                                            "invalid_attribute_unsupported_extension",
                                                            new Object[] { result, "xlink:href", elem.getTagName(),
                                                            BaseAttributes.getAttribute(elem, "id"),newExtension }));
                }

                // Only hrefs that contain a '.' reach this backslash check.
                if (result.indexOf("\\") !=  -1)
                {
                    env.reportWarning(new ErrorEvent("URL named " + result + " contains a backslash",
                    "backslash_notify",
                    new Object[] { result, "xlink:href", elem.getTagName() }));
                }
            }

            return result;
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // convertTree
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Converts the tree of SVG elements to PME elements, producing a 
     * parallel hierarchy of PME elements. This is a generic implementation 
     * that descends SVG Elements in a depth first fashion, converting each 
     * to an appropriate PME Element.
     * @param element SVG element to start at
     * @param env conversion environment
     * @param parent PME parent element if any, or meaningless if elment is the root.
     * @return PME element version of node at which conversion started
     */
    public PMEElement convertTree(Element     element,
                                   Environment env,
                                   PMEElement   parent)
    {

        // Read before the element is converted and passed to the tracker together with the
        // converted result.
        Boolean animated = AnimationContext.readFlag(element);

        // enter and the exit at the end must stay paired around the child loop; an exception in
        // between skips exit.
        inheritance.enter(element);

        PMEElement result = null;
        PMEElement child = null;
 
        // May be null for animation, title, desc and unsupported elements. Children are still
        // converted, but they get a null parent and are not linked.
        result = convertElement(element, env, parent);

        inheritance.apply(result);

        groupTracker.track(result, animated);
    
        // Triger the conversion for all the elements on the SVG
        NodeList nodelist = element.getChildNodes();       
        for( int nodecount = 0; nodecount < nodelist.getLength(); nodecount++ )     
        {
            Node node = nodelist.item(nodecount);
            if( node instanceof Element )
            {
                // Recursion depth equals the element nesting depth of the document.
                child = convertTree( (Element) node, env, result );
                
                if((child != null) && (result != null))
                {
                    // connect the nodes together
                    result.mergeModelObject(child); 
                    // A child is attached only when both it and this element produced a node.
                    child.setParent(result);
                }  
            }
        }        

        inheritance.exit();

        return result;
    }

    ////////////////////////////////////////////////////////////////////////////
    // convertDocument
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Convert a SVG document to a media document. Specifically, the goal
     * is to build the root hierarchy and pass the description and/or
     * title to the media document.
     * 
	 * @param elem SVG element to convert at document root
	 * @param env conversion environment
     */
    public MediaDocument convertDocument (Element elem, Environment env)
    {
        // Initializate the elements and attributes.
        SvgSizedElement root   = (SvgSizedElement) convertTree(elem, env, null);
        // Assumes the root converts to an SvgSizedElement. Any other type fails the cast, and a
        // null result throws here.
        VisualNode      widget = root.getModelObject();
    
        // Process the animation elements registered during the tree conversion.
        convertAll(env);

        // Built after convertAll, so it sees every animation added during that pass.
        SequenceNode sequence = env.createAnimationNode(widget, groupTracker);
        
        // Create the output document.
        MediaDocument document = new MediaDocument(root.getWidth(), root.getHeight());
        document.setRoot(widget);
        document.setSequence(sequence);

        inheritance.apply(widget, sequence);
    
        // Pass on title/description information as necessary.
        String  title        = env.getSystemId();
    
        // convertTitle and convertDesc store title and description as the environment's system and
        // public ids; null means none was found.
        if (title != null)
        {
            document.setTitle(title);
        }
    
        String description = env.getPublicId();
    
        if (description != null)
        {
            document.setDescription(description);
        }
    
        Color bgColor = null;
        try
        {
            bgColor = env.getBackgroundColor();
        }
        catch (ParseException e)
        {
            // An unparsable background colour falls back to the default with a warning instead of
            // failing the conversion.
            bgColor = PMEConverterContext.DEFAULT_BG_COLOR;
            env.reportWarning(new ErrorEvent("Default backgroud colour will be used", 
                                            "default_backgroud", 
                                            new Object[] { }));
        }
    
        document.setBackgroundColor(bgColor);
        return document;
    }

    /**
     * Initialize the font and fill property inheritance rules in the
     * supplied Attachments.
     */
    abstract public void initRules(Attachment inheritable,
                                      Attachment nonInheritable);

    /**
     * Converts a single SVG element.
     * @param element SVG element being converted
     * @param env conversion environment
     * @param parent parent PME element if any, or null
     */
    abstract public PMEElement convertElement(Element element, 
                                                 Environment env, 
                                                 PMEElement parent);
    

    /**
     * Converts the <code>title</code> tag of a  SVG file.
     *
     * The trimmed title text becomes the system identifier of the
     * environment. Titles longer than 16 characters are truncated
     * and a warning is reported.
     */
    public void convertTitle(Element    element,
                                Environment env)
    {
        // The first title with text wins. A title without text leaves the id null, so a later
        // title can still set it.
        if (env.getSystemId() == null)
        {
            String rawText = BaseAttributes.getTextContent(element);
    
            String systemId = null;
            if (rawText != null)
            {
                String id = BaseAttributes.getAttribute(element, "id");
    
        		if(id == null)
        		{
        			// The empty id is used only for the found event; the warning below reads the
        			// attribute again.
        			id = "";	
        		}
        		
        		env.reportInfo(new ElementFoundEvent("title", id));
    
                rawText = rawText.trim();
                // Example: a 40-character title keeps characters 0-15. The warning shows 24
                // characters starting at index 6, plus the kept text from index 6.
                if ( rawText.length() <= 16)
                    systemId = rawText;
                else
                {
                    String warnText = rawText.substring( 6 );
                    String prefix = rawText.substring( 0, 16 );
                    if ( warnText.length() > 24 )
                    {
                        warnText = warnText.substring( 0, 24 );
                    }
                    systemId = rawText.substring( 0, 16 );
                    env.reportWarning(new ErrorEvent("Truncated title",
                                                    "truncate_warning",
                                                    new Object[] { "title",
                                                    BaseAttributes.getAttribute(element, "id"),
                                                    "..." + warnText + "...",
                                                    "..." + systemId.substring( 6 ),
                                                    new Integer(16)}));
                }
            }
    
            env.setSystemId(systemId);
        }
    }

    /**
     * Converts the <code>desc</code> tag.
     *
     * The trimmed description text becomes the public identifier of the
     * environment. Descriptions longer than 256 characters are truncated
     * and a warning is reported.
     */
    public void convertDesc(Element element, Environment env)
    {
    	// The first desc with text wins. A desc without text leaves the id null, so a later one
    	// can still set it.
    	if(env.getPublicId() == null)
    	{
            String text = BaseAttributes.getTextContent(element);
            
            String descp = null;
            
            if (text != null)
            {
                String id = BaseAttributes.getAttribute(element, "id");
    
        		if(id == null)
        		{
        			id = "";
        		}
        		env.reportInfo(new ElementFoundEvent("desc", id));
    
                text = text.trim();
                // Example: a 300-character text keeps characters 0-255. The warning shows the 24
                // characters from index 232, which are the last 24 kept.
                if(text.length() <= 256)
                    descp = text;
                else
                {
                    String warnText = text.substring( 232 );
                    descp = text.substring( 0, 256 );
                    if ( warnText.length() > 24 )
                    {
                        warnText = warnText.substring( 0, 24 );
                    }
                    env.reportWarning(new ErrorEvent("Truncated description",
                                                        "truncate_warning",
                                                        new Object[] { "desc",
                                                        BaseAttributes.getAttribute(element, "id"),
                                                        "..." + warnText + "...",
                                                        "..." + descp.substring( 232 ),
                                                        new Integer(256)}));
                }
            }
    
            env.setPublicId(descp);
    	}
    }

    ////////////////////////
    // Animation elements are registered while the tree is converted
    // and converted afterwards in convertAll
    public void registerAnimation(Element    element,
                                   Environment env,
                                   PMEElement parent)
    {
        String  id      = BaseAttributes.getAttribute(element, "id");
        String tagName = element.getTagName();

        // Elements without an id get "unnamedanim" plus a counter, such as unnamedanim1, so each
        // has a distinct key. The found event still carries the null id.
        if(id != null)
        {
            env.registerElement(id, element, parent);
        }
        else
        {
            env.registerElement("unnamedanim" + (++unnamedAnimCount), element, parent);
        }

        env.reportInfo(new ElementFoundEvent(tagName, id));
    } // end registerAnimation


    public boolean isAnimatable(Element elem)
    {
        boolean retval = true;
        String tagName = elem.getTagName();
        int elemCode = SvgElements.getElementCode(tagName);
        // Only code 34 is treated as not animatable.
        if( elemCode == 34) {
            retval = false;
        }
        return retval;
    } // end isAnimatable

    ////////////////////////////////////////////////////////////////////////////
    // createContext
    ////////////////////////////////////////////////////////////////////////////

    /**
     * setup a new conversion environment
     * 
     * @param context the current profile for the the conversion
     * 
     * @return the new environment
     */
    abstract public Environment createContext(PMEConverterContext context);

    /**
     * Converts an element whose animations are created for its children.
     * 
     * @param element SVG element being converted
     * @param env conversion environment
     * @param parent parent PME element if any, or null
     */
    abstract public void convertAnimateElement(Element element, Environment env, PMEElement parent);

    /**
     * Converts a single animation element.
     * @param element SVG element being converted
     * @param env conversion environment
     * @param parent parent PME element if any, or null
     */
    abstract public void convertSetElement( Element element, Environment env, PMEElement parent);

    /**
     * Perform any final activity to complete the conversion.
     */
    abstract public void finishConversion(Environment env);

    ////////////////////////////////////////////////////////////////////////////
    // createWriter
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Returns a document writer for a given output stream
     * @param oStream The stream to write to when output is available
     * @return A document writer that writes to the output stream.
     * @throws IOException 
     * @throws MaxFileSizeException 
     * @throws ValueOutOfBoundsException 
     */
    abstract public DocumentWriter createWriter(OutputStream oStream) 
                                                      throws IOException, 
                                                             ValueOutOfBoundsException, 
                                                             MaxFileSizeException, 
                                                             UnsupportedEncodingException;

    /**
     * Must run after convertTree, since it reads the elements and parents registered during that
     * pass.
     */
    private void convertAll(Environment env)
    {       
        Iterator animations;
    	boolean hasAnimations = false;
       
    	// Elements are processed in the order they were registered.
    	animations = env.getElementOrder().listIterator(0);
    	while(animations.hasNext())
    	{
        	String       id = (String) animations.next();
            Element element = env.getElementByName(id);
    		PMEElement parent = env.getNodeForElement(element);
    	
    		String       elemName =  element.getTagName();
    		int elemId = SvgElements.getElementCode(elemName);
    		
    		// element codes as returned by SvgElements.getElementCode()
    		switch(elemId)
    		{
    		case 1:
    		case 3:
    		case 4:
    		case 22:
    		case 33:
    		case 34:
    		case 36:
    		case 45:
    			convertSetElement(element, env, parent);
                break;
    		case 2:
    			// finishConversion runs once at the end, however many code 2 elements were seen,
    			// and only if there was at least one.
    			hasAnimations = true;
    			convertSetElement(element, env, parent);
                break;
    		case 5:
    			convertAnimateElement( element, env, parent);
                    break;
    		// Other registered codes are skipped without a warning.
    		default:
                    break;
                }
        }
        
    	if(hasAnimations)
    	{
    		finishConversion(env);
    	}
    } // end convertAll


    ///////////////////////////////////////
    // Path directory set/get methods

    /**
     * Sets the path of the base SVG file's directory.  Used for resolving
     * relative links.
     * @param inputSVG the path
     */
    public void setBaseDirectory (String inputSVG)
    {
        String dir = null;

        // Null input clears the directory.
        if (inputSVG != null)
        {
            File   svg = new File(inputSVG);
            // Keeps the absolute path up to and including the last separator; for example,
            // "/a/b/in.svg" gives "/a/b/".
            dir = svg.getAbsolutePath().substring(
                    0,
                    svg.getAbsolutePath().lastIndexOf(File.separatorChar) + 1
                                                 );
        }

        baseDirectory = dir;
    } // end setBaseDirectory


    public Element parseDocument(InputStream iStream,
                                 Environment env,
                                 PMEConverterContext context)
    {
        // With no context, no DTD location is passed to the parser.
        String   dtdLocation = (context != null) ? context.getSvgDTDLocation() : null;
        SvgDocumentParser parser =  new SvgDocumentParser(iStream, env, dtdLocation);
        // Encoding and version are stored before the root is returned, because convert later
        // writes the stored encoding first.
        env.setOutputEncoding(parser.getEncoding());
        env.setContentVersion(parser.getVersion());
        return parser.getSvgElement();
    } // end parseDocument

    public void setStrict ( boolean strict)
    {
        this.strict = strict;
    }

} // end class SvgToPmeConverter2
