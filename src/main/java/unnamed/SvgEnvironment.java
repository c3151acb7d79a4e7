/*
 * Holds the state shared while converting a parsed document: named scene elements, paints that can
 * be referenced by id, fills and strokes still waiting for such a paint, and tables of style
 * properties and per-element attributes. Except for the named-element map, all of this sits in
 * static fields, which every constructor call rebuilds or empties, so a new instance discards the
 * pending references of any earlier one. Callers register pending fill and stroke references and
 * paint targets as they meet them, then call the two resolve methods. References whose id has no
 * target yet stay pending for a later resolve call.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Element;

/** 
 * This class holds shared conversion state: named objects, paint targets
 * referenced by id, and the style properties and attributes allowed
 * for each element.
 */
public class SvgEnvironment extends Environment {
    public static final String version = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/converter/svgtopme/svgtopme_383/Environment_383.java#4 $";
    /**
     * Unlike every other map here, this one belongs to the instance, so each environment keeps its
     * own named elements.
     */
    private Map objects = new HashMap();

    /**
     * These static tables are shared by all instances and are filled again by each constructor
     * call, replacing the sets and maps built before.
     */
    private static Set inheritedProperties;
    private static Set nonInheritedProperties;
    private static Set allowedAttributes;
    private static Map elementAttributes;

    // Fill and Stroke values may appear earlier in specification file than 
    // referenced id tag may appear.  These two Hashmaps hold references 
    // to elements where the fill and stroke are used.  Then, when id tags 
    // are found, the correct fill and stroke can be set.
    private static HashMap idTargets; // linkable source for paints, etc.
    private static HashMap pendingFillRefs;
    private static HashMap pendingStrokeRefs;

    /**
     * Rebuilds the property and attribute tables and replaces the three paint maps with empty
     * ones. Any ids or pending references registered through an earlier instance are lost at this
     * point.
     */
    public SvgEnvironment() {
        initPropertySets();
        initElementAttributes();
        pendingFillRefs = new HashMap();
        pendingStrokeRefs = new HashMap();
        idTargets = new HashMap();
    }

    /**
     * Storing under a name that is already present replaces the earlier element, because this is a
     * plain HashMap put.
     */
    public void putObject(String name, SceneElement node) {
        objects.put(name, node);
    }

    /**
     * Returns null when nothing was stored under the name; the cast only succeeds because
     * putObject accepts only SceneElement values.
     */
    public SceneElement getObject(String name) {
        return (SceneElement) objects.get(name);
    }

    /**
     * Targets must be stored here before resolvePendingFills or resolvePendingStrokes runs for the
     * matching ids. A later put under the same id replaces the earlier paint.
     */
    public void putIdTarget(String name, SVGPaint paint) {
        idTargets.put(name, paint);
    }

    public SVGPaint getIdTarget(String name) {
        return (SVGPaint) idTargets.get(name);
    }

    public Behaviour createNode(Element element, Environment environment) {
        return null;
    }

    /**
     * Returns the static inherited-property set itself, not a copy, so changes a caller makes to
     * it are seen by every instance.
     */
    public Set getSupportedFeatures() {
        return inheritedProperties;
    }

    /**
     * Likewise returns the static non-inherited set directly rather than a copy.
     */
    public Set getRequiredFeatures() {
        return nonInheritedProperties;
    }

    /**
     * The fill object is the key, so registering the same fill twice keeps only the most recent
     * id.
     */
    public void registerFillRef(FillInterface fill, String strID) {
        pendingFillRefs.put(fill, strID);
    }

    /**
     * Walks every pending fill, looks its id up among the paint targets, and applies the paint
     * only when one is found. Resolved entries are dropped, while unresolved ones remain so a
     * later call, made after more ids have been stored, can finish them. For example, with pending
     * fills for ids a and b and only a stored, one call sets a's fill and leaves b pending.
     */
    public void resolvePendingFills() {
        FillInterface nextFill;
        String strID;
        SVGPaint paint;

        Iterator iter = pendingFillRefs.keySet().iterator();

        while (iter.hasNext()) {
            nextFill = (FillInterface) iter.next();
            strID = (String) pendingFillRefs.get(nextFill);
            paint = getIdTarget(strID);
            if (paint != null) {
                nextFill.setFill(paint);
                // Removing through the iterator, rather than through the map, is what lets entries
                // be dropped during the walk without a ConcurrentModificationException.
                iter.remove();
            }
        }
    }

