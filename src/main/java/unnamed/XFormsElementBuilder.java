/*
 * Turns XForms DOM elements into scene objects: a form from a form element, and action holders for
 * submission and reset elements. Each holder pairs a CustomAction with the element's serialized
 * markup, so a caller can both register the action and append the markup to its form. When a
 * required model or submission attribute is missing, the builder reports it to the shared
 * SvgEnvironment and returns null instead of a holder.
 */
package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Utility class for parsing information from an  SVG DOM  
 * source and creating a PME XForms object in the scene model.  
 */
public class XFormsElementBuilder {

    public static final String svnId = "$Id: //depot/projects/workshop/3.0/src/com/example/media/internal/converter/svgtopme/svgtopme_383/xforms/XFormsElementBuilder.java#1 $";

    private SvgEnvironment context;
    
    
    public XFormsElementBuilder (SvgEnvironment context) {
        this.context = context;
    }
    
    
    /**
     * A null element throws. If serialization yields no markup, no form is built and null is
     * returned. Otherwise the form carries the element's id, its serialized markup and its tag
     * name.
     */
    public Form buildForm (Element element) 
        throws IllegalArgumentException {
        
        if (element == null) {
            throw new IllegalArgumentException ("element parameter was null");
        }
        
        String markup = NodeSerializer.serializeNode (element, true);
        
        if (markup == null) {
            return null;
        }

        Form f = new Form 
            (BaseAttributes.getAttribute (element, "id"),
             markup);
        f.setTagName (element.getTagName());
        
        return f;
    }

    /**
     * getElementsByTagNameNS searches all descendants, so a reset nested at any depth counts. Only
     * the first one in document order is used. Its namespaced model attribute is returned, or null
     * if no reset exists.
     */
    private String findResetModel (Element element) {
        String id = null;
        NodeList children = element.getElementsByTagNameNS
            (XFormsElements.NAMESPACE_URI, "reset");

        if (children.getLength() > 0) {

            Element reset = (Element)children.item(0);
            id = 
                BaseAttributes.getAttributeNS (reset, 
                    XFormsElements.NAMESPACE_URI, "model");
        }
        
        return id;
    }
    
    /**
     * Both attributes are read in the XForms namespace. The model is checked first, so a call
     * reports at most one missing attribute before returning null.
     */
    public ActionHolder buildSubmission (Element element) 
        throws InvalidAttributeException {
     
        String id = BaseAttributes.getAttribute (element, "id");
        
        String tagName = element.getTagName();
        String modelName = "";
        String instanceName = "";
        
        modelName = BaseAttributes.getAttributeNS (element, 
            XFormsElements.NAMESPACE_URI, "model");
        
        if (modelName == null) {
            // report missing attribute
            context.reportMissingAttribute (element.getNodeName(), id, "model");
            return null;
        }
        
        instanceName = BaseAttributes.getAttributeNS (element, 
            XFormsElements.NAMESPACE_URI, "submission");
        
        if (instanceName == null) {
            // report missing attribute
            context.reportMissingAttribute (element.getTagName(), id, "submission");
            return null;
        }
        
        // create the custom action item

        final CustomAction ca = 
            new SubmissionItem (id, tagName, modelName, instanceName);
        // Serialization runs only after both checks pass, so incomplete elements are never
        // serialized.
        final String elementMarkup = NodeSerializer.serializeNode (element, true);

        // The anonymous holder captures the final locals; each call returns a new holder.
        return new ActionHolder() {

            private CustomAction action = ca;
            private String markup = elementMarkup;

            public CustomAction getAction() {
                return action;
            }
            
            public String getMarkup() {
                return markup;
            }
        };
    }

    /**
     * The model is not read from this element itself but from its first nested reset element, via
     * findResetModel.
     */
    public ActionHolder buildReset (Element element) {
        String id = BaseAttributes.getAttribute (element, "id");
        String modelName = findResetModel (element);

        if (modelName == null) {
            context.reportMissingAttribute (element.getNodeName(), 
                id, "model");
            return null;
        }
        
        final CustomAction reset = 
            new SubmitAction (id, element.getTagName(), modelName);
        final String elementMarkup = NodeSerializer.serializeNode (element, true);
        
        return new ActionHolder() {

            private CustomAction action = reset;
            private String markup = elementMarkup;

            public CustomAction getAction() {
                return action;
            }
            
            public String getMarkup() {
                return markup;
            }
        };
    }
}
