package unnamed;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

public abstract class PMEElement {
   
     /***********************************************************************
     * This is the revision ID string that will show up in object files.
     * It can be used to find out what revision of the code a particular
     * binary or .java file corresponds to.  Just do a strings on the binary,
     * and grep for revisionId.
     */
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/vectorkit/internal/converter/svgtopme/PMEElement.java#1 $";

    /**
     * Contains actual XML element handled by the object
     */
    public Element element;

    /**
     * The element's ID value
     */
    private String id             = null;
    
    /**
     * Reference to the parent element
     */
    public PMEElement parent       = null;

    /**
     * Actual object model
     */
    public VisualNode modelObject    = null;

    /**
     * Appearance-specifying sequence node, if any
     */
    public SequenceNode appearance   = null;

    /**
     * Environment that element is being parsed in.  This provides
     * services such as other nodes the element may need references
     */
    public Environment context      = null;

    /**
     * Every element ends up with an id and is registered in the context under it. The element must
     * not be null, and neither must the context.
     */
    public PMEElement (Element e, Environment context)
    {
        this.element = e;
        this.context = context;

        id = BaseAttributes.getAttribute(e, BaseAttributes.idAttribute); 
        
        if (id == null){
            // Give a generated name to elements without an id

            String newID = "$unnamed$" + context.nextSequence();
            // The generated id is written back into the DOM element, so later reads of the id
            // attribute see the same value that is registered.
            e.setAttribute(BaseAttributes.idAttribute, newID);
            id = newID;
        }

        getContext().putNodeByName(this.id, this);
    
    }

    /**
     * Returns the object model logical "piece" representing the given node
     */
    public final VisualNode getModelObject () {
        return modelObject;
    }

    public final void setModelObject (VisualNode model) {
        this.modelObject = model;
    }
    
    /**
     * If this element has no model yet, it gets a new Group holding the child's model. If it
     * already has a non-Group model, the child's model is not added.
     */
    public void mergeModelObject (PMEElement child)
    {
        VisualNode oModelObject = (VisualNode)child.getModelObject();
        
        if (oModelObject != null) {
            // This is an infant container
            if (this.modelObject == null) {
                this.modelObject = new Group();
                ((Group)this.modelObject).addChild (oModelObject);
            }
            else if (this.modelObject instanceof Group) {
                ((Group)this.modelObject).addChild ( (VisualNode)child.getModelObject() );
            }
        }
    }
    
    /**
     * Assigns a parent element to this one.
     */
    public void setParent (PMEElement parent)
    {
        this.parent = parent;
    }

    /**
     * Returns the parent element of this one.
     */
    public PMEElement getParent ()
    {
        return this.parent;
    }
    
    /**
     * Returns the element's ID value
     */
    public String getId ()
    {
        return this.id != null ? this.id : "";
    }
    
    /**
     * Gets environment
     */
     public Environment getContext()
     {
          return this.context;
     }

    /**
     * Returns the XML element represented by object
     */
    public Element getElement ()
    {
        return this.element;
    }

    /**
     * This element's model object must be set before calling. Each transform is applied in list
     * order.
     */
    public void applyTransforms (List transforms)
    {
        Matrix3x3 matrix = new Matrix3x3();
        int[]     scaleTransform    = new int[9];
        

        Iterator trIter = transforms.iterator();
        while (trIter.hasNext()) {
            Transform t = (Transform)trIter.next();
            Iterator doubles = t.getValues().iterator();
            
            if (t instanceof MatrixTransform) {
                double[] mtx = new double[9];
                int     i = 0;
                while (doubles.hasNext())
                    mtx[i++] = ((Double)doubles.next()).doubleValue();
                this.modelObject.addTransform (mtx);
            }
            else if (t instanceof TransformTripleParser) { // translate
                double x, y = 0;
                x = ((Double)doubles.next()).doubleValue();
                if (doubles.hasNext())
                    y = ((Double)doubles.next()).doubleValue();
                // A zero translate adds nothing. Equal non-zero offsets use a single shiftXY call,
                // and a single non-zero axis uses only that axis's shift.
                if (x != 0 || y!= 0) {
                    if (y == 0)
                        this.modelObject.shiftX(x);
                    else if (x == 0)
                        this.modelObject.shiftY(y);
                    else {
                        if (x == y)
                            this.modelObject.shiftXY(x);
                        else {
                            this.modelObject.shiftX(x);
                            this.modelObject.shiftY(y);
                        }
                    }
                }
            }
            else if (t instanceof TransformPairParser) { // resize
                double x, y = 0;
                x = ((Double)doubles.next()).doubleValue();
                if (doubles.hasNext()) {
                    y = ((Double)doubles.next()).doubleValue();
                    if (x == y) {
                        this.modelObject.addQuad (x);
                    }
                    else {
                        this.modelObject.addArc (x);
                        this.modelObject.addLine (y);
                    }
                }
                else {
                    this.modelObject.addQuad (x);
                }
            }
            else if (t instanceof RotateTransform) {
                double x, y = 0, z = 0;
                x = ((Double)doubles.next()).doubleValue();
                if (doubles.hasNext()) {
                    y = ((Double)doubles.next()).doubleValue();
                    z = ((Double)doubles.next()).doubleValue();
                    this.modelObject.addCurve (x, y, z);
                }
                else {
                    this.modelObject.addClose (x);
                }
            }
            else if (t instanceof SkewXTransform) {
                double x = ((Double)doubles.next()).doubleValue();
                this.modelObject.addRotation(x);
            }    
            else if (t instanceof SkewYTransform) {
                double y = ((Double)doubles.next()).doubleValue();
                this.modelObject.addScale(y);
            }
        }
    }
    
    /**
     * Filters out unsupported transforms (matrix, resize, rotate and skew)
     * and reports a warning for each one removed.
     */
    public List filterUnsupportedTransforms(List transforms) {
        Iterator i = transforms.iterator();
        while(i.hasNext()) {
            Transform t = (Transform)i.next();
            if(   t instanceof MatrixTransform
               || t instanceof RotateTransform
               || t instanceof TransformPairParser
               || t instanceof SkewXTransform
               || t instanceof SkewYTransform)
            {
                i.remove();
                ErrorEvent ev = new ErrorEvent("Unsupported attribute value " + t.getType(), "unsupported_attribute_value",new Object[]{t.getType(), "transform", "a", getId()});
                context.reportWarning(ev);
            }
        }
        return transforms;
    }

    /**
     * Only InvalidAttributeException is turned into a warning. Other exception types produce no
     * report.
     */
    public void reportException(Exception ex) {
            if(ex instanceof InvalidAttributeException) {
                InvalidAttributeException iae = (InvalidAttributeException)ex; 
                ErrorEvent ev = new ErrorEvent(ex.getMessage(), "invalid_attribute", new Object[]{iae.getAttributeValue(), iae.getAttributeName(), element.getTagName(), getId()});
                context.reportWarning(ev);
            }
    }
}
