package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import org.apache.xerces.dom.TreeWalkerImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;

/**
* Takes a root DOM (Document Object Model) element as input, and 
* invokes a series of builder objects to build a PME scene model.
*/

public class SceneBuilder {
    /**
     * skip
     */
    public static final String svnId = "$Id: //depot/projects/workshop/3.0/src/com/example/media/internal/converter/svgtopme/svgtopme_383/SceneBuilder.java#4 $";
    
    /**
     * Reference to a builder object for  shapes. 
     * 
     */
    private VisualObjectBuilder shapeBuilder;

    /**
     * Reference to a builder for animation  elements.
     * 
     */
    private AnimationElementBuilder animationBuilder;
    
    /**
     * Builds forms and their submission and reset actions from elements in the XForms namespace.
     * XForms controls are built through shapeBuilder instead.
     */
    private XFormsElementBuilder xformsBuilder;

    
    
    /**
     * The scene that is build from the DOM.
     * 
     */
    private Scene scene;
    
    
    /**
     * Reference to the outer <svg> element as an SVG object.
     * The reference is initially set to null, and is
     * set when the first SVG element is encountered in the DOM.
     * 
     */
    private Svg root;

    /**
     * Actions whose target form has not been built yet, keyed by form name. Each key maps to a
     * set, so a holder added twice is kept once. The entry is removed when the form is built.
     */
    private Map pendingActions;
   
    

    
    /**
     * Indicates a flag is turned off.
     * 
     */
    private final static int FLAG_OFF = 0;

    /**
     * Indicates a flag is true.
     * 
     */
    private final static int FLAG_ON = 1;

   
    
    /**
     * UnresolvedAnchor entries for hrefs starting with "#". They are matched against scene
     * behaviors only after the whole document has been walked, so a link may point forward.
     */
    private List pendingLinks;

    /**
     * Every SwitchGroup built during the walk, in document order. Their selected child is looked
     * up by id after the walk.
     */
    private List switchGroups;

    
    /**
     * All three builders share this context. It supplies id lookups and error reporting, and holds
     * the fills and strokes that buildScene resolves at the end.
     */
    private SvgEnvironment context;
    
    /**
     * Boolean flags taken from xml:space and passed to the text builders through
     * currentPreserveSpace. processSvgElement and processXFormsElement push one entry before a
     * node's children are walked, and walkChildren pops one afterwards. A child therefore sees the
     * value of its nearest ancestor that sets xml:space.
     */
    private Stack preserveSpaceStack;
        


    /**
     * All builders report into, and look up through, the same context.
     */
    public SceneBuilder(SvgEnvironment context) {
        shapeBuilder = new VisualObjectBuilder(context);
        animationBuilder = new AnimationElementBuilder(context);
        xformsBuilder = new XFormsElementBuilder(context);
        pendingActions = new HashMap();
        pendingLinks = new ArrayList();
        switchGroups = new ArrayList();
        this.context = context;
        preserveSpaceStack = new Stack();
    }
    
    
    /**
     * Builds a new scene from a DOM source.
     * Iterates over the contents of the DOM and invokes 
     * <code>walkChildren</code> to process each element, then
     * resolves the references between the built objects.
     * 
     * @param root the outermost DOM element to use as a root for iteration.
     * 
     * @throws InvalidAttributeException if a PME attribute value cannot be 
     *         created
     * 
     */   
    public Scene buildScene(Element root) 
        throws InvalidAttributeException {
                
        // Reset the model.
        scene = new Scene();
        // Cleared so that the first Svg built during this walk becomes the root.
        this.root = null;

        if (root != null) {
            // Only element nodes are visited, so text and comment nodes never reach dispatchNode.
            // The walker starts on root itself and cannot move past it, so the sibling loop in
            // walkChildren stops after root.
            TreeWalker walker = new TreeWalkerImpl(root, 
                NodeFilter.SHOW_ELEMENT, null, true);
            
            if (walker.getCurrentNode() != null) {
                // root is dispatched with a null parent, so it is attached nowhere. It becomes the
                // scene root only if it builds an Svg.
                walkChildren(walker, null, false);
            }
        }

        // Null when no Svg element was built.
        this.scene.setRoot(this.root);
        
        // The post-walk steps run in a fixed order. processAnimations resolves targets and appends
        // derived animations. processIndexedChildren then records positions in the behavior list
        // and replaces those entries in place. Links are resolved last and only append behaviors.
        processAnimations(this.scene.getBehaviors());
        processIndexedChildren(this.scene.getBehaviors());
        resolveSwitchGroups();
        context.resolvePendingFills();
        context.resolvePendingStrokes();
        resolveLinks();
        return scene;
    }
    
    
    

    /**
     * Return the scene graph that was converted from SVG .
     * 
     * @return the scene definition output of the builder
     * 
     */   
    public Scene getScene() {
        if (scene != null) {
            // The parameter is added on every call, but only once a scene exists; before
            // buildScene this method returns null.
            String version = "3.0.0.".concat("5");
            
            scene.putParam ("SVGC Version", version);
        }
        
        return scene;
    } 
    
