package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.w3c.dom.Element;

/**
 * Abstract conversion environment: keeps named nodes and elements, reports
 * messages, tracks animations and exposes the conversion context settings.
 */
public abstract class Environment 
{
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/org/acme/vector/internal/converter/svgtopme/Environment.java#4 $";

    private HashMap nodesByName;

    private HashMap elementsByName;

    private HashMap nodesByElement;

    private List elementOrder;

    private AnimationBuilder animationGraph;

    private PMEConverterContext context;

    private boolean hasFatalError;

    private ErrorListenerSupport messageQueue;

    private String baseUri;

    /**
     * Maps an ID to the list of animations added for it, in the order they were added.
     */
    private Map mappings = null;

    /**
     * Attribute names; duplicates are stored once.
     */
    private Set flaggedNames = null;

    private String systemId;

    private String publicId;

    /**
     * First value handed out by nextSequence is 0.
     */
    private int sequence;

    private String outputEncoding;

    /**
     * 1, 2 or 3 for content versions "1.0", "1.1" and "2.0".
     */
    private int contentVersion;
    
    private static final String DEFAULT_ENCODING = "UTF-8";

    public static final String UNNAMED_MARKER = "$unnamed$";

    /** Message severity flag, indicating an informational message needs to be
     * reported.
     * @see #reportInfo
     * @see #reportInvalidAttributeWithSeverity
     * @see #reportUnsupportedAttribute
     */
    public static final int SEVERITY_INFO = 1;

    /** Message severity flag, indicating a warning message needs to be 
     * reported.
     * @see #reportWarning
     * @see #reportInvalidAttributeWithSeverity
     * @see #reportUnsupportedAttribute
     */
    public static final int SEVERITY_WARNING = 2;

    /** Message severity flag, indicating an error message needs to be
     * reported.
     * @see #reportError
     * @see #reportInvalidAttributeWithSeverity
     * @see #reportUnsupportedAttribute
     */
    public static final int SEVERITY_ERROR = 3;

    public abstract Set getSupportedFeatures();

    public abstract Set getRequiredFeatures();

    /**
     * Constructor
     */
    public Environment()
    {
        nodesByName = new HashMap();
        elementsByName = new HashMap();
        nodesByElement = new HashMap();
        elementOrder = new LinkedList();
        animationGraph = new AnimationBuilder();
        messageQueue = new ErrorListenerSupport();
        systemId = null;
        publicId = null;
        hasFatalError = false;
        sequence = 0;
        context = null;
        // Stays UTF-8 until setOutputEncoding is given a non-null value.
        outputEncoding = DEFAULT_ENCODING;
        // 3 matches "2.0", which is used when setContentVersion is never called or gets an unknown
        // value.
        contentVersion = 3;

        mappings = new HashMap();
        flaggedNames = new HashSet();
    }

    ////////////////////////////////////////////////////////////////
    
    /**
     * Flags the given attribute name.
     */
    public void flag(String attributeName)
    {
        flaggedNames.add(attributeName);
    }

    
    /**
     * Whether the given attribute name has been flagged.
     */
    public boolean isFlagged(String attributeName)
    {
        return flaggedNames.contains( attributeName );
    }
    
    /** Add an animation to the list associated with the element.
     */
    public void addMapping(String ID, AElementAnimation animation)
    {
        List aList = null;

        // An existing list is appended to in place, so putting it back only stores the same list
        // again.
        if(mappings.containsKey(ID))
        {
            aList = (List)mappings.get(ID);
        } else {
            aList = new LinkedList();
        }

        aList.add(animation);
        mappings.put(ID, aList);
    }

    /** Returns the animations associated with the element.
     */
    public List getMapping(String ID)
    {
        // Returns null for an ID that was never mapped. The returned list is the stored one, so
        // changes to it affect later lookups.
        return (List)mappings.get(ID);
    }

    public boolean hasMapping(String ID)
    {
        return mappings.containsKey(ID);
    }
    ////////////////////////////////////////////////////////////////

    /** @return int the next sequence number
     */
    public int nextSequence()
    {
        // Returns the value before incrementing it: 0, then 1, then 2.
        return sequence++;
    }

    /**
     * Put a PME model node in the environment
     * @param name of node
     * @param node to store
     */
    public void putNodeByName(String name, PMEElement node)
    {
        // A second node under the same name replaces the first.
        nodesByName.put(name, node);
    }

