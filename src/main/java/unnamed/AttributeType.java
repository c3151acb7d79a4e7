/*
 * Maps an animation's attributeName to one of seven shared AttributeType instances, which tell the
 * animation builder which typed animation class to create. Callers compare the result by identity,
 * which works because the constructor is private and only the constants exist. Names with no
 * mapping give null.
 */
package unnamed;

/**
 * Specifies the kind of interpolation that should be used for an attribute,
 * chosen from the value of the attributeName attribute of the animation
 * element.
 **/
public class AttributeType {
    
    public static final AttributeType BOOLEAN_TYPE = new AttributeType("boolean");
    public static final AttributeType COLOR_TYPE = new AttributeType("color");
    public static final AttributeType ENUMERATED_TYPE = new AttributeType("enumerated");
    public static final AttributeType NUMERIC_TYPE = new AttributeType("numeric");
    public static final AttributeType STRING_TYPE = new AttributeType("string");
    public static final AttributeType TRANSFORM_TYPE = new AttributeType("transform");
    public static final AttributeType VIEWBOX_TYPE = new AttributeType("viewbox");

    private String value;

    private AttributeType(String value) {
        this.value = value;
    }

    /**
     * The match is exact and case-sensitive, and a null name must not be passed because equals is
     * called on it. Some names here, such as dx, dy and background-fill, are absent from the
     * builder's isAnimatable list, so the builder rejects them before this lookup.
     */
    public static AttributeType fromAttributeName(String attributeName) {
        
        AttributeType type = null;

        // visibility and display are interpolated as on/off values, not as enumerations.
        if (   attributeName.equals("visibility")
            || attributeName.equals("display")
        ) {

            type = BOOLEAN_TYPE;
            
        } else if (   attributeName.equals("stroke")
               || attributeName.equals("fill")
               || attributeName.equals("background-fill")
        ) {

            type = COLOR_TYPE;
            
        } else if (   attributeName.equals("currentChild")
                   || attributeName.equals("font-family")
        ) {

            type = STRING_TYPE;
            
        } else if (    attributeName.equals("font-style")
                    || attributeName.equals("font-weight")
                    || attributeName.equals("image-rendering")
                    || attributeName.equals("preserveAspectRatio")
                    || attributeName.equals("stroke-linecap")
                    || attributeName.equals("stroke-linejoin")
                    || attributeName.equals("shape-rendering")
                    || attributeName.equals("text-rendering")
                    || attributeName.equals("text-decoration")
                    || attributeName.equals("zoomAndPan")
        ) {

            type = ENUMERATED_TYPE;
            
        } else if (    attributeName.equals("cx")
                    || attributeName.equals("cy")
                    || attributeName.equals("dx")
                    || attributeName.equals("dy")
                    || attributeName.equals("fill-opacity")
                    || attributeName.equals("font-size")
                    || attributeName.equals("height")
                    || attributeName.equals("opacity")
                    || attributeName.equals("r")
                    || attributeName.equals("rx")
                    || attributeName.equals("ry")
                    || attributeName.equals("stroke-miterlimit")
                    || attributeName.equals("stroke-opacity")
                    || attributeName.equals("stroke-width")
                    || attributeName.equals("width")
                    || attributeName.equals("x")
                    || attributeName.equals("y")
        ) {

            type = NUMERIC_TYPE;
            
        } else if (attributeName.equals("transform")) {

            type = TRANSFORM_TYPE;
            
        } else if (attributeName.equals("viewBox")) {
            
            type = VIEWBOX_TYPE;
            
        }
        return type;
    }

}