    public void registerStrokeRef(StrokeInterface stroke, String strID) {
        pendingStrokeRefs.put(stroke, strID);
    }

    /**
     * Works like resolvePendingFills over the stroke map, but applies the found paint with
     * setPaint instead of setFill.
     */
    public void resolvePendingStrokes() {
        StrokeInterface nextStroke;
        String strID;
        SVGPaint paint;

        Iterator iter = pendingStrokeRefs.keySet().iterator();

        while (iter.hasNext()) {
            nextStroke = (StrokeInterface) iter.next();
            strID = (String) pendingStrokeRefs.get(nextStroke);
            paint = getIdTarget(strID);
            if (paint != null) {
                nextStroke.setPaint(paint);
                iter.remove();
            }
        }
    }

    /**
     * Builds two disjoint sets of property names. Through the getters, the first is reported as
     * supported features and the second as required features.
     */
    private void initPropertySets() {
        inheritedProperties = new HashSet();
        inheritedProperties.add("fill");
        inheritedProperties.add("stroke");
        inheritedProperties.add("fill-opacity");
        inheritedProperties.add("stroke-opacity");
        inheritedProperties.add("opacity");
        inheritedProperties.add("stroke-linecap");
        inheritedProperties.add("stroke-linejoin");
        inheritedProperties.add("stroke-width");
        inheritedProperties.add("font-family");
        inheritedProperties.add("font-style");
        inheritedProperties.add("font-weight");
        inheritedProperties.add("font-size");
        inheritedProperties.add("image-rendering");
        inheritedProperties.add("shape-rendering");
        inheritedProperties.add("text-decoration");
        inheritedProperties.add("text-rendering");
        inheritedProperties.add("visibility");

        nonInheritedProperties = new HashSet();
        nonInheritedProperties.add("assignment-baseline");
        nonInheritedProperties.add("baseline-shift");
        nonInheritedProperties.add("clip");
        nonInheritedProperties.add("clip-path");
        nonInheritedProperties.add("clip-rule");
        nonInheritedProperties.add("color");
        nonInheritedProperties.add("color-interpolation");
        nonInheritedProperties.add("color-interpolation-filters");
        nonInheritedProperties.add("color-profile");
        nonInheritedProperties.add("color-rendering");
        nonInheritedProperties.add("cursor");
        nonInheritedProperties.add("direction");
        nonInheritedProperties.add("display");
        nonInheritedProperties.add("dominant-baseline");
        nonInheritedProperties.add("enable-background");
        nonInheritedProperties.add("fill-rule");
        nonInheritedProperties.add("filter");
        nonInheritedProperties.add("flood-color");
        nonInheritedProperties.add("flood-opacity");
        nonInheritedProperties.add("font");
        nonInheritedProperties.add("font-size-adjust");
        nonInheritedProperties.add("font-stretch");
        nonInheritedProperties.add("font-variant");
        nonInheritedProperties.add("glyph-orientation-horizontal");
        nonInheritedProperties.add("glyph-orientation-vertical");
        nonInheritedProperties.add("kerning");
        nonInheritedProperties.add("letter-spacing");
        nonInheritedProperties.add("lighting-color");
        nonInheritedProperties.add("marker");
        nonInheritedProperties.add("marker-end");
        nonInheritedProperties.add("marker-mid");
        nonInheritedProperties.add("marker-start");
        nonInheritedProperties.add("mask");
        nonInheritedProperties.add("overflow");
        nonInheritedProperties.add("pointer-events");
        nonInheritedProperties.add("stop-color");
        nonInheritedProperties.add("stop-opacity");
        nonInheritedProperties.add("stroke-dasharray");
        nonInheritedProperties.add("stroke-dashoffset");
        nonInheritedProperties.add("stroke-miterlimit");
        nonInheritedProperties.add("text-anchor");
        nonInheritedProperties.add("unicode-bidi");
        nonInheritedProperties.add("word-spacing");
        nonInheritedProperties.add("writing-mode");
    }