    /**
     * retrieve PME model node
     * @param name of node
     * @return node 
     */
    public PMEElement getNodeByName(String name)
    {
        return (PMEElement)nodesByName.get(name);
    }

    /**
     * Register an element by name.
     * @param name of offset element
     * @param svg offset element 
     * @param plz PME counterpart of the svg element
     */
    public void registerElement(String name, Element svg, PMEElement plz)
    {
        // The name is appended on every call, so registering a name twice leaves it in the order
        // list twice, while the maps keep only the last element.
        elementOrder.add(name);
        elementsByName.put(name, svg);
        nodesByElement.put(svg, plz);
    }

    /** @return List order in which elements were registered. 
     */
    public List getElementOrder()
    {
        // Returns the stored list itself, not a copy.
        return elementOrder;
    }

    /**
     * Get the mapping between svg and PME offset elements.
     * @param svg offset element 
     * @return PME counter part of svg offset parameter
     * Return null if no mapping has been made.
     */
    public PMEElement getNodeForElement(Element svg)
    {
        return (PMEElement)nodesByElement.get(svg);
    }

    /**
     * Returns the svg element registered under the given name.
     * @param name of element
     * @return an svg element 
     */
    public Element getElementByName(String name)
    {
        return (Element)elementsByName.get(name);
    }

    /**
     * Add a ConversionListener. Will be invoked as errors occur.
     * @param validator to add
     */
    public void addValidator(ConversionListener validator)
    {
        messageQueue.addErrorListener(validator);
    }

    /**
     * Report information.
     * @param message to report
     */
    public void reportInfo(ErrorEvent message)
    {
        // The byte values 1, 2 and 3 passed to dispatch match SEVERITY_INFO, SEVERITY_WARNING and
        // SEVERITY_ERROR.
        messageQueue.dispatch((byte) 1, message);
    }

    /**
     * Report a fatal error.
     * @param message to report
     */
    public void reportError(ErrorEvent message)
    {
        // The flag is set before dispatching, so a listener that calls hasFatalError() during
        // dispatch already sees true. Once set, nothing in this class clears it.
        hasFatalError = true;
        messageQueue.dispatch((byte) 3, message);
    }

    /**
     * Report a warning.
     * @param message to report
     */
    public void reportWarning(ErrorEvent message)
    {
        messageQueue.dispatch((byte) 2, message);
    }

    /**
     * Report an invalid attribute error based on <code>e</code>.
     * 
     * @param elementName
     * @param elementAlias
     * @param e                 invalid attribute exception
     */
    public void reportInvalidAttributeError(String elementName,
            String elementAlias,
            InvalidAttributeException e)
    {
        // Always reported as an error, which sets hasFatalError.
        reportInvalidAttributeValue(elementName, elementAlias,
                e.getAttributeName(),
                e.getAttributeValue());
    }

    /**
     * Report an invalid attribute value as an error.
     * @param elementName name of element with the invalid attribute
     * @param attributeName name of the invalid attribute
     * @param attributeValue value of the invalid attribute
     * @param elementAlias
     */
    public void reportInvalidAttributeValue(String elementName,
            String elementAlias,
            String attributeName,
            String attributeValue)
    {
        reportInvalidAttributeWithSeverity(elementName, elementAlias,
                attributeName,
                attributeValue, SEVERITY_ERROR);
    }

    /**
     * Report an invalid attribute dictated by <code>severity</code>.
     * @param elementName name of element with the invalid attribute
     * @param attributeName name of the invalid attribute
     * @param attributeValue value of the invalid attribute
     * @param elementAlias
     * @param severity SEVERITY_INFO, SEVERITY_WARNING or SEVERITY_ERROR
     */
    public void reportInvalidAttributeWithSeverity(String elementName,
            String elementAlias,
            String attributeName,
            String attributeValue,
            int severity)
    {
        // A null argument appears as "null" in the message text.
        String plain = "The value " + attributeValue + " for attribute "
            + attributeName + " of element <" + elementName +
            "> named " + elementAlias + " is invalid.";

        ErrorEvent msg =
                new ErrorEvent(plain, "invalid_attribute",
                        new Object[] { attributeValue, attributeName,
                        elementName, elementAlias });

        // A severity other than 1, 2 or 3 builds the message but reports nothing.
        if(severity == SEVERITY_INFO)
        {
            reportInfo(msg);
        }
        else if(severity == SEVERITY_WARNING)
        {
            reportWarning(msg);
        }
        else if(severity == SEVERITY_ERROR)
        {
            reportError(msg);
        }
    }

