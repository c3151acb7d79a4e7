/*
 * Static helpers that read SVG attributes from DOM elements and turn their text into points, a
 * list of transform objects, millisecond clock values and visibility and anti-aliasing flags. Most
 * of them go through BaseAttributes.getAttribute, which turns an empty attribute into null, so an
 * absent or empty attribute yields a default; parseTransforms reads the raw attribute and returns
 * null when it is blank. Malformed text is reported as an InvalidAttributeException that carries
 * the attribute name and the offending text. The string constants give callers one set of
 * attribute and value names.
 */
package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Element;

public class SVGAttributes extends BaseAttributes {
    
     /***********************************************************************
     * This is the revision ID string that will show up in object files.
     * It can be used to find out what revision of the code a particular
     * binary or .java file corresponds to.  Just do a strings on the binary,
     * and grep for revisionId.
     */
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/vectorkit/internal/dataformat/svg/SVGAttributes.java#4 $";
    
    
    // SVG attribute name constants
    /*STARTCODE SVGAttributes */
    public static final String additive          = "additive";
    public static final String accumulate        = "accumulate";
    public static final String attributeName     = "attributeName";
    public static final String backgroundFill    = "background-fill";
    public static final String begin             = "begin";
    public static final String by                = "by";
    public static final String calcMode          = "calcMode";
    public static final String currentChild      = "currentChild";
    public static final String cx                = "cx";
    public static final String cy                = "cy";
    public static final String pathData          = "d";
    public static final String display           = "display";
    public static final String dur               = "dur";
    public static final String dx                = "dx";
    public static final String dy                = "dy";
    public static final String end               = "end";
    public static final String fill              = "fill";
    public static final String fillOpacity       = "fill-opacity";
    public static final String fontFamily        = "font-family";
    public static final String fontSize          = "font-size";
    public static final String fontSizeUnit      = "font-size-unit";
    public static final String fontStyle         = "font-style";
    public static final String fontWeight        = "font-weight";
    public static final String from              = "from";
    public static final String height            = "height";
    public static final String indefinite        = "indefinite";
    public static final String imageRendering    = "image-rendering";
    public static final String keyTimes          = "keyTimes";
    public static final String keyPoints         = "keyPoints";
    public static final String loop              = "loop";
    public static final String notify            = "notify";
    public static final String opacity           = "opacity";
    public static final String overflow          = "overflow";
    public static final String path              = "path";
    public static final String patternUnits      = "patternUnits";
    public static final String points            = "points";
    public static final String preserveAspectRatio = "preserveAspectRatio";
    public static final String radius            = "r";
    public static final String repeatCount       = "repeatCount";
    public static final String repeatDur         = "repeatDur";
    public static final String requiredExtensions = "requiredExtensions";
    public static final String requiredFeatures  = "requiredFeatures";
    public static final String restart           = "restart";
    public static final String rotate            = "rotate";
    public static final String radiusX           = "rx";
    public static final String radiusY           = "ry";
    public static final String shapeRendering    = "shape-rendering";
    public static final String stroke            = "stroke";
    public static final String strokeLinecap     = "stroke-linecap";
    public static final String strokeLinejoin    = "stroke-linejoin";
    public static final String strokeMiterlimit  = "stroke-miterlimit";
    public static final String strokeOpacity     = "stroke-opacity";
    public static final String strokeWidth       = "stroke-width";
    public static final String style             = "style";
    public static final String systemLanguage    = "systemLanguage";
    public static final String textDecoration    = "text-decoration";
    public static final String textRendering     = "text-rendering";
    public static final String to                = "to";
    public static final String transform         = "transform";
    public static final String type              = "type";
    public static final String unknown           = "unknown";
    public static final String values            = "values";
    public static final String viewBox           = "viewBox";
    public static final String visibility        = "visibility";
    public static final String volume            = "volume";
    public static final String width             = "width";
    public static final String xPosition         = "x";
    public static final String x1                = "x1";
    public static final String x2                = "x2";
    public static final String xlinkHref         = "xlink:href";
    public static final String xlinkShow         = "xlink:show";
    public static final String xlinkActuate      = "xlink:actuate";
    public static final String xlinkType         = "xlink:type";
    public static final String xmlnsXlink        = "xmlns:xlink";
    public static final String xmlSpace          = "xml:space";
    public static final String yPosition         = "y";
    public static final String y1                = "y1";
    public static final String y2                = "y2";
    public static final String zoomAndPan        = "zoomAndPan";
    /*ENDCODE SVGAttributes */