    /**
     * Invokes dispatchNode recursively to process each child element.  
     * @param walker the current tree walker navigation object.
     * @param parent the parent SceneNode element that is the current 
     *             top of the stack.
     * @param preserveWhitespace when true, the created objects are
     *           registered as named elements of the scene instead of
     *           being added to their parent.
     * 
     * @throws InvalidAttributeException when an attribute value cannot be 
     *         created for a  PME property class.
     */
    private void walkChildren(TreeWalker walker, SceneElement parent, 
        boolean preserveWhitespace) throws InvalidAttributeException {

        // Visits the walker's current node, then its subtree, then each following sibling. The
        // loop ends only through the break when no sibling is left. The walker then rests on the
        // last sibling, and the caller moves it back with parentNode.
        final boolean loopBack = true;

        while (loopBack) {
            // A fresh result for each node, so flags such as skipChildren never carry over to a
            // sibling.
            NodeResult result = new NodeResult();
            
            dispatchNode (walker.getCurrentNode(), parent, result);
    
            if (result.result != null) {
                if (result.isDescription) {
                    // Only a desc or title directly under the root Svg becomes a scene parameter,
                    // and only the first one with a given name; later ones are dropped. The cast
                    // holds because only DescriptionElement results set isDescription.
                    if (root == parent && 
                        scene.getParam (result.result.getName()) == null) {
                        scene.putParam (result.result.getName(), 
                            ((DescriptionElement)result.result).text);
                    }
                }
                else if (preserveWhitespace) {
                    scene.putNamedElement (result.result.getName(), 
                        result.result);
                }
                else if (parent instanceof Container) {
                    ((Container)parent).addChild (result.result);
                }
            }

            // The first Svg built becomes the root. Until then, children are walked with a null
            // parent, so elements outside the outer svg are not attached.
            if (root == null && result.result instanceof Svg) {
                root = (Svg)result.result;
            }

            if (!result.skipChildren) {
                if (walker.firstChild() != null) {
                    walkChildren (walker, 
                         (root == null ? null : result.result), 
                         (result.preserveWhitespace ? true : preserveWhitespace));

                    // Returns the walker to this node so that nextSibling continues on this level.
                    walker.parentNode();
                }
             }
             // Popped after the children, so they still see this node's xml:space value.
             popXmlSpace();

            // When there is no next sibling, the walker does not move.
            if (walker.nextSibling() == null) {
                break;
            }

        }
       
    }


    /**
     * Invoked by walkChildren to identify  elements. 
     * It identifies and invokes the appropriate builder object  
     * according to the namespace of the input node. Any PME object 
     * created by the builder is returned in the result.
     * 
     * @param node the input DOM tree node to be processed
     * @param parent current parent node of the node being processed
     * @param result object in which to return the created object
     * 
     * @throws InvalidAttributeException when an attribute value 
     *         cannot be created for a  PME property class.
     */ 
    private void dispatchNode(Node node, SceneElement parent, NodeResult result) 
        throws InvalidAttributeException {


        // A null namespace, or any namespace other than XForms, takes the SVG path, since equals
        // on the constant is false for null.
        if (XFormsElements.NAMESPACE_URI.equals (node.getNamespaceURI())) {
            processXFormsElement (node, parent, result);
        } else {
            processSvgElement (node, parent, result);
        }
    } 