    /**
     * Report a missing attribute. Attribute is missing.
     * @param elementName name of element where the attribute is missing
     * @param attributeName name of the missing attribute
     * @param elementAlias
     */
    public void reportMissingAttribute(String elementName,
            String elementAlias,
            String attributeName)
    {
        String plain = "The attribute " + attributeName + " of element <" +
            elementName +
            "> named " + elementAlias + " is missing (it is required).";

        ErrorEvent msg =
                new ErrorEvent(plain, "missing_required_attribute",
                        new Object[] { attributeName, elementName,
                        elementAlias });
        // A missing required attribute is always fatal, whatever the element.
        hasFatalError = true;

        messageQueue.dispatch((byte) 3, msg);
    }

    /**
     * Report unsupported attribute.
     * @param elementName name of element with the unsupported attribute
     * @param attributeName name of the unsupported attribute
     * @param elementAlias
     * @param severity
     */
    public void reportUnsupportedAttribute(String elementName,
            String elementAlias,
            String attributeName,
            int severity)
    {
        String plain = "Unsupported attribute " + attributeName + " in element <" +
            elementName +
            "> named " + elementAlias;

        ErrorEvent msg =
                new ErrorEvent(plain, "unsupported_attribute",
                        new Object[] { attributeName, elementName,
                        elementAlias });

        // A severity other than 1, 2 or 3 reports nothing.
        if(severity == SEVERITY_INFO)
        {
            reportInfo(msg);
        }
        else if(severity == SEVERITY_WARNING)
        {
            reportWarning(msg);
        }
        else if(severity == SEVERITY_ERROR)
        {
            reportError(msg);
        }
    }

    /**
     * Report unsupported attribute as a warning.
     * @param elementName name of element with the unsupported attribute
     * @param elementAlias
     * @param attributeName name of the unsupported attribute
     */
    public void reportUnsupportedAttributeError(String elementName,
            String elementAlias,
            String attributeName)
    {
        // Reported at warning level, so this never sets hasFatalError.
        reportUnsupportedAttribute(elementName, elementAlias, attributeName,
                SEVERITY_WARNING);
    }

    /**
     * reportUnsupportedMotionPath
     * @param fromElementName
     * @param value
     * @param parentName
     * @param toElementName
     */
    public void reportUnsupportedMotionPath(String toElementName,
            String fromElementName,
            String parentName,
            String value)
    {
        reportWarning(new ErrorEvent("unsupported animate motion path",
                "unsupported_animate_motion_path",
                new Object[] { parentName, toElementName, fromElementName,
                    value }));
    }

    /*
     * Reports an unsupported property.
     *
     * @param elementName element name
     * @param elementAlias element's id
     * @param attributeName property name
     */
    public void reportUnsupportedStyleProperty(String elementName,
            String elementAlias,
            String attributeName,
            String unknownPropertyName)
    {
        reportWarning(new ErrorEvent("unsupported style property encountered",
                "unsupported_properties",
                new Object[] { unknownPropertyName, "style",
                    elementName, elementAlias, attributeName }));
    }

    /**
     * Reports invalid and unsupported properties contained in sprops.
     *
     * @param elementName 
     * @param elementAlias 
     * @param sprops 
     */
    public void reportStyleProperties(String elementName,
            String elementAlias, StyleAttributes sprops)
    {
        // Each name list is reported only when it is non-empty, and both may be reported for the
        // same element. The invalid names are reported first, as an error that sets hasFatalError;
        // the unsupported ones follow as a warning.
        String otherNames = sprops.getInheritableNames();
        String deviateNames = sprops.getOtherNames();

        /* First report for invalid properties */
        if(deviateNames.length() > 0)
        {
            reportError(new ErrorEvent("invalid style property encountered",
                    "invalid_attribute_unsupported_properties",
                    new Object[] { sprops.getStyleText(), "style",
                        elementName, elementAlias, deviateNames }));
        }

        /* Then report for unsupported properties */
        if(otherNames.length() > 0)
        {
            reportWarning(new ErrorEvent("unsupported style property encountered",
                    "unsupported_properties",
                    new Object[] { sprops.getStyleText(), "style",
                        elementName, elementAlias, otherNames }));
        }
    }