    /*STARTCODE SVGAttributeValues */
    public static final String hidden            = "hidden";
    /**
     * hidden and visible are the only visibility values isVisible accepts.
     */
    public static final String visible           = "visible";
    public static final String magnify           = "magnify";
    public static final String disable           = "disable";
    /*ENDCODE SVGAttributeValues */


    public static Point[] parsePoints(String vectorizedPointsAttr) throws InvalidAttributeException {
        // Expects a non-null attribute string; an empty or separator-only string gives a
        // zero-length array.
        Vector v = new Vector();

        // Spaces and commas are both separators and are consumed in pairs, so "10,20 30.6 40"
        // gives (10,20) and (31,40), each coordinate rounded to the nearest int.
        StringTokenizer st = new StringTokenizer(vectorizedPointsAttr, " ,", false);
        while(st.hasMoreTokens()) {
            try {
                String x = st.nextToken();
                // With an odd number of tokens the last x has no partner, so this nextToken throws
                // NoSuchElementException, which is reported below with the whole attribute text as
                // the bad value.
                String y = st.nextToken();
                int xn=0, yn=0;
                try {
                    xn = Math.round(Float.parseFloat(x));
                } catch (NumberFormatException e) {
                    // Here points still resolves to the class constant "points", because the local
                    // array of the same name is only declared further down.
                    throw new InvalidAttributeException(e.getMessage(), points, x);
                }
                try {
                    yn = Math.round(Float.parseFloat(y));
                } catch (NumberFormatException e) {
                    throw new InvalidAttributeException(e.getMessage(), points, y);
                }
                v.addElement(new Point(xn, yn));
            } catch (NoSuchElementException e) {
                throw new InvalidAttributeException(e.getMessage(), points, vectorizedPointsAttr);
            }
        }
        // copyInto fills an array of exactly the collected size, in the order the pairs appeared.
        Point points[] = new Point[v.size()];
        v.copyInto(points);

        return points;
    }

    public static Point parseTranslate(Element element) throws InvalidAttributeException {
        return parseTranslateAttribute(element, transform);
    }

    /**
     * Accepts only a single translate(x y) form; an absent or empty attribute gives (0,0), and
     * "translate(5, 7.6)" gives (5,8).
     */
    public static Point parseTranslateAttribute(Element element, String attribute) throws InvalidAttributeException {
        String translateNode = getAttribute(element, attribute);
        String translate = "translate";
        Point translatePoint = new Point(0, 0);

        if (translateNode != null){
            translateNode = translateNode.trim();

            if (translateNode.startsWith(translate) == false){
                throw new InvalidAttributeException("Must be translate", attribute,translateNode);
            }

            // The first '(' and the first ')' are used, so everything between them is handed to
            // parsePoint as one coordinate string.
            int open  = translateNode.indexOf('(');
            int close = translateNode.indexOf(')');
            if (open == -1 || close == -1){
                throw new InvalidAttributeException("Must have brackets", attribute,translateNode);
            }

            // Empty brackets make parsePoint return null, so the method then returns null rather
            // than (0,0).
            translatePoint = parsePoint(translateNode.substring(open + 1, close).trim(), attribute);
            // The closing bracket must be the last character, so "translate(1,2) scale(2)" is
            // rejected; this check runs after parsePoint, so a bad number inside the brackets is
            // reported first.
            if (close != translateNode.length()-1){
                throw new InvalidAttributeException("Must be just translate", attribute,translateNode);
            }               
        }
        return translatePoint;

    }