    private void processSvgElement (Node node, SceneElement parent, NodeResult result)
                throws InvalidAttributeException {
        
        result.result = null;

        if (node instanceof Element) {
            Element element = (Element)node;
            // Pushed for every element, including those the switch ignores, so the pop in
            // walkChildren has an entry to remove.
            pushXmlSpace (element);
            // Element codes not listed build nothing, but their children are still walked with a
            // null parent.
            switch (SvgElements.getElementCode(element.getTagName())) {
                case 5:
                    result.result = shapeBuilder.buildAnchor (element);
                    processLink (element, result.result);
                    break;
                    
                case 6:
                    result.result = shapeBuilder.buildCircle (element);
                    break;
                    
                case 23:
                    // build the SVG container shape
                    result.result = shapeBuilder.buildSvg (element);
                    
                    if (result.result != null) {
                        final Color bgColor = 
                            ((Svg)result.result).getBackground();
                        if (bgColor != null) {
                            // Each Svg with a background overwrites the scene background, so the
                            // last one in document order wins.
                            scene.setBackground(bgColor);
                        }
                    }
                    break;
                    
                case 10:
                    result.result = shapeBuilder.buildEllipse (element);
                    break;
                    
                case 13:
                    result.result = shapeBuilder.buildGroup (element);
                    break;
                    
                case 14:
                    result.result = shapeBuilder.buildImage(element);
                    break;
                    
                case 15:
                    result.result = shapeBuilder.buildLine(element);
                    break;
                    
                case 17:
                    result.result = shapeBuilder.buildPath(element);
                    break;
                    
                case 18:
                    result.result = shapeBuilder.buildPolygon(element);
                    break;
                    
                case 19:
                    result.result = shapeBuilder.buildPolyline(element);
                    break;
                    
                case 20:
                    boolean clip = false;
                    // Inside a FlowRegion the rect is built clipped and must be the region's only
                    // child. A later child is reported and nothing is built; the break leaves the
                    // switch, not just the if.
                    if (parent instanceof FlowRegion) {
                        if (((FlowRegion)parent).childCount() != 0) {
                            context.reportInvalidFlowChildren (
                                parent.getName(), "flowDiv", "flowPara");
                            break;
                        }
                        clip = true;
                    }
                    
                    result.result = shapeBuilder.buildRect(element, clip);
                    break;
                    
                case 27:
                    result.result = 
                        shapeBuilder.buildText (element, currentPreserveSpace());
                    break;
                    
                case 40:
                    // Children are not walked and no scene element is built. Only the handler,
                    // when one is created, goes to the scene.
                    result.skipChildren = true;
                    FontFaceSource colorSet = 
                        animationBuilder.createFontFace (element, parent);
                    if (colorSet != null) {
                        this.scene.addHandler (colorSet);
                    }
                    break;
                   
                case 4:
                    // Animation elements build no scene element, so their children are walked with
                    // a null parent.
                    this.scene.addBehavior (
                        animationBuilder.createAnimate(element, parent));
                    break;
                    
                case 9:
                    // parses a text string <desc>
                    result.result = new DescriptionElement (this, "desc",
                        shapeBuilder.getTextContent(element, currentPreserveSpace()));
                    result.isDescription = true;
                    break;

                case 28:
                    // parses a text string <title>
                    result.result = new DescriptionElement (this, "title",
                        shapeBuilder.getTextContent(element, currentPreserveSpace()));
                    result.isDescription = true;
                    break;

                case 8:
                    // contained objects are registered as named elements
                    result.preserveWhitespace = true;
                    break;

                case 43:
                    // No scene element is built; the pattern is only registered with the context.
                    // The main walker still visits the pattern's children.
                    processPattern (element);
                    break;
 
                case 1:
                    this.scene.addBehavior 
                        (animationBuilder.createAnimateColor(element, parent));
                    break;
                    
                case 3:
                    this.scene.addBehavior 
                        (animationBuilder.createAnimateTransform
                            (element, parent));
                    break;
                    
                case 22:
                    this.scene.addBehavior (
                       animationBuilder.createSet(element, parent));
                    break;

                case 35:
                    SwitchGroup container = shapeBuilder.buildSwitch (element);
                    result.result = container;
                    
                    if (container != null) {
                        switchGroups.add (container);
                    }
                    break;

                case 2:
                    //process the motion element
                    AnimateMotion motion = 
                        animationBuilder.createAnimateMotion(element, parent);
                    scene.addBehavior(motion);

                    // if the motion is valid, attempt to create and 
                    // process the rotate component. Do this only if 
                    // no rotation has been specified in the original 
                    // motion element
                    
                    if (motion != null) {
                        String rotator = motion.getPathRef();
                        
                        if (rotator == null) {
                            AnimateMotion rotate = 
                                animationBuilder.createRotateAnimation (motion);
                            
                            if (rotate != null) {
                                scene.addBehavior(rotate);
                            }
                        }
                    }               
                    break;


                case 24:
                    // Children are skipped because findForeignObject takes the foreignObject child
                    // directly from the DOM.
                    result.result = findForeignObject (element, parent);
                    result.skipChildren = true;
                    break;
                    
                case 33:
                    // After the warning, this element is handled the same way as the other audio
                    // code.
                    context.reportWarning (
                        new ErrorEvent(
                            "Found <audioclip> which is no longer supported.",
                            "audioclip_deprecated",
                            new Object[] {"audioclip"}));
                    scene.addBehavior(animationBuilder.createAudio(element, parent));
                    break;
                    
                case 45:
                    scene.addBehavior(animationBuilder.createAudio(element, parent));
                    break;
                     
                case 36:
                    scene.addBehavior(animationBuilder.createLoadScene(element, parent));
                    break;
                    
                case 46:
                    result.result = shapeBuilder.buildFlow (element);
                    break;
                    
                case 50:
                    result.result = shapeBuilder.buildFlow (element);
                    break;
                    
                case 49:
                    // Assumes the parent is a Flow; any other parent type fails at the cast. A
                    // Flow that already has a paragraph rejects this child, and nothing is built.
                    if (((Flow)parent).hasPara()) {
                        context.reportInvalidFlowChildren (parent.getName(), 
                            "flow", "flowDiv");
                        break;
                    }
                    
                    result.result = shapeBuilder.buildFlowRegionAlt (element);
                    break;
                    
                case 47:
                    // Same assumption about the parent. A Flow accepts only one region.
                    if (((Flow)parent).hasRegion()) {
                        context.reportInvalidFlowChildren (parent.getName(), 
                            "flow", "flowRegion");
                        break;
                    }
                    
                    result.result = shapeBuilder.buildFlowRegion (element);
                    break;
                    
                case 48:
                    // The parent must be a FlowDiv, and a paragraph is accepted only as its first
                    // child.
                    if (((FlowDiv)parent).childCount() != 0) {
                        context.reportInvalidFlowChildren (parent.getName(), 
                            "flowDiv", "flowPara");
                        break;
                    }
                    
                    result.result = shapeBuilder.buildFlowPara (element, 
                        currentPreserveSpace());
                    break;
            }
        }
    }
    
    
    /**
     * Returns the object built for the first foreignObject that is a direct child of node, or null
     * when there is none. getElementsByTagName returns descendants at any depth in document order,
     * hence the parent check.
     */
    private SceneElement findForeignObject (Element node, SceneElement parent) {
        SceneElement rv = null;

        if (node == null) {
            return null;
        }
        
        NodeList children = node.getElementsByTagName("foreignObject");
        
        if (children.getLength() > 0) {
            for (int i=0; i < children.getLength(); i++) {
                Element child = (Element)children.item(i);
                
                if (child.getParentNode() == node) {
                    rv = shapeBuilder.buildForeignObject (child);
                    break;
                }
            }
        }
        

        if (node.getChildNodes().getLength() > 1) {
        }
    
        return rv;
    }
    