    /**
     * Reports an unsupported attribute value. 
     *
     * @param oldValue 
     * @param newValue 
     * @param attributeName 
     */
    public void reportUnsupportedAttributeValue(String oldValue,
            String newValue,
            String attributeName,
            String elementPath)
    {
        reportWarning(new ErrorEvent("Unsupported attribute value",
                "unsupported_attribute_value",
                new Object[] { oldValue, newValue, attributeName,
                    elementPath }));
    }

    public void reportUnsupportedFontSize(String oldValue, String newValue,
            String elementPath)
    {
        reportWarning(new ErrorEvent("Font size too small to display",
                "unsupported_font_size",
                new Object[] { oldValue, newValue, elementPath }));
    }

    public void reportInvalidFlowChildren(String fullPath, String elementTag,
            String childTag)
    {
        String plain =
                "Error: Element \"<" + elementTag + ">\" named \"" + fullPath +
                "\" can only contain ONE \"<" +
                childTag + ">\".";

        reportError(new ErrorEvent(plain, "invalid_flow_object",
                new Object[] { elementTag, fullPath, childTag }));
    }

    public void reportInvalidFlowShape(String fullPath, String elementTag,
            String childTag,
            String shapeName)
    {
        String plain =
                "Error: Element \"<" + elementTag + ">\" named \"" + fullPath +
                "\" can only contain Rectangle.  " +
                "<" + childTag + "> named \"" + shapeName + "\" is a round " +
                "rectangle.";

        reportError(new ErrorEvent(plain, "invalid_flow_shape",
                new Object[] { elementTag, fullPath, childTag }));
    }

    public void reportMissingChild(String elementTag, String errorParentPath)
    {
        // Only a warning; this does not set hasFatalError.
        reportWarning(new ErrorEvent("Element must have at least one child.",
                "missing_required_attribute",
                new Object[] { elementTag, errorParentPath }));
    }

    public void reportInvalidPatternImageSize(String patternName,
            String imageName)
    {
        String plain =
                "Error: The size of image \"" + imageName +
                "\" does not match the size of pattern \"" +
                patternName + "\".";

        reportError(new ErrorEvent(plain, "invalid_pattern_image_size",
                new Object[] { imageName, patternName }));
    }

    public void reportInvalidPattern(String patternName)
    {
        reportError(new ErrorEvent("Error: Pattern does not contain image.",
                "invalid_pattern",
                new Object[] { patternName }));
    }

    /**
     * Set the Conversion context
     * @param c conversion context
     */
    public void setContext(PMEConverterContext c)
    {
        context = c;
    }

    /**
     * Sets the content version from the given string ("1.0", "1.1" or
     * "2.0"). Other values are reported as a warning.
     */
    public void setContentVersion(String version)
    {
        // A null version is ignored without a report. An unrecognised value keeps the previous
        // content version and raises a warning. For example, "1.1" gives 2.
        if(version != null)
        {
            if(version.equals("1.0"))
                contentVersion = 1;
            else if(version.equals("1.1"))
                contentVersion = 2;
            else if(version.equals("2.0"))
                contentVersion = 3;

            else
                reportWarning(new ErrorEvent("invalid_content_version",
                        "invalid_content_version",
                        new Object[] { version }));
        }
    }

    /**
     * Sets the outputEncoding, from the XML ?Declaration if present.
     * @param encoding set this as output encoding if not set in app env
     * 
     */
    public void setOutputEncoding(String encoding)
    {
        String retVal = null;

        if(context != null)
        {
            // An encoding set in the context takes precedence over the one passed in.
            retVal = context.getOutputEncoding();
        }

        if(retVal == null)
        {
            retVal = encoding;
        }

        // When neither the context nor the argument supplies an encoding, the current value, UTF-8
        // by default, is kept.
        if(retVal != null)
        {
            outputEncoding = retVal;
        }
    }

    /**
     * Get the version specific extension by property.
     * @param propertyName name of property to extend
     * @return the extension
     */
    public String translateExtension(String propertyName)
    {
        String retVal = propertyName;
        // Without a context, the property name is returned unchanged.
        if(context != null)
        {
            retVal = context.getTranslatedExtension(propertyName);
        }
        return retVal;
    }

    /**
     * Get the background color. If no context is set, return the
     * default value.
     * @return Color the appropriate color to be used as the default background
     * color
     */
    public Color getBackgroundColor() throws ParseException
    {
        // Without a context, the default background colour is used.
        Color retVal = PMEConverterContext.DEFAULT_BG_COLOR;
        if(context != null)
        {
            retVal = context.getBgColor();
        }
        return retVal;
    }

