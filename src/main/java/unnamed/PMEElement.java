package unnamed;

import java.awt.Color;
import java.awt.Point;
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
     * Applies the element's transform attribute to its model object. The
     * transforms are applied all or nothing: if filtering drops any, none
     * are applied. Failures are reported, not thrown.
     */
    public void applyElementTransforms()
    {
        if (this.modelObject == null)
            return;

        try
        {
            List transforms = SVGAttributes.parseTransforms(element);
            if (transforms != null)
            {
                int origLength = transforms.size();
                filterUnsupportedTransforms(transforms);
                if (transforms.size() == origLength)
                    applyTransforms(transforms);
            }
        }
        catch (Exception e) {reportException(e);}
    }

    /**
     * Builds the model object of a shape given by its points, with the
     * colours, opacities and stroke settings of the element's style. A closed
     * shape ends on its first point and goes through ShapeFactory, which
     * splits complex outlines when the environment asks for it; an open one
     * becomes a single PairRecord. The element is reported as found.
     *
     * @param tagName name of the element, for reports
     * @param points the points of the shape
     * @param closed whether the shape is closed
     * @param fillable whether the shape can be filled (a line cannot)
     * @return the model object, or null if there are fewer than two points
     */
    public VisualNode buildPointShape(String tagName, Point[] points, boolean closed, boolean fillable)
    {
        getContext().reportInfo(new ElementFoundEvent(tagName, getId()));

        boolean visible = true;
        boolean antialiased = true;
        Color stroke = null;
        Color fill = Color.black;
        float fillOpacity = 1.0f;
        float strokeOpacity = 1.0f;
        float opacity = 1.0f;
        int strokeWidth = 1;
        String strokeLinecap = "butt";
        String strokeLinejoin = "miter";

        try
        {
            visible = SVGAttributes.isVisible(element);
            antialiased = SVGAttributes.isAntiAliased(element);
        }
        catch (InvalidAttributeException iae)
        {
            getContext().reportInvalidAttributeError(tagName, getId(), iae);
        }

        try
        {
            StyleAttributes sa = new StyleAttributes(element,
                    context.getSupportedFeatures(), context.getRequiredFeatures());
            stroke = sa.getStroke();
            fill = sa.getFill();
            fillOpacity = sa.getFillOpacity();
            strokeOpacity = sa.getStrokeOpacity();
            opacity = sa.getOpacity();
            strokeWidth = sa.getStrokeWidth();
            strokeLinecap = sa.getStrokeLinecap();
            strokeLinejoin = sa.getStrokeLinejoin();

            if (sa.hasStyle())
                getContext().reportStyleProperties(tagName, getId(), sa);
        }
        catch (InvalidAttributeException iae)
        {
            getContext().reportInvalidAttributeError(tagName, getId(), iae);
        }

        if (!fillable)
            fill = null;

        if (stroke == null && fill == null)
        {
            // Reported as for rect and path, and drawn in black.
            ErrorEvent e1 = new ErrorEvent("Stroke and fill cannot both be null.",
                    "invalid_attribute_missing_stroke_and_fill", new Object[] {tagName, getId()});
            if (fillable)
                fill = Color.black;
            else
                stroke = Color.black;
            getContext().reportError(e1);
        }

        if (points == null || points.length < 2)
            return null;

        int cap = StrokeUtils.parseLineCap(strokeLinecap);
        int join = StrokeUtils.parseLineJoin(strokeLinejoin);
        VisualNode shape = null;

        if (closed)
        {
            points = ShapeFactory.closePoints(points);

            ShapeFactory factory = new ShapeFactory(points, 0, 0, fill, stroke, visible, antialiased,
                    fillOpacity, strokeOpacity, opacity);
            factory.setPrecision(strokeWidth);
            factory.setLineWidth(join);
            factory.setOpacity(cap);
            if (context.shouldSplitComplex())
                factory.setSplitSubpaths(true);

            try
            {
                shape = factory.buildShape();
            }
            catch (PathException pe)
            {
                ErrorEvent errEvt = new ErrorEvent("The points specified for edges must not intersect itself when triangulating", "intersecting_edges_error", new Object[]{tagName, getId()});
                getContext().reportError(errEvt);
            }
        }
        else
        {
            PairRecord line = new PairRecord(points, 0, 0, fill, stroke, visible, antialiased,
                    fillOpacity, strokeOpacity, opacity);
            line.setStrokeWidth(strokeWidth);
            line.setStrokeJoin(join);
            line.setStrokeCap(cap);
            shape = line;
        }

        return shape;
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