    private void processXFormsElement (Node node, SceneElement parent,
        NodeResult result) throws InvalidAttributeException {


        result.result = null;

        // Elements are matched by local name. Every handled element has its children skipped.
        // Unknown ones build nothing, and their children are still walked.
        if (node instanceof Element) {
            Element element = (Element)node;
            pushXmlSpace (element);
            Form f;
            switch (XFormsElements.getElementId(element.getLocalName())) {
                case 2:
                    f = xformsBuilder.buildForm (element);
                    
                    if (f != null) {
                        // Find and attach any actions that are pending
                        // for this form and remove them from the list
                        // of unresolved actions.
                        Iterator forms =  
                            removePendingActions (f.getName());
                        if (forms != null) {
                            for (; forms.hasNext(); ) {
                                Object action = forms.next();
                                if (action instanceof ActionHolder) {
                                    bindAction ((ActionHolder)action, f);
                                }
                            }
                        }

                        
                        // Added after binding so that actions later in the document find the form
                        // through findXForm.
                        this.scene.addForm (f);
                    }

                    result.skipChildren = true;
                    break;
                    
                case 1:
                    result.skipChildren = true;
                    // Controls become scene elements and are attached like shapes. Forms,
                    // submissions and resets produce no scene element.
                    result.result = 
                        shapeBuilder.buildXFormsControl (element, "input", 1);
                    break;
                    
                case 6:
                    result.skipChildren = true;
                    result.result = 
                        shapeBuilder.buildXFormsControl (element, "textarea", 6);
                    break;
                    
                case 4:
                    result.skipChildren = true;
                    result.result = 
                        shapeBuilder.buildXFormsControl (element, "select1", 4);
                    break;
                    
                case 5:
                    result.skipChildren = true;
                    ActionHolder submission = 
                        xformsBuilder.buildSubmission (element);
                    // A null holder, returned when an attribute is missing, is ignored by
                    // resolveAction.
                    resolveAction (submission);
                    break;
                    
                case 7:
                    result.skipChildren = true;
                    ActionHolder reset = xformsBuilder.buildReset (element);
                    resolveAction (reset);
                    break;


                default:
                    break;
            }
        }
    }

    /**
     * Binds an action to its target form if that form has already been
     * built; otherwise the action is kept pending until the form is found.
     * 
     */    
    private void resolveAction (ActionHolder action) {
        if (action != null) {
            CustomAction ca = action.getAction();
            // Only SubmissionItem and SubmitAction actions are bound or kept pending; other action
            // types are dropped.
            if (ca != null && 
                (ca instanceof SubmissionItem || ca instanceof SubmitAction)) {
                Form f = findXForm (ca.getTargetForm());
                if (f != null) {
                    bindAction (action, f);
                } else {
                    // The target form follows the action in the document;
                    // keep the action until the form is built.
                    addPendingAction (ca.getTargetForm(), action);
                }
            }
        }
    }

    /**
     * Attaches the action's markup to the form and adds the action
     * to the scene.
     * 
     */        
    private void bindAction (ActionHolder action, Form f) {
        CustomAction ca = action.getAction();
        // Same type filter as resolveAction, since pending actions reach this method without
        // passing through it again.
        if (ca != null && 
                (ca instanceof SubmissionItem || ca instanceof SubmitAction)) {
            attachAction (action, f);
            scene.addBehavior (ca);
        }
    }

    /**
     * Function to look up a XForm in the scene by name.
     * 
     */     
    private Form findXForm (String key) {
        Form rv = null;

        // A null name never matches a form.
        if (key == null) {
            return null;
        }

        rv = scene.getForm (key);
        return rv;
    }    

