package unnamed;

import org.w3c.dom.Element;

/**
 * Converter element for an svg root. It reads the required size and the style opacities, then
 * builds a Group model object.
 */
public abstract class SvgSizedElement extends PMEElement {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/converter/svgtopme/SVGElement.java#1 $";

    /** Top-level svg element width */
    public int width;

    /** Top-level svg element height */
    public int height;

    public SvgSizedElement(Element svgElement, Environment envir) {
        super(svgElement, envir);

        // constants
        final String name = "svg";
        StyleAttributes attr = null;

        // style opacity values
        float fillOpacity   = 1f;
        // Opacities default to fully opaque and stay so if the style attributes fail to parse.
        float strokeOpacity = 1f;
        float opacity       = 1f;

        // default values
        width = 1;
        // Width and height start at 1, so a missing or unparsable attribute leaves a size of 1.
        height = 1;

        // report new svg element
        ElementFoundEvent svgEvent = new ElementFoundEvent(name, getId());

        // The element is reported as found before its size is parsed, so size errors follow the
        // found event.
        getContext().reportInfo(svgEvent);

        // get width and height
        parseSize(svgElement, envir);

        // parse style attributes
        try {
            attr = new StyleAttributes(svgElement, envir.getSupportedFeatures(), envir.getRequiredFeatures());

            // get opacity values
            fillOpacity   = attr.getFillOpacity();
            strokeOpacity = attr.getStrokeOpacity();
            opacity       = attr.getOpacity();

            if (attr.hasStyle()) getContext().reportStyleProperties(name, getId(), attr);
        }

        // report invalid attribute name
        catch (InvalidAttributeException iae) {
            // A style parse failure is reported, not rethrown, and construction goes on with the
            // default opacities.
            getContext().reportInvalidAttributeError(name, getId(), iae);
        }

        // create model object
        Group modelObj = new Group();

        // add fill and stroke opacity values
        modelObj.setFillOpacity(modelObj.toByteAlpha(fillOpacity));
        // Both are converted to 0..255 first, so 1f gives 255.
        modelObj.setStrokeOpacity(modelObj.toByteAlpha(strokeOpacity));

        // set alpha
        modelObj.setAlpha(modelObj.toByteAlpha(opacity));

        // assign new model object
        modelObject = modelObj;
    }

    /**
     * Reads the required width and height attributes.
     */
    public void parseSize(Element svgElement, Environment envir) {
        // get size
        Integer intVal;

        // get width
        try {
            // A missing attribute yields null and is reported as an error, leaving width at its
            // default.
            intVal = BaseAttributes.getIntegerAttribute(svgElement, "width");

            if (intVal != null) {
                width = intVal.intValue();

                // A zero or negative width is reported but still stored.
                if (width <= 0) getContext().reportInvalidAttributeValue("svg", getId(), "width", "" + width);
            }
            else {
                ErrorEvent ee = new ErrorEvent("Missing required width attribute", "missing_required_attribute",
                                                                                   new Object[] { "width", "svg", getId() });

                getContext().reportError(ee);
            }
        }

        catch (InvalidAttributeException iae) {
            // An invalid value is reported and width keeps its previous value; height is still
            // parsed.
            getContext().reportInvalidAttributeError("svg", getId(), iae);
        }

        // get height
        try {
            // Same rules as for width.
            intVal = BaseAttributes.getIntegerAttribute(svgElement, "height");

            if (intVal != null) {
                height = intVal.intValue();

                if (height <= 0) getContext().reportInvalidAttributeValue("svg", getId(), "height", "" + height);
            }
            else {
                ErrorEvent ee = new ErrorEvent("Missing required height attribute", "missing_required_attribute",
                                                                                    new Object[] { "height", "svg", getId() });

                getContext().reportError(ee);
            }
        }

        catch (InvalidAttributeException iae) {
            getContext().reportInvalidAttributeError("svg", getId(), iae);
        }
    }

    public void mergeModelObject(PMEElement newPE) {
        // Adds nothing to the superclass behaviour.
        super.mergeModelObject(newPE);
    }

    /**
     * Get width.
     *
     * @return width.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Get height.
     *
     * @return height.
     */
    public int getHeight() {
        return height;
    }

}