    /**
     * Errors from this helper are reported under the "transform" attribute name whatever the
     * coordinates came from.
     */
    public static Point parseCoordinates(String coords) throws InvalidAttributeException {
        return parsePoint(coords, transform);
    }

    /**
     * Splits on commas and spaces: one number gives (x,0), tokens after the second are ignored,
     * and an empty or separator-only string gives null. Values are rounded, so "3.5, -1.5" gives
     * (4,-1).
     */
    public static Point parsePoint(String coords, String attr) throws InvalidAttributeException {
        Point p = null;
        java.util.StringTokenizer st_coord = new java.util.StringTokenizer(coords, ", ");
        if (st_coord.hasMoreTokens()        ) {
            p = new Point(0, 0);
            String      x_value  = st_coord.nextToken();
            try {
                p.x = Math.round(Float.parseFloat(x_value));
            }
            catch (NumberFormatException ex)    {
                throw new InvalidAttributeException(ex.getMessage(), attr, x_value);
            }
            if (st_coord.hasMoreTokens()            ) {
                String            y_value  = st_coord.nextToken();
                try{
                    p.y = Math.round(Float.parseFloat(y_value));
                }
                catch (NumberFormatException ex){
                    throw new InvalidAttributeException(ex.getMessage(), attr, y_value);
                }
            }
        }
        return p;
    }    
    
    
    /**
     * Parses the transform attribute of the given element.
     * Returns null if there are no transforms.  The List of transforms 
     * represents concatenation of the following transforms.  So there's no
     * way to set an absolute location position with this API, must always 
     * consider how the end result will be transformed by this stack of 
     * transforms.
     */
    public static List parseTransforms(Element e) throws InvalidAttributeException{
        // The raw DOM getAttribute is used here, so an absent attribute arrives as an empty string
        // and is caught by the blank test below.
        String val = e.getAttribute(transform);
        val = val.trim();
        if(val.trim().equals("")){
            return null;
        }
        List stuffToDo = new ArrayList();

        // Splitting on ')' leaves one transform per token without its closing bracket, so
        // "translate(10,20) rotate(45)" becomes "translate(10,20" and "rotate(45" after trimming.
        StringTokenizer st = new StringTokenizer(val, ")");
        while(st.hasMoreTokens()){
            String curr = st.nextToken().trim();

            int index = curr.indexOf("(");
            if(index < 0){
                throw new InvalidAttributeException("Improperly formated transform attribute", transform,val);
            }
    
            String transformType = curr.substring(0, index);
            index = curr.indexOf("(");
            if(index < 0){
                throw new InvalidAttributeException("Improperly formated transform attribute", transform,val);
            }
            // values holds the argument text after '(', for example "10,20"; Transform.create is
            // left to parse it.
            String values = curr.substring(index + 1);
            // a transform name may carry at most one separating comma
            if(transformType.indexOf(",") != transformType.lastIndexOf(",")){
                throw new InvalidAttributeException("Transform attribute not properly comma'ed", transform,val);
            }
            
            Transform stuff = Transform.create(transformType.replace(',', '\t').trim(), values);
            // A null from Transform.create is treated as an unrecognised transform and the whole
            // attribute is rejected, so no partial list is returned.
            if(stuff == null){
                throw new InvalidAttributeException("Improperly formated transform attribute", transform,val);
            }
            
            stuffToDo.add(stuff);
        }

        // The list keeps the order the transforms were written in, which callers apply in
        // sequence.
        return stuffToDo;

    }

    /**
     * Handle attributes with both clock value times and timecounts
     * or throw exception if things aren't in the correct state.
     */
    public static int parseClockValueAttribute(Element element, String attribute) throws InvalidAttributeException{
        String clockValue = getAttribute(element, attribute);
        return parseClockValue(clockValue, attribute);

    }