    /**
     * Isolate all allowed attributes for each element in the list.
     */
    private void initElementAttributes() {
        // Arrays.asList gives fixed-size lists, so these groups serve only as sources for the
        // addAll calls below and are never changed themselves.
        List commonAttrs = Arrays.asList(new String[] {
           "display", "image-rendering", "shape-rendering", "text-rendering",
           "transform", "visibility"
        });

        List fillAttrs = Arrays.asList(new String[] {
            "fill", "fill-opacity"
        });

        List strokeAttrs = Arrays.asList(new String[] {
            "stroke", "stroke-linecap", "stroke-linejoin", "stroke-miterlimit",
            "stroke-opacity", "stroke-width"
        });

        List fontAttrs = Arrays.asList(new String[] {
                "font-family", "font-size", "font-style", "font-weight",
                "text-decoration"
        });

        List geometryAttrs = new Vector();
        geometryAttrs.add("height");
        geometryAttrs.add("preserveAspectRatio");
        geometryAttrs.add("width");
        geometryAttrs.add("x");
        geometryAttrs.add("y");

        // Combines fill and stroke into eight names, 2 from fillAttrs and 6 from strokeAttrs, for
        // the shapes that take both.
        List paintAttrs = new Vector();
        paintAttrs.addAll(fillAttrs);
        paintAttrs.addAll(strokeAttrs);

        // Every element list built below is also merged into this set, so it ends up as the union
        // of all attribute names.
        allowedAttributes = new HashSet();
        elementAttributes = new HashMap();

        // build attr set: circle
        List circleAttrs = new Vector();
        // Each element list starts from shared groups and then adds its own names. For a circle
        // this gives 6 common, 8 paint and 4 specific names, 18 in all.
        circleAttrs.addAll(commonAttrs);
        circleAttrs.addAll(paintAttrs);
        circleAttrs.add("cx");
        circleAttrs.add("cy");
        circleAttrs.add("opacity");
        circleAttrs.add("r");
        elementAttributes.put("circle", circleAttrs);
        allowedAttributes.addAll(circleAttrs);

        // build attr set: ellipse
        List ellipseAttrs = new Vector();
        ellipseAttrs.addAll(commonAttrs);
        ellipseAttrs.addAll(paintAttrs);
        ellipseAttrs.add("cx");
        ellipseAttrs.add("cy");
        ellipseAttrs.add("opacity");
        ellipseAttrs.add("rx");
        ellipseAttrs.add("ry");
        elementAttributes.put("ellipse", ellipseAttrs);
        allowedAttributes.addAll(ellipseAttrs);

        // build attr set: foreignObject
        List foreignObjectAttrs = new Vector();
        foreignObjectAttrs.addAll(commonAttrs);
        foreignObjectAttrs.addAll(geometryAttrs);
        // Removes the name only from this copy; geometryAttrs keeps it, so image and svg still
        // allow preserveAspectRatio.
        foreignObjectAttrs.remove("preserveAspectRatio");
        elementAttributes.put("foreignObject", foreignObjectAttrs);
        allowedAttributes.addAll(foreignObjectAttrs);

        // build attr set: g (group)
        List groupAttrs = new Vector();
        groupAttrs.addAll(commonAttrs);
        groupAttrs.addAll(fontAttrs);
        elementAttributes.put("g", groupAttrs);
        allowedAttributes.addAll(groupAttrs);

        // build attr set: image
        List imageAttrs = new Vector();
        imageAttrs.addAll(geometryAttrs);
        imageAttrs.addAll(commonAttrs);
        elementAttributes.put("image", imageAttrs);
        allowedAttributes.addAll(imageAttrs);

        // build attr set: line
        List lineAttrs = new Vector();
        lineAttrs.addAll(commonAttrs);
        // A line receives only the stroke group, so isAttributeAllowed reports fill and
        // fill-opacity as not allowed for it.
        lineAttrs.addAll(strokeAttrs);
        lineAttrs.add("opacity");
        elementAttributes.put("line", lineAttrs);
        allowedAttributes.addAll(lineAttrs);

        // build attr set: path
        List pathAttrs = new Vector();
        pathAttrs.addAll(commonAttrs);
        pathAttrs.addAll(paintAttrs);
        pathAttrs.add("opacity");
        elementAttributes.put("path", pathAttrs);
        allowedAttributes.addAll(pathAttrs);

        // build attr set: polygon
        List polygonAttrs = new Vector();
        polygonAttrs.addAll(commonAttrs);
        polygonAttrs.addAll(paintAttrs);
        polygonAttrs.add("opacity");
        elementAttributes.put("polygon", polygonAttrs);
        allowedAttributes.addAll(polygonAttrs);

        // build attr set: polyline
        List polylineAttrs = new Vector();
        polylineAttrs.addAll(commonAttrs);
        polylineAttrs.addAll(paintAttrs);
        polylineAttrs.add("opacity");
        elementAttributes.put("polyline", polylineAttrs);
        allowedAttributes.addAll(polylineAttrs);

        // build attr set: rect
        List rectAttrs = new Vector();
        rectAttrs.addAll(commonAttrs);
        rectAttrs.addAll(paintAttrs);
        rectAttrs.add("height");
        rectAttrs.add("opacity");
        rectAttrs.add("width");
        rectAttrs.add("x");
        rectAttrs.add("y");
        elementAttributes.put("rect", rectAttrs);
        allowedAttributes.addAll(rectAttrs);

        // build attr set: svg
        List svgAttrs = new Vector();
        svgAttrs.addAll(commonAttrs);
        svgAttrs.addAll(fontAttrs);
        svgAttrs.addAll(geometryAttrs);
        svgAttrs.add("background-fill");
        elementAttributes.put("svg", svgAttrs);
        allowedAttributes.addAll(svgAttrs);

        // build attr set: switch
        List switchGroupAttrs = new Vector();
        switchGroupAttrs.addAll(commonAttrs);
        switchGroupAttrs.addAll(fontAttrs);
        switchGroupAttrs.add("currentChild");
        // The entry is keyed as switchGroup, so a lookup with that exact name is needed to find
        // these attributes.
        elementAttributes.put("switchGroup", switchGroupAttrs);
        allowedAttributes.addAll(switchGroupAttrs);

        // build attr set: tspan
        List tspanAttrs = new Vector();
        // Text and tspan take the fill group but not the stroke group, so stroke attributes are
        // rejected for them.
        tspanAttrs.addAll(fillAttrs);
        tspanAttrs.addAll(commonAttrs);
        tspanAttrs.addAll(fontAttrs);
        tspanAttrs.add("dx");
        tspanAttrs.add("dy");
        tspanAttrs.add("x");
        tspanAttrs.add("y");
        elementAttributes.put("tspan", tspanAttrs);
        allowedAttributes.addAll(tspanAttrs);

        // build attr set: text
        List textAttrs = new Vector();
        textAttrs.addAll(fillAttrs);
        textAttrs.addAll(commonAttrs);
        textAttrs.addAll(fontAttrs);
        textAttrs.add("dx");
        textAttrs.add("dy");
        textAttrs.add("x");
        textAttrs.add("y");
        elementAttributes.put("text", textAttrs);
        allowedAttributes.addAll(textAttrs);
    }

    /**
     * Determines whether or not the specified attribute is allowed for the
     * named element.
     *
     * @param elementName name of the targeted element
     * @param attributeName name of the attribute
     * @return boolean value indicating whether or not attribute exists
     *                 within targeted element
     */
    public boolean isAttributeAllowed (final String elementName,
                                       final String attributeName) {
        // An element name with no entry in the table yields false rather than an exception, as
        // does a null name, since HashMap allows a null key.
        boolean allowed = false;

        // Looks up the list built for the element and scans it for the name. For example, rect
        // with x gives true, while line with fill gives false.
        Collection attributes = (Collection) elementAttributes.get(elementName);
        if (attributes != null) {
            allowed = attributes.contains(attributeName);
        }

        return allowed;
    }
}