    private void attachAction (ActionHolder action, Form f) {
        // append the action's markup to the form
        if (action != null && f != null) {
            // Actions without markup are still bound; only the markup step is skipped.
            if (action.getMarkup() != null) {
                f.appendMarkup (action.getMarkup());
            }
        }
    }

    /**
     * Function to map a list of untargeted actions keyed to their proper form.
     * 
     */
    private void addPendingAction (Object target, ActionHolder action) 
        throws IllegalArgumentException {
        
        if (action == null) {
            throw new IllegalArgumentException 
                ("Cannot add a null custom action container to the "
                 + "collection of unresolved custom actions");
        }
        
        // The set collapses a holder added twice.
        addToMultiMap (pendingActions, target, action);
    }



    
    /**
     * Function to return the iterator set of actions keyed on the parameter
     * object.
     * 
     */
    private Iterator removePendingActions (Object target) 
        throws IllegalArgumentException {
        
        if (target == null) {
            throw new IllegalArgumentException 
                ("Cannot resolve custom actions for a null key");
        }
        
        Iterator retVal = null;
        // Removing the entry ensures each pending action is bound at most once. Null means no
        // actions were waiting.
        Set set = (Set)pendingActions.remove (target);
        
        if (set != null) {
            retVal = set.iterator();
        }
        
        return retVal;
    }
    



    
    /**
     * Function to process a <pattern> element. Looks at the children of this 
     * element node for an <image> element. If one is found, constructs
     * a <tt>Pattern</tt> with it and registers it with the context.
     * 
     * If this method cannot process the pattern, then it reports an error.
     * 
     */    
    private void processPattern (Element patternElem) {
        final String patternId = 
            BaseAttributes.getAttribute (patternElem, "id");
        TreeWalker walker = 
            new TreeWalkerImpl (patternElem, NodeFilter.SHOW_ELEMENT, null, true);

        Image image = null;
        // Missing x, y, width and height default to 0.
        float x = 0.0f;
        float y = 0.0f;
        float width = 0.0f;
        float height = 0.0f;
        String patternUnits = BaseAttributes.getAttribute (patternElem, 
            "patternUnits");
        
        boolean ok = false;
        
        try {
            x = BaseAttributes.getFloatAttribute (patternElem, 
                "x", 0.0f);
            y = BaseAttributes.getFloatAttribute (patternElem, 
                "y", 0.0f);            
            width = BaseAttributes.getFloatAttribute (patternElem, 
                "width", 0.0f);
            height = BaseAttributes.getFloatAttribute (patternElem, 
                "height", 0.0f);            
        } catch (InvalidAttributeException e) {
            // On an invalid number, nothing is registered and no further pattern error is
            // reported.
            context.reportInvalidAttributeError (patternElem.getLocalName(),
                    BaseAttributes.getAttribute (patternElem, 
                        "id"), e);
            return;
        }
        
        // Create a pattern object...
        Pattern2 pattern = 
            new Pattern2 (patternId, PatternUnits.fromString (patternUnits), x, y);

        // get child of the <pattern> element
        Node currentNode = walker.firstChild();

        // Only direct children are examined, since the walker moves by nextSibling from the first
        // child. The first image child is used and any later one is ignored.
        while (currentNode != null) {
            // ...and check each <pattern> child until the <image> is found
            if (!currentNode.getLocalName().equals ("image")) {
                currentNode = walker.nextSibling();
                continue;
            }
                
            image = shapeBuilder.buildImage ((Element)currentNode);
            
            // Check <pattern>'s width and height against input image's
            // width and height. If not the same, then the pattern is
            // invalid and an error is reported.
            if (image != null && (image.getHeight() != height || 
                    image.getWidth() != width)) {
                // Exact comparison: with width="100" and height="50", a 100 by 50 image passes,
                // while a 100 by 60 image ends here. The pattern is then not registered, and no
                // missing-image error follows.
                context.reportInvalidPatternImageSize (BaseAttributes.
                        getAttribute (patternElem, "id"),
                        BaseAttributes.getAttribute (
                            (Element) currentNode, "id"));
                return;
            }
            pattern.setImage (image);
            context.putIdTarget(patternId, pattern);
            ok = true;
            break;
        }


        // Reached when no direct child is an image.
        if (!ok) {
            // Report error - pattern has no <image> element.
            context.reportInvalidPattern (patternId);
        }

    }
    
    
 
 
    
    
    /**
     * Gets the multimap set corresponding to a key.
     * 
     */
    private static Set getSetForKey (Map map, Object key)
    {
        return map.containsKey(key) ? (Set)map.get(key) : null;
    }
    
    
    /**
     * Adds an item to the multimap.
     * 
     */
    private static void addToMultiMap (Map map, Object key, Object value)
    {
        Set set = getSetForKey (map, key);
        
        // Sets are created on first use, so a key never maps to an empty set.
        if (set == null) {
            set = new HashSet();
            map.put (key, set);
        }
        
        set.add (value);
    }


