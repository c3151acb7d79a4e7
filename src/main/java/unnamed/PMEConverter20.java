package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

////////////////////////////////////////////////////////////////////////////////
// Class: PMEConverter20
////////////////////////////////////////////////////////////////////////////////

/**
 * Class to convert SVG files to PME files (version 2.0).
 * 
 * 
 */
public class PMEConverter20 extends SvgToPmeConverter2
{
    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/svgtopme_20/PMEConverter_20.java#1 $";


    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Creates a new PMEConverter20 object.
     */
    public PMEConverter20()
    {
        super();
    }

    ////////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////
    // Abstract Method Implementations
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Registers the inheritable and non-inheritable attributes
     * of the svg, g and a elements.
     * 
     * @param inheritable
     * @param nonInheritable
     */
    public void initRules(Attachment               inheritable,
                             Attachment               nonInheritable)
    {
        // Called from the superclass constructor, before any subclass field initializers run, so
        // it must use only its two arguments.
        inheritable.add("svg", "fill");
        inheritable.add("svg", "stroke");
        inheritable.add("svg", "font-size");
        inheritable.add("svg", "font-family");
        inheritable.add("svg", "font-weight");
        inheritable.add("svg", "font-style");
        inheritable.add("svg", "visibility");

        inheritable.add("g", "fill");
        inheritable.add("g", "stroke");
        inheritable.add("g", "font-size");
        inheritable.add("g", "font-family");
        inheritable.add("g", "font-weight");
        inheritable.add("g", "font-style");
        inheritable.add("g", "visibility");

        inheritable.add("a",   "fill");
        inheritable.add("a",   "stroke");
        inheritable.add("a",   "font-size");
        inheritable.add("a",   "font-family");
        inheritable.add("a",   "font-weight");
        inheritable.add("a",   "font-style");
        inheritable.add("a",   "visibility");

        // fill, stroke and visibility are registered in both attachments, while the font
        // properties are only in the inheritable one.
        nonInheritable.add("svg",  "fill");
        nonInheritable.add("svg",  "stroke");
        nonInheritable.add("svg",  "visibility");

        nonInheritable.add("g",    "fill");
        nonInheritable.add("g",    "stroke");
        nonInheritable.add("g",    "visibility");

        nonInheritable.add("a",    "fill");
        nonInheritable.add("a",    "stroke");
        nonInheritable.add("a",    "visibility");
    }

    /**
     * Converts the SVG element to a PME element.
     * @param element SVG element being converted
     * @param env conversion environment
     * @param parent parent PME element if any, or null
     */
    public PMEElement convertElement(Element     element,
                                     Environment env,
                                     PMEElement   parent)
    {
        String tagName     = element.getTagName();
        int    elementType = SvgElements.getElementCode(tagName);
        String id          = BaseAttributes.getAttribute(element, "id");
        // Every id is flagged before dispatch, even for elements that produce no node.
        // convertAnimateElement uses isFlagged to tell a known id from an invalid reference.
        env.flag(id);

        PMEElement result  = null;


        // element codes as returned by SvgElements.getElementCode()
        switch (elementType)
        {
        // These codes create no node here and return null. They are recorded and converted later
        // by convertAll, after the whole tree exists.
        case 1:
        case 3:
        case 4:
        case 22:
        case 34:
        case 36:
            registerAnimation(element, env, parent);
            break;

        // Creates a group node and is also registered, so convertAll later passes it to
        // convertAnimateElement.
        case 5:
            result = new GroupNode(element, env);
            registerAnimation(element, env, parent);
            break;

        case 6:
            result = new LineNode(element, env);
            break;

        // Only sets the description in the environment and returns null, so nothing is attached to
        // the parent.
        case 9:
            convertDesc(element, env);
            break;

        case 10:
            result = new ShapeNode(element, env);
            break;

        case 13:
            result = new ClipPathNode(element, env);
            break;

        case 37:
            // nothing is created when the parent element has code 27,
            // otherwise this is handled like code 14
            if (SvgElements.getElementCode(((Element) element.getParentNode()).getTagName()) == 27)
            {
                // Leaves result null, so nothing is attached under a code 27 parent.
                break;
            }

        case 14:
            result = new ImageNode(element, env);
            break;

        case 15:
            result = new UseNode(element, env);
            break;

        case 17:
            result = new PathElement(element, env);
            break;

        case 18:
            result = new TSpanNode(element, env);
            break;

        case 19:
            result = new StyleNode(element, env);
            break;

        case 20:
            result = new Rect20(element, env);
            break;

        case 23:
            result = new SvgNode(element, env);
            break;

        case 27:
            result = new TextElement20(element, env);
            break;

        case 28:
            // Only sets the title in the environment and returns null.
            convertTitle(element, env);
            break;

        case 33:
            registerAnimation(element, env, parent);
            break;

        case 35:
            result = new SwitchNode(element, env);
            break;

        // Unknown elements only produce a warning. Null is returned, but convertTree still
        // descends into their children.
        default:
            env.reportWarning(new ErrorEvent("Unsupported Element type: " + tagName,
                                                       "unsupported_element",
                                                       new Object[]{tagName}));
            break;
        }

        return result;
    }