    /**
     * Returns milliseconds, with 0 for a null or blank value: "250ms" gives 250, "1.5s" 1500,
     * "2min" 120000, "1h" 3600000 and a bare "5" 5000.
     */
    public static int parseClockValue(String clockValue, String attribute) throws InvalidAttributeException{
        int value = 0;
        if(clockValue != null){
            clockValue = clockValue.trim();

            StringTokenizer st = new StringTokenizer(clockValue, ":");
            try{
                // countTokens counts colon-separated parts. The "ms" test must come before "s"
                // because "250ms" also ends in "s". A value with more than three parts matches no
                // branch and returns 0 without an error.
                if(st.countTokens() == 1){
                    // only number of secs or mins specified
                    if(clockValue.endsWith("ms")){
                        // Milliseconds are truncated toward zero, so "2.7ms" gives 2.
                        value = (int)(Double.parseDouble(clockValue.substring(0,clockValue.length() - 2 )));
                    }
                    else if(clockValue.endsWith("min")){
                        value = (int)(Float.parseFloat(clockValue.substring(0,clockValue.length() - 3 )) * 60 * 1000);
                    }
                    else if(clockValue.endsWith("h")){
                        value = (int)(Float.parseFloat(clockValue.substring(0,clockValue.length() - 1 )) * 60 * 60 * 1000);
                    }
                    else if(clockValue.endsWith("s")){
                        value = (int)(Float.parseFloat(clockValue.substring(0,clockValue.length() - 1 )) * 1000);
                    }
                    else{
                        // just numeric means secs
                        value = (int)(Float.parseFloat(clockValue) * 1000);
                    }
    
                }
                else if(st.countTokens() == 3){
                    // in the form of hh:mm:ss.s
                    value = (int)(((Integer.parseInt(st.nextToken()) * 60 + Integer.parseInt(st.nextToken())) * 60 + Float.parseFloat(st.nextToken())) * 1000);
                }
                else if(st.countTokens() == 2){
                    // in the form of mm:ss.s
                    value = (int)((Integer.parseInt(st.nextToken()) * 60 + Float.parseFloat(st.nextToken())) * 1000);
                }
            }catch(Exception e){
                // Every parse failure in the branches above, whatever its type, is rethrown as an
                // attribute error that carries the trimmed value.
                throw new InvalidAttributeException(e.getMessage(), attribute, clockValue);
            }
        }
        // A negative result such as "-2s" is rejected here, after parsing has succeeded.
        if(value < 0){
            throw new InvalidAttributeException("getClockValue < 0", attribute, clockValue);
        }
        return value;
    }

    public static String getHref(Element e){
        // The name "xlink:href" is matched literally, so the link is found only when the document
        // writes it with that prefix; the result is trimmed, and a value of only spaces comes back
        // as "" rather than null.
        String uri = getAttribute(e, xlinkHref);
        if(uri != null){
            uri = uri.trim();
        }
        return uri;
    }

    /**
     * Surrounding whitespace is ignored; "hidden" gives false, "visible" or no attribute gives
     * true, and any other value throws.
     */
    public static final boolean isVisible(Element e) throws InvalidAttributeException{
        String tmpVal = getAttribute(e, visibility);
        boolean isVis = true;
        if(tmpVal != null){
            tmpVal = tmpVal.trim();
            if(hidden.equals(tmpVal)){
                isVis = false;
            }else if(!visible.equals(tmpVal)){
                throw new InvalidAttributeException("invalid value", visibility, tmpVal);
            }
        }
        return isVis;
    }
    
    public static final boolean isAntiAliased(Element e){
        boolean opt = true;
        String auto = "auto";
        String optimizeSpeed = "optimizeSpeed";
        String crispEdges = "crispEdges";
        String geometricPrecision = "geometricPrecision";
        String inherit = "inherit";
        
        // Only optimizeSpeed and crispEdges turn anti-aliasing off; any other value, recognised or
        // not, leaves it on, and nothing is thrown.
        String tmpVal = getAttribute(e, shapeRendering);
        if(tmpVal != null){
            tmpVal = tmpVal.trim();
            if(tmpVal.equals(optimizeSpeed)){
                opt = false;
            }
            else if(tmpVal.equals(crispEdges)){
                opt = false;
            }   
        }
        return opt;
    }
}