    /**
     * Returns whether complex content should be split.
     */
    public boolean shouldSplitComplex()
    {
        // Defaults to not splitting when no context is set.
        boolean retVal = false;
        if(context != null)
        {
            retVal = context.getSplitComplex();
        }
        return retVal;
    }

    /**
     * Returns the output encoding.
     */
    public String getOutputEncoding()
    {
        return outputEncoding;
    }


    /**
     * Whether we need to validate SVG.
     * @return boolean whether we need to validate SVG.
     */
    public boolean shouldValidateSvg()
    {
        // Validation defaults to on when no context is set.
        boolean retVal = true;

        if(context != null)
        {
            retVal = context.getValidateSVG();
        }

        return retVal;
    }

    /**
     * Return the systemId of current element.
     * @return String systemId
     */
    public String getSystemId()
    {
        return systemId;
    }

    /**
     * Set the systemId of current element
     * @param id current element systemId
     */
    public void setSystemId(String id)
    {
        systemId = id;
    }

    /**
     * Return the publicId of current element.
     * @return String publicId
     */
    public String getPublicId()
    {
        return publicId;
    }

    /**
     * Set the publicId of current element
     * @param id current element publicId
     */
    public void setPublicId(String id)
    {
        publicId = id;
    }

    /** @return true if a fatal error has been reported.
     */
    public boolean hasFatalError()
    {
        return hasFatalError;
    }

    /** Add animation to dependency graph. A circular dependency is reported
     * as an error.
     * @param animation to register
     */
    public void addAnimation(Animation animation)
    {
        try
        {
            // A circular dependency is not passed on to the caller. It is reported as an error,
            // which sets hasFatalError.
            animationGraph.register(animation);
        }
        catch(CircularDependencyException ce)
        {
            String plain =
                    "The <animate> element with id " + ce.getElementId() +
                    " references the id " +
                    ce.getDependencyId() +
                    " which is the cause of a circular dependency.";
            reportError(new ErrorEvent(plain, "circular_dependency",
                    new Object[] { ce.getElementId(),
                    ce.getDependencyId() }));
        }
    }

    /** Add a list of animations to the dependency graph.
     * @param animations to register
     */
    public void addAnimationList(List animations)
    {
        animationGraph.registerAll(animations);
    }

    /** Passes the animation to the dependency graph without sorting it.
     * @param animation to exclude
     */
    public void registerAnimation(Animation animation)
    {
        animationGraph.removeUnsorted(animation);
    }

    /** Create an animation node (sequence).
     * @param targetNode on which to perform animation
     * @param context from which animation was resolved
     * @return animation node 
     */
    public SequenceNode createAnimationNode(VisualNode targetNode,
            AnimationContext context)
    {
        return animationGraph.build(this, targetNode, context);
    }

    /** Associate target of animation with specified handler.
     * @param target
     * @param handler
     */
    public void attachAction(VisualNode target, HotspotHandler handler)
    {
        animationGraph.bindTarget(target, handler);
    }

    /** Resolve specified ID into animation, if possible.
     * @param ID to match
     * @return matching animation
     */ 
    public Animation getAnimationById(String ID)
    {
        return animationGraph.findNode(ID);
    }

    /**
     * Constructs an appropriate Behaviour for the given Element. 
     * 
     * @param element source element
     * @param context to use in determining the appropriate node type
     * @return Behaviour
     */
    public abstract Behaviour createNode(Element element, Environment context);

    // Checks the extension of a referenced file against the element kind.
    public boolean validateExtension(String value, Element line)
    {
        boolean retVal = true;
        // For the listed element codes, a context must have been set first, because it is used
        // here without a null check. All other tags pass with true.
        switch(SvgElements.getElementCode(line.getTagName()))
        {
        case 5 :
        case 36 :
            retVal = context.validateHyperlinkExtension(value);
            break;
        case 14 :
            retVal = context.validateImageExtension(value);
            break;
        case 33 :
            retVal = context.validateAudioExtension(value);
            break;
        default :
            break;
        }
        return retVal;
    }

    /** Set the base URI for this environment.
     * @param uri to set as base
     */
    public void setBaseUri(String uri)
    {
        baseUri = uri;
    }
}
