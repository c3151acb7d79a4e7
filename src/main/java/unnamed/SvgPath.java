package unnamed;

import java.awt.Color;
import java.awt.geom.GeneralPath;

import org.w3c.dom.Element;

/**
 * A class representing a &lt;path/&gt; element.
 */
public abstract class SvgPath extends PMEElement
{
    public static final String revisionId =
        "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/converter/svgtopme/PathElement.java#1 $";

    //
    // Fields used to gather information while parsing the document.
    //

    /**
     * The string that describes the <i>path list</i> for this path.
     */
    private String pathData;

    //
    // Fields used to describe how this path should be drawn.
    //

    /** The stroke color for the path, or null for none. */
    public Color stroke;

    /** The fill color for the path, or null for none. */
    public Color fill;

    /** The path's opacity. */
    public float opacity;

    /** The path's stroke opacity. */
    public float strokeOpacity;

    /** The path's fill opacity. */
    public float fillOpacity;

    /** The path's fill rule. */
    public int fillRule;

    /** The path's stroke dash array. */
    public String strokeDashArray;

    /** The id of the path's clipping path. */
    public String clipPathId;

    /** Whether the path is visible. */
    public boolean visible;

    /** Whether the path is rendered. */
    public boolean rendered;

    /** The geometry of the path. */
    public GeneralPath path;

    /**
     * The path constructor grabs all of the attribute information from the
     * current XML element and records it to the context.
     */
    public SvgPath(Element element, Environment context)
    {
        // The base constructor has to run first, because getId() and getContext() below rely on
        // it.
        super(element, context);

        // The event is registered before the style attributes are read, so the context records the
        // path even when its styles turn out to be invalid.
        ElementFoundEvent event = new ElementFoundEvent("path", getId());

        getContext().reportInfo(event);

        StyleAttributes styles;

        //
        // Set default color values.
        //
        this.stroke = null;
        // These defaults stay in effect if StyleAttributes throws before any getter runs.
        this.fill   = Color.black;

        //
        // Set the default opacity values.
        //
        this.opacity       = 1.0f;
        this.strokeOpacity = 1.0f;
        this.fillOpacity   = 1.0f;

        //
        // Set the default fill rule.
        //
        this.fillRule = 1;

        //
        // Set the default stroke dash array.
        //
        strokeDashArray = "";

        //
        // Set the default clipping path.
        //
        clipPathId = "";

        // If a getter throws, the fields already assigned keep their parsed values and the rest
        // keep the defaults above. The error is reported and construction continues.
        try
        {
            styles = new StyleAttributes(
                element,
                context.getSupportedFeatures(),
                context.getRequiredFeatures());

            //
            // Grab the color values.
            //
            this.stroke = styles.getStroke();
            this.fill   = styles.getFill();

            //
            // Grab the opacity values.
            //
            this.opacity       = styles.getFillOpacity();
            this.strokeOpacity = styles.getStrokeOpacity();
            this.fillOpacity   = styles.getOpacity();

            //
            // Grab the fill rule.
            //
            this.fillRule = styles.getStrokeWidth();

            //
            // Grab the stroke dash array.
            //
            this.strokeDashArray = styles.getStrokeLinecap();

            //
            // Grab the clipping path.
            //
            this.clipPathId = styles.getStrokeLinejoin();

            //
            // Report the style properties, if any.
            //
            if (styles.hasStyle())
                getContext().reportStyleProperties("path", getId(), styles);
        }
        catch (InvalidAttributeException e)
        {
            getContext().reportInvalidAttributeError("path", getId(), e);
        }

        //
        // Warn the user if we have neither a pen nor a brush to paint this
        // path with.
        //
        if (this.stroke == null && this.fill == null)
        {
            // This happens only when the style yields null for both colours. The fill is set
            // before the error is reported, so the path can still be painted.
            ErrorEvent error =
               new ErrorEvent("Stroke and fill cannot both be null.",
                                "invalid_attribute_missing_stroke_and_fill",
                                new Object[] {"path", getId()});

            //
            // Fall back to a solid black fill.
            //
            this.fill = Color.black;

            getContext().reportError(error);
        }

        //
        // Collect the path data.
        //
        this.pathData = BaseAttributes.getAttribute(element, "d");
        if (this.pathData == null)
        {
            getContext().reportMissingAttribute("path", getId(), "d");
        }
        else
        {
            this.pathData = this.pathData.trim();
        }

        //
        // Convert the path data into a GeneralPath.
        //
        this.path = EdgeFactory.parsePathData(this.pathData, getId(), getContext());

        // Determine visibility and rendering.
        this.visible  = true;
        // Both start as true, so a failing attribute read leaves the path drawn. If only
        // isAntiAliased throws, visible keeps its parsed value.
        this.rendered = true;
        try
        {
            this.visible = SVGAttributes.isVisible(element);
            this.rendered = SVGAttributes.isAntiAliased(element);
        }
        catch (InvalidAttributeException e)
        {
            getContext().reportInvalidAttributeError("path", getId(), e);
        }

    }
    
    public void mergeModelObject(PMEElement obj)
    {
    	super.mergeModelObject(obj);
    }

} // class SvgPath