    /**
     * Creates an animation for each graphic child element of the given
     * element, using the child as the trigger target.
     *
     * <p>Children without an id are given a generated one. If
     * <code>linked</code> is set, the created animations are also recorded
     * under the element's <code>xlink:href</code> reference.</p>
     *
     * @param element The element whose children are processed
     * @param targetElement If not null, the element used to create the
     *   triggers instead of <code>element</code>
     * @param env The current environment
     * @param behaviour The behaviour of the created animations
     * @param target The target of the created animations
     * @param linked Whether the animations are recorded for the href reference
     */
    public void convertAnimations(Element     element, 
                Element     targetElement,
                Environment env,
                Behaviour     behaviour,
                Target        target,
                boolean        linked)
    {
        // Every qualifying child gets its own Animation. Each one shares this element's id,
        // behaviour and target, and only the trigger differs.
        NodeList  children = element.getChildNodes();

        String       id       = BaseAttributes.getAttribute(element, "id");
        List      animations = new LinkedList();


        for (int i=0; i < children.getLength(); i++)
        {
            Node     nd    = children.item(i);

            if ((nd.getNodeType() != Node.ELEMENT_NODE) || !SvgElements.isGraphic(nd.getNodeName()))
            {
                // Only graphic elements can be targets of animations
                continue;
            }

            String    childId = ((Element)nd).getAttribute("id");

            // Give unnamed children a generated id
            if (childId.equals(""))
            {
                // The sequence keeps generated ids distinct. Writing the id back into the DOM
                // makes the child keep it for the rest of the conversion.
                childId = "$unnamed$" + env.nextSequence();

                ((Element)nd).setAttribute("id", childId);
            }

            Trigger trigger;

            if (targetElement == null)
            {
                // Without a separate targetElement, the trigger is built from element itself.
                trigger = Trigger.createActivateTrigger(childId, element, env);
            }
            else
            {
                trigger = Trigger.createActivateTrigger(childId, targetElement, env);
            }

            Animation anim = new Animation(id, trigger, behaviour, target);

            env.addAnimation(anim); 

            // Linked animations are created with null behaviour and target. convertSetElement
            // fills them in when the referenced element is converted.
            if (linked) animations.add(anim);   
    
        } // end action elements loops

        if (linked) {
            // linked is true only when the href starts with '#', so substring(1) drops that '#';
            // for example "#fade" is mapped under "fade".
            String id2 = element.getAttribute("xlink:href");
            // Register global hook
            AElementAnimation animTag = new AElementAnimation(id, animations);   
            env.addMapping(id2.substring(1), animTag);
        }
    } // end convertAnimations