    /*
     * Process the hyperlink described by this SVG anchor element.
     * If an href is present, creates an action to do the
     * hyperlink when the node is activated. 
     */
     
    private void processLink (Element anchor, SceneElement anchorNode) {
        String link = SVGAttributes.getHref(anchor);
        
        if (link != null) {
            // The anchor's activate event, with no offset, starts the linked behavior.
            TimedTrigger target = 
                new TimedTrigger (anchorNode, EventType.activate, 0.0f);
            
            if (link.startsWith("#")) {
                // A local reference such as "#intro" is stored as "intro" and matched against
                // scene behaviors after the walk.
                pendingLinks.add (new UnresolvedAnchor(link.substring(1), 
                    target, anchorNode));
            } else {
                // This is not an internal reference. We need to process it as
                // an external document request.
                String id = BaseAttributes.getAttribute (anchor, "id");
                Hyperlink hyperlink = new Hyperlink (id == null ? null : id + "^link", "a", link);
                
                hyperlink.addTrigger (target);
                scene.addBehavior(hyperlink);
            }
        }
    }


    /*
     * From the list of unresolved links, prepare the hyperlinks 
     */
     
    private void resolveLinks() {
        Iterator it = pendingLinks.iterator();

        while (it.hasNext()) {
            UnresolvedAnchor anchor = (UnresolvedAnchor)it.next();
            String id = anchor.getAnchorId();
            Behavior target = 
                scene.getBehavior (id);

            // Ids that match no behavior are skipped without an error.
            if (target == null) {
                continue;
            }

            // remove the indefinite trigger on the target
            target.removeIndefiniteTrigger();

            // add an activation trigger on the unresolved scene element
            target.addTrigger (anchor.getTarget());
                                                                        
            scene.addElement(anchor.getNode());
        }
    }
    
    /**
     * Resolves the trigger and target references of all behaviors,
     * validates the animated attributes and adds the derived animations
     * to the scene.
     **/
    private void processAnimations (Iterator behaviorIterator) {
        if (behaviorIterator == null) {
            return; 
        }
        
        // New behaviors are collected here to avoid concurrent modification
        // during traversal
        List newBehaviors = new Vector();

        while (behaviorIterator.hasNext()) {
            final Behavior behavior = (Behavior)behaviorIterator.next();
            // Triggers may name behaviors as well as elements (FLAG_ON). Targets below use
            // FLAG_OFF, which reports a behavior as an invalid target.
            resolveReferences (behavior.triggerIterator(), behavior);

            if (behavior instanceof TimingBehavior) {
                final TimingBehavior timeBehavior = (TimingBehavior)behavior;
                resolveReferences 
                    (timeBehavior.endTriggerIterator(), timeBehavior);

                if (timeBehavior instanceof AnimateValues) {
                    final AnimateValues animator = (AnimateValues)timeBehavior;

                    // If no target is set, look it up by name and
                    // validate that its attribute can be animated.
                    if (animator.getTarget() == null) {
                        SceneElement target = findElementReference (
                            animator.getTargetName(), animator, 
                                FLAG_OFF);

                        if (target != null) {
                            // The target is set only when the lookup succeeds and the attribute
                            // may be animated; otherwise it stays null.
                            if (validateAnimatable(animator.getAttributeName(), target,
                                    animator)) {
                                animator.setTarget (target);

                            }
                        }
                    }

                    if (animator.getAttributeName().equals("currentChild")) {
                        // need to process the switchgroup  childIds to ensure
                        // they have corresponding subchildren
                        validateValues(animator);
                    } else if (animator.getAttributeName().equals ("r")) {
                        // split the r into rx and ry
                        NumberAnimation r = 
                            (NumberAnimation)animator;


                        NumberAnimation ry = 
                            NumberAnimation.copyOf (r);



                        // copy out an animator and set it to animate ry
                        // then set itself to rx
                        ry.setAttributeName ("ry");
                        newBehaviors.add (ry);
                        r.setAttributeName ("rx");
                    }

                    // A non-null path reference is used as an element id. The
                    // rotation animation is created only when that element is found and its
                    // attribute is accepted.
                    if (animator instanceof AnimateMotion && ((AnimateMotion)animator).getPathRef() != null) {
                        SceneElement target = findElementReference (
                            ((AnimateMotion)animator).getPathRef(),
                            animator, FLAG_OFF);

                        if (target != null) {
                            if (validateAnimatable(animator.getAttributeName(), 
                                    target, animator)) {
                                // apply the target to the motion and add
                                // a rotation animation for it
                                this.animationBuilder.applyAnimationSource (target, 
                                    (AnimateMotion)animator);
                                AnimateMotion rotate = 
                                    (AnimateMotion) animator;
                                newBehaviors.add (
                                    animationBuilder.createRotateAnimation (rotate));
                            }
                        }
                    }
                } else if (timeBehavior instanceof TimingContainer) {
                    // Recursion covers nested containers. Each level adds its derived animations
                    // to the scene through addAnimations.
                    processAnimations (((TimingContainer) timeBehavior).childIterator());
                }
            }
        }
        // Added only after the iterator is exhausted.
        addAnimations (newBehaviors);
    }