    /**
     * Converts an element whose animations are created for its children.
     * The behaviour and target are taken from the animation referenced by
     * <code>xlink:href</code>, or created from the element itself if it
     * has no such reference.
     *
     * @param element Element to convert
     * @param env Conversion environment
     * @param parent parent PME element if any, or null
     */
    public void convertAnimateElement(Element element,  Environment env, PMEElement parent)
    {    
        Target target;
        Behaviour behaviour;
        String id = BaseAttributes.getAttribute(element, "id");
        String tagName = element.getTagName();
        Animation refAnim;
        Element actionElem;
        boolean linked;
        // Get the animate element that defines this one;
        if( element.getAttribute("xlink:href").startsWith("#")) {
            String id2 = element.getAttribute("xlink:href");
            refAnim = env.getAnimationById(id2.substring(1));
            // The referenced animation is already converted, so its behaviour and target are
            // reused directly.
            if ( refAnim != null ) {
                 linked = false;
                 behaviour = refAnim.getSpec();
                 target = refAnim.getTarget();
                 actionElem = null;
            } else {
                 // Not converted yet: the animations are linked and left empty until the
                 // referenced element supplies behaviour and target.
                 linked = true;
                 behaviour = null;
                 target = null;
                 actionElem = null;
                 // Reported only when the id never occurred in the tree; a flagged id may still be
                 // converted later in convertAll.
                 if (!env.isFlagged(id2.substring(1))){
                     // Report Invalid Animation ref
                     env.reportInvalidAttributeValue(tagName, id, "xlink:href", id2.substring(1));
                 }
            }
        } else {
            // Create settings
            linked = false;
            behaviour = env.createNode(element, env);
            target = Target.create(element, env, parent);
            actionElem = null;
        }

        convertAnimations(element, actionElem, env, behaviour, target, linked);
    }

    /**
     * Converts a <code>set</code> style element to an animation and
     * applies its behaviour and target to the animations recorded
     * under its id.
     *
     * @param element Element to convert
     * @param env Conversion environment
     * @param parent parent PME element if any, or null
     */
    public void convertSetElement(Element element, Environment env, PMEElement parent)
    {
        Trigger trigger = Trigger.createTrigger(element, env);

        String id;
        Behaviour behaviour = env.createNode(element, env);

        Target target = null;
        // Code 34 elements get a null target, since isAnimatable is false only for that code.
        if (isAnimatable(element)) {
        	target = Target.create(element, env, parent);
        }
        // No behaviour: the missing or invalid attributeName was already reported.
        if (behaviour == null)
            return;

        id = BaseAttributes.getAttribute(element, "id");
        Animation anim = new Animation(id, trigger, behaviour, target);

        env.addAnimation(anim); 

        // Animations created earlier by convertAnimations for an href to this id now receive this
        // element's behaviour and target.
        if ( env.hasMapping(id)) {
            List animIds = new LinkedList();
            //This animation is being grouped by an <a> element
            List parentAnims = env.getMapping(id);
            for ( int x=0; x < parentAnims.size(); x++) {
                AElementAnimation animInfo = (AElementAnimation)parentAnims.get(x);
                List animations = animInfo.getAnimations();
                for (int y=0; y < animations.size(); y++) {
                   Animation refAnim = (Animation)animations.get(y);
                   refAnim.setTarget(target);
                   refAnim.setSpec(behaviour);
                   animIds.add(refAnim);
                }
            }
            // All updated animations are passed as one list, which is empty if the mappings held
            // none.
            env.addAnimationList(animIds);
        }
        // A missing begin defaults to "", so only an exact "indefinite" is registered separately.
        String startTime = 
            BaseAttributes.getAttributeOrDefault(element, "begin", "");

        // Animations with "begin=indefinite" are registered separately
        if (startTime.equals("indefinite")) {
            env.registerAnimation(anim);
        }
    }

    /**
     * Initializes the environment for SVG to PME 2.0 conversion.
     * 
     * @param context the context in which the converter is run 
     * @return a converter environment
     */
    public Environment createContext(PMEConverterContext context)
    {
        Environment env = new ConverterStateImpl();

        // Locks the same Vector as addListener, so the list cannot change while it is copied into
        // the environment.
        synchronized (listeners)
        {
            for (ConversionListener listener : (Vector<ConversionListener>) listeners)
            {
                env.addValidator(listener);
            }
        }

        // The context may be null when convert runs before setConverterContext.
        env.setContext(context);
        return env;
    }

    /**
     * Instantiates and returns a document writer using the given OutputStream.
     * @param oStream
     * @return DocumentWriter instance built with given oStream
     */
    public DocumentWriter createWriter(OutputStream oStream) 
                                           throws IOException, 
                                                  ValueOutOfBoundsException, 
                                                  MaxFileSizeException,
                                                  UnsupportedEncodingException
    {
        return new StreamEncoder(oStream);
    }

    /**
     * Method called after all the nodes have been converted.
     *
	 * @param env Conversion environment
     */
    public void finishConversion(Environment env)
    {
        // No further processing is needed.
    }


} // end class PMEConverter20