    private void addAnimations (List animations) {
        for (int i = 0; i < animations.size(); i++) {
            // Every entry must be an AnimateValues.
            AnimateValues animator = (AnimateValues)animations.get(i);
            this.scene.addBehavior (animator);
        }
    }

    /**
     * the lists are parallel to each other:
     * the behavior at each index is replaced by the animation
     * at the same position in transformAnimations
     */
    private void insertAtIndices (List indices, List transformAnimations) {
        for (int i = 0; i < indices.size(); i++) {
            int index = ((Integer)indices.get(i)).intValue();
            PathAnimation replacement = 
                (PathAnimation)transformAnimations.get(i);

            // Removing and then inserting keeps the list length, so the later indices stay valid.
            // An index may appear more than once, and the last replacement stays.
            this.scene.removeBehavior (index);
            this.scene.insertBehavior (replacement, index);
        }
    }
    /**
     * For each <animateMotion>, applies the transform animations that
     * target the same element and places the result at the motion's
     * index in the behavior list.
     * 
     **/
    private void processIndexedChildren (Iterator behaviorIterator) {
        if (behaviorIterator == null) {
            return; 
        }

        // New behaviors are collected here to avoid concurrent modification
        // during traversal
        List transformAnimations = new Vector();
        List transformIndices = new Vector();

        // index counts every behavior the iterator yields. Replacements are therefore deferred to
        // insertAtIndices after the loop, so the list does not change while it is traversed.
        int index = 0;
        while (behaviorIterator.hasNext()) {
            Behavior node = (Behavior)behaviorIterator.next();
            if (node instanceof TimingBehavior) {
                final TimingBehavior timeBehavior = (TimingBehavior)node;
                if (timeBehavior instanceof AnimateMotion) {
                    AnimateMotion animator = (AnimateMotion)timeBehavior;
                    // look for animations with the same target
                    List targets = 
                        findAnimationsTargeting (((AnimateMotion)animator).getPathRef());
                    if (targets != null) {
                        for (int i = 0; i < targets.size(); i++) {
                            if (((AnimateValues)targets.get(i)) instanceof PathAnimation) {
                                final PathAnimation target = 
                                    (PathAnimation)targets.get(i);

                                // Each matching transform is applied to the result of the previous
                                // one, and each step is recorded against the same index.
                                animator = animationBuilder.applyTransform (target, animator);

                                transformAnimations.add (animator);
                                transformIndices.add (new Integer(index));
                            }
                        }
                    }
                }
            }
            index ++;
        }
        insertAtIndices (transformIndices, transformAnimations);
    }

    /**
     * Finds all transform animations targeting the element with the
     * given id.
     **/
    private List findAnimationsTargeting (String id) {
        if (id == null)
            return null;

        Iterator animations = this.scene.getBehaviors();

        if (animations == null) {
            return null;
        } else {
            // Empty, not null, when nothing matches. Every transform's target name must be
            // non-null.
            List result = new Vector();
            while (animations.hasNext()) {
                Behavior behavior = (Behavior) animations.next();

                if (behavior instanceof TimingBehavior) {
                    final TimingBehavior animation = (TimingBehavior)behavior;
                    if (animation instanceof PathAnimation) {
                        PathAnimation transform = (PathAnimation)animation;
                        if (transform.getTargetName().equals (id)) {
                            result.add (transform);
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Resolves the element references of an iterator of triggers and
     * registers the referenced elements with the scene.
     * @param triggers The iterator whose triggers are being resolved.
     * @param source The behavior that owns the triggers.
     **/
    private void resolveReferences (Iterator triggers, Behavior source) {
        while (triggers.hasNext()) {
            BaseTrigger trigger = (BaseTrigger)triggers.next();
            if (trigger instanceof TimedTrigger) {
                final TimedTrigger elementTrigger = (TimedTrigger)trigger;
                // Only triggers without an element are looked up. The trigger's element is then
                // registered with the scene either way.
                if (elementTrigger.getElement() == null) {
                    SceneElement element = 
                        findElementReference (elementTrigger.getId(), source, FLAG_ON);
                    if (element != null) {
                        elementTrigger.setElement(element);
                    }
                }
                this.scene.addElement(elementTrigger.getElement());
            }
        }
    }

    /**
     * Looks for the specified element, and reports an error
     * if it cannot be found in the scene.
     * Returns the found element, or null if no match could be
     * made.
     **/
    private SceneElement findElementReference (String id, Behavior trigger, 
                                               int trigType) {
        SceneElement result = null;
        // Context objects are searched before behaviors, so an object with the same id hides a
        // behavior. A missing id is reported here, so callers only check for null.
        result = context.getObject(id);
        
        if (result == null) {
            result = this.scene.getBehavior (id);
        }
        
        if (result == null) {
            context.reportError (new ErrorEvent("The element <" + 
                trigger.getLabel() + "> named \"" +
                trigger.getName() + "\" has a reference to \"" +
                id + "\" which is not found.",
                "element_not_found",
                new Object[] {trigger.getLabel(), trigger.getName(),
                id}));
        }
        else if (result instanceof Behavior && trigType == FLAG_OFF) {
            // a behavior cannot be used as the target
            String msg = "The value " + id + " for attribute " +
                "xlink:href" + " of element <" + trigger.getLabel() 
                + "> named " + trigger.getName() + " is invalid.";
            
            context.reportError (new ErrorEvent (msg, "invalid_attribute",
                new Object[] {id, "xlink:href",
                    trigger.getLabel(), trigger.getName()}));
        }
        
        return result;
    }

    private boolean validateAnimatable (String attrib, SceneElement target, 
                                        Behavior animated) {
        String msg = "";
        boolean rv = true;

        // check the element and attribute associated
        rv = context.isAttributeAllowed (target.getLabel(), attrib);
        
        if (!rv) {
            String element = target.getLabel();
            
            msg = "The \"" + attrib + "\" attribute of <" + element + 
                    "> elements cannot be animated.  The element <" +
                    element + "> named \"" + target.getName() + 
                    "\" is targeted by the <" + animated.getLabel() + 
                    "> element named " + animated.getName() + ".";
            
            context.reportError (new ErrorEvent(msg,
                "invalid_target_animate",
                new Object[] {attrib, element, target.getName(), 
                              animated.getLabel(), animated.getName()}));
        }
        
        return rv;
    }

    /**
     * Validates the values of a currentChild animation against the
     * children of the targeted switch group.
     **/
    private void validateValues (AnimateValues animator) {
        int index = 0;
        String msg = "";

        if (animator instanceof StringAnimation) {
            StringAnimation stringValues = (StringAnimation)animator;
            SceneElement switchGroup = animator.getTarget();

            // Nothing is checked when the target is unset or is not a switch group.
            if (switchGroup instanceof SwitchGroup) {
                SwitchGroup target = (SwitchGroup)switchGroup;
                Object[] values = (Object[])stringValues.getValueArray();

                for (int i = 0; i < values.length; i++) {
                    String value = values[i].toString();

                    // "none" is always accepted. Other values must be ids of children of the
                    // target. Each bad value is reported separately, and the values are left
                    // unchanged.
                    if ("none".equals (value)) {
                    }
                    // if no such element is found, then log an error
                    else if (target.getChildById (value) == null) {
                        msg = "The value " + values[i] + " for attribute " +
                            "values" + " of element <" + 
                            animator.getLabel() + "> named " +
                            animator.getName() + " is invalid.";
                        
                        context.reportError (new ErrorEvent (msg, 
                            "invalid_attribute", new Object[] {values[i], 
                            "values", animator.getLabel(),
                            animator.getName()}));
                    }
                }
            }
        }
    }

    private void resolveSwitchGroups() {
        SceneElement group = null;

        for (int i = 0; i < this.switchGroups.size(); i++) {
            SwitchGroup switchGroup = (SwitchGroup)this.switchGroups.get(i);
            String id = switchGroup.getSelectedName();

            // "none" selects no child. This runs after the walk, so the child may appear later in
            // the document. Any object found under the id must be a VisualObject, or the cast
            // fails.
            if (!id.equals ("none")) {
                VisualObject child = 
                    (VisualObject)context.getObject (id);
                
                if (child != null) {
                    switchGroup.selectChild (child);
                } else {
                    context.reportInvalidAttributeValue ("switchGroup", 
                        switchGroup.getLabel(),
                        "currentChild", id);
                }
            }
        }
    }


    /**
     * Pushes exactly one flag per call: a value derived from the element's own xml:space when
     * present, or else a copy of the current top.
     */
    private void pushXmlSpace (Node node) {
        NamedNodeMap peers = node.getAttributes();
        if (peers != null) {
            // Looked up by qualified name, so the attribute must carry the xml prefix.
            Node space = peers.getNamedItem ("xml:space");
            if (space != null) {
                if (space.getNodeValue().equals ("preserve")) {
                    preserveSpaceStack.add (new Boolean(false));
                } else {
                    preserveSpaceStack.add (new Boolean(true));
                }
                return;
            }
        }

        preserveSpaceStack.add (new Boolean(currentPreserveSpace()));
    }

    private boolean currentPreserveSpace() {
        if (!preserveSpaceStack.isEmpty()) {
            return ((Boolean)preserveSpaceStack.peek()).booleanValue();
        }

        // Default used before any element has pushed a value.
        return true;
    }

    private void popXmlSpace() {
        // An empty stack is left unchanged, so an unmatched pop does nothing.
        if (!preserveSpaceStack.isEmpty()) {
            preserveSpaceStack.pop();
        }
    }

}
