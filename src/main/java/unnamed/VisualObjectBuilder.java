package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Transforms SVG elements into visual objects
 */
public class VisualObjectBuilder {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/converter/svgtopme/svgtopme_383/VisualObjectBuilder.java#4 $";
    /**
     * Shared converter state. Every builder reports problems through it instead of throwing, and
     * applyCommonStyle registers each finished object in it under its id.
     */
    private SvgEnvironment context;

    /**
     * Constructs a visual object builder
     * @param context the shared state of the converter
     */
    public VisualObjectBuilder(SvgEnvironment context) {

        this.context = context;

    }

    /**
     * Transforms an XML &lt;g&gt; element into a Group
     * @param element the &lt;g&gt; element to be transformed
     * @return the group or null if an error occurs
     */
    public Group2 buildGroup(Element element) {
        // An InvalidAttributeException anywhere in the build is reported with the element id and
        // becomes a null result, so callers must expect null for a malformed element. The same
        // pattern holds for every build method below.
        try {
            Group2 group = new Group2(BaseAttributes.getAttribute(element, "id"));
            group.setTagName("g");
            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties(group.getTagName(), group.getId(), style);

            // applyFontStyle can throw, which skips applyCommonStyle; the group is then neither
            // styled further nor registered in the context.
            applyFontStyle(group, group.getTagName(), element, style);
            applyCommonStyle(group, element, style);

            return group;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("g", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Transforms an XML &lt;a&gt; element into a Group
     * @param element the &lt;a&gt; element to be transformed
     * @return the group or null if an error occurs
     */
    public Group2 buildAnchor(Element element) {
        try {
            // Identical to buildGroup except for the tag name, so an anchor is represented as a
            // plain group.
            Group2 group = new Group2(BaseAttributes.getAttribute(element, "id"));
            group.setTagName("a");
            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties(group.getTagName(), group.getId(), style);

            applyFontStyle(group, group.getTagName(), element, style);
            applyCommonStyle(group, element, style);

            return group;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("a", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Transforms an XML &lt;svg&gt; element into an Svg element
     * @param element the &lt;svg&gt; element to be transformed
     * @return the svg element or null if an error occurs
     */
    public Svg buildSvg(Element element) {
        // Declared outside the try so the ParseException handler can report the raw
        // background-fill text.
        String backgroundFill = null;
        try {
            float x = BaseAttributes.getFloatAttribute(element, "x", 0);
            float y = BaseAttributes.getFloatAttribute(element, "y", 0);
            String zoomAndPan = BaseAttributes.getAttribute(element, "zoomAndPan");
            backgroundFill =
                BaseAttributes.getAttribute(element, "background-fill");
            Color background = null;
            if (backgroundFill != null)
                background = ColorParser.parseColor(backgroundFill);

            // Null when the viewBox is absent or has a negative or missing width or height; the
            // Svg is then built without one.
            ViewBox viewBox = parseViewBox(element);
            Svg svg =
                new Svg(BaseAttributes.getAttribute(element, "id"), 
                    viewBox,
                    zoomAndPan,
                    background,
                    x,
                    y);
            svg.setTagName("svg");
            // A missing width or height is reported here but does not stop the build.
            applyRequiredSize(element, svg);

            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties("svg", svg.getId(), style);

            applyFontStyle(svg, svg.getTagName(), element, style);
            applyCommonStyle(svg, element, style);

            return svg;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("svg", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        } catch (ParseException ex) {
            context.reportInvalidAttributeValue("svg", BaseAttributes.getAttribute(element, "id"), "background-fill", backgroundFill);
            return null;
        }
    }

    /**
     * Transforms an XML &lt;switch&gt; element into a SwitchGroup element
     * @param element the &lt;switch&gt; element to be transformed
     * @return the switch group element or null if an error occurs
     */
    public SwitchGroup buildSwitch(Element element) {
        try {
            SwitchGroup switchGroup = new SwitchGroup(BaseAttributes.getAttribute(element, "id"));
            // May be null when the attribute is absent; it is passed on unchanged after styling.
            String currentChild = BaseAttributes.getAttribute(element, "currentChild");

            // The tag name is switchGroup, not switch, and all reports for this element use that
            // name.
            switchGroup.setTagName("switchGroup");
            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties("switchGroup", switchGroup.getId(), style);

            applyFontStyle(switchGroup, switchGroup.getTagName(), element, style);
            applyCommonStyle(switchGroup, element, style);

            switchGroup.setSelectedName(currentChild);

            return (switchGroup);
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("switchGroup", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Transforms an XML &lt;image&gt; element into an Image object
     * @param element the &lt;image&gt; element to be transformed
     * @return the image object or null if an error occurs
     */
    public Image buildImage(Element element) {
        try {
            float x = BaseAttributes.getFloatAttribute(element, "x", 0);
            float y = BaseAttributes.getFloatAttribute(element, "y", 0);
            String href = BaseAttributes.getAttribute(element, "xlink:href");
            ViewBox viewBox = parseViewBox(element);
            Image image =
                new Image(BaseAttributes.getAttribute(element, "id"), href, x, y, viewBox);
            image.setTagName("image");
            // width and height are optional here; absent ones are skipped without a report.
            applyOptionalSize(element, image);

            // If no viewBox was found, use an empty one that still carries the
            // preserveAspectRatio setting.
            if (viewBox == null) {
                image.setViewBox(0, 0, 0, 0, parsePreserveAspectRatio(element));
            }

            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties("image", image.getId(), style);

            // Images get no font styling, only the common properties.
            applyCommonStyle(image, element, style);

            return image;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("image", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Transforms an XML &lt;foreignObject&gt; element into a
     * ForeignObjectElement object
     * @param element the &lt;foreignObject&gt; element to be transformed
     * @return the foreignObject object or null if an error occurs
     */
    public ForeignObjectElement buildForeignObject(Element element) {
        // Serialization happens before any attribute is read; a null result is reported as a
        // missing child and the element is dropped without further checks.
        String content = NodeSerializer.serializeNode(element, false);
        if (content == null) {
            context.reportMissingChild("foreignObject", BaseAttributes.getAttribute(element, "id"));
            return null;
        }

        try {
            float x = BaseAttributes.getFloatAttribute(element, "x", 0);
            float y = BaseAttributes.getFloatAttribute(element, "y", 0);
            ViewBox viewBox = parseViewBox(element);
            ForeignObjectElement foreignObject =
                new ForeignObjectElement(BaseAttributes.getAttribute(element, "id"), content, x, y, viewBox);
            foreignObject.setTagName("foreignObject");
            applyOptionalSize(element, foreignObject);

            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties(foreignObject.getTagName(), foreignObject.getId(), style);

            applyCommonStyle(foreignObject, element, style);

            return foreignObject;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("foreignObject", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Transforms an XForms control element into a
     * ForeignObjectElement object
     * @param element the XForms control element
     * @param tagName the name of the element
     * @return the object or null if an error occurs
     */
    public ForeignObjectElement buildXFormsControl(Element element,
        String tagName,
        int pass) {
        // Same flow as buildForeignObject, but the control is also rejected unless it carries a
        // non-empty ref.
        String content = NodeSerializer.serializeNode(element, true);

        if (content == null) {
            context.reportMissingChild(element.getLocalName(), BaseAttributes.getAttribute(element, "id"));
            return null;
        }

        String ref = null;
        // ref is looked up in the XForms namespace only; an absent value and an empty one both
        // count as missing.
        if ((ref =
                BaseAttributes.getAttributeNS(element, XFormsElements.NAMESPACE_URI, "ref")) ==
             null || ref.equals("")) {
            context.reportMissingAttribute(element.getLocalName(), BaseAttributes.getAttribute(element, "id"), "ref");
            return null;
        }

        try {
            // Position comes from the extension namespace, not from the plain x and y attributes;
            // absent values default to 0.
            float x = BaseAttributes.getFloatAttributeNS(element, "http://www.vendor.example/vendor_extents", "x", 0);
            float y = BaseAttributes.getFloatAttributeNS(element, "http://www.vendor.example/vendor_extents", "y", 0);
            ViewBox viewBox = parseViewBox(element);
            ForeignObjectElement foreignObject =
                new ForeignObjectElement(BaseAttributes.getAttribute(element, "id"), content, x, y, viewBox);
            foreignObject.setTagName(tagName);
            // Both extension sizes must be present; see applySizeAttributes.
            applySizeAttributes(element, foreignObject);

            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties(foreignObject.getTagName(), foreignObject.getId(), style);

            applyCommonStyle(foreignObject, element, style);
            // Set after applyCommonStyle so it replaces any namespace that requiredExtensions put
            // there.
            foreignObject.setNamespace("pme://xforms-controls");

            return foreignObject;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError(element.getLocalName(), BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Transforms an XML &lt;text&gt; element into a Text element
     * @param element the &lt;text&gt; element to be transformed
     * @param stripIllegalWhitespace true if leading, trailing and multiple
     *                               whitespace should be stripped
     * @return the text element or null if an error occurs
     */
    public TextNode buildText(Element element, boolean stripIllegalWhitespace) {
        try {
            String x = BaseAttributes.getAttribute(element, "x");
            String y = BaseAttributes.getAttribute(element, "y");
            String dx = BaseAttributes.getAttribute(element, "dx");
            String dy = BaseAttributes.getAttribute(element, "dy");

            // Counts tspan children only; bare text nodes do not count.
            int tspanCount = 0;
            List children = new ArrayList();

            NodeList nodeList = element.getChildNodes();
            // Each direct text node becomes an anonymous span with no id or coordinates, each
            // tspan element a full span; other children are ignored.
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node.getNodeType() == Node.TEXT_NODE) {
                    String text = null;
                    // Trimming depends on the node's index among all children, not among text
                    // nodes: only a text node at index 0 loses leading space and only one at the
                    // last index loses trailing space. A node that is both first and last occurs
                    // only when there are no tspans, and that case is trimmed fully after the
                    // loop.
                    if (stripIllegalWhitespace) {
                        text = collapseWhitespace(node.getNodeValue());
                        // Only a node that collapses to an empty string is dropped;
                        // whitespace-only content collapses to one space and is kept. Example:
                        // "\n" gives "", "  \t" gives " ".
                        if (text.equals(""))
                            text = null;
                        else if (i == 0)
                            text = trimLeading(text);
                        else if (i == nodeList.getLength() - 1)
                            text = trimTrailing(text);
                    } else
                        text = replaceWhitespace(node.getNodeValue());

                    if (text != null)
                        children.add(createTspan(null, null, null, null, null, text));
                } else if (node instanceof org.w3c.dom.Element &&
                    "tspan".equals(((org.w3c.dom.Element)node).getTagName())) {
                    children.add(buildTspan((org.w3c.dom.Element)node, stripIllegalWhitespace));
                    tspanCount++;
                }
            }

            // If no tspan children were found, the element's text content is
            // used directly and the collected children are discarded.
            String text = null;
            // Without tspans the direct text becomes the element's own text, and the anonymous
            // spans are discarded so the content is not held twice. Example: "  Hello\n world  "
            // becomes "Hello world".
            if (tspanCount == 0) {
                text = getTextContent(element, stripIllegalWhitespace);
                if (stripIllegalWhitespace)
                    text = text.trim();
                children.clear();
            } else
                text = "";
            // The presence flags let Text tell an explicit 0 from an absent coordinate; dx and dy
            // have no such flag and default to 0.
            TextNode textElement =
                new TextNode(BaseAttributes.getAttribute(element, "id"), x != null,
                    BaseAttributes.parseFloatAttribute(x, "x", 0), y != null,
                    BaseAttributes.parseFloatAttribute(y, "y", 0), text);
            textElement.setTagName("text");
            textElement.setOffsetX(BaseAttributes.parseFloatAttribute(dx, "dx", 0));
            textElement.setOffsetY(BaseAttributes.parseFloatAttribute(dy, "dy", 0));

            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties(textElement.getTagName(), textElement.getId(), style);
            // Stroke on text is only reported; no stroke properties are copied onto the Text.
            if (style.getStroke() != null)
                context.reportUnsupportedStyleProperty(textElement.getTagName(), textElement.getId(), "stroke", style.getStyleText());

            if (style.getStrokeOpacity() != 1)
                context.reportUnsupportedStyleProperty(textElement.getTagName(), textElement.getId(), "stroke-opacity", style.getStyleText());

            applyFontStyle(textElement, textElement.getTagName(), element, style);
            applyFillProperties(textElement, element, style);
            applyCommonStyle(textElement, element, style);

            // Children are attached only after the parent's own styling and registration.
            Iterator iterator = children.iterator();
            while (iterator.hasNext())
                textElement.addChild((SceneElement)iterator.next());

            return textElement;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("text", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Transforms an XML &lt;tspan&gt; element into a TSpan object
     * @param element the &lt;tspan&gt; element to be transformed
     * @param treatAsText true if element should be treated as a text node
     * @return the tspan object or null if an error occurs
     */
    private TSpan buildTspan(org.w3c.dom.Element element,
        boolean treatAsText) {
        try {
            String x = BaseAttributes.getAttribute(element, "x");
            String y = BaseAttributes.getAttribute(element, "y");
            String dx = BaseAttributes.getAttribute(element, "dx");
            String dy = BaseAttributes.getAttribute(element, "dy");
            // isSpacePreserved returns the strip flag: xml:space on the tspan overrides the value
            // passed in from the text element. The content is collapsed but never trimmed.
            String text =
                getTextContent(element, isSpacePreserved(element, treatAsText));
            // createTspan sets the tag name, so getTagName is valid for the report below.
            TSpan tspan =
                createTspan(BaseAttributes.getAttribute(element, "id"), x, y, dx, dy, text);

            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties(tspan.getTagName(), tspan.getId(), style);

            applyFontStyle(tspan, tspan.getTagName(), element, style);
            applyFillProperties(tspan, element, style);
            applyCommonStyle(tspan, element, style);

            return tspan;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("tspan", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Returns whether whitespace should be stripped: false for
     * xml:space="preserve", true for any other xml:space value, and the
     * inherited setting if the attribute is absent.
     */
    private static boolean isSpacePreserved(org.w3c.dom.Element element,
        boolean current) {
        NamedNodeMap map = element.getAttributes();
        if (map != null) {
            Node att = map.getNamedItem("xml:space");
            if (att != null) {
                if (att.getNodeValue().equals("preserve"))
                    return false;
                return true;
            }
        }
        return current;
    }

    /**
     * Factory method for constructing TSpan elements from XML coordinate
     * attributes and a text node
     */
    private TSpan createTspan(String id, String x, String y, String dx, String dy, String nodeValue) throws InvalidAttributeException {
        // Absent x and y are recorded through the presence flags; dx and dy carry none.
        TSpan tspan =
            new TSpan(id, x != null, BaseAttributes.parseFloatAttribute(x, "x", 0), y != null,
                BaseAttributes.parseFloatAttribute(y, "y", 0), BaseAttributes.parseFloatAttribute(dx, "dx", 0),
                BaseAttributes.parseFloatAttribute(dy, "dy", 0), nodeValue);
        tspan.setTagName("tspan");
        return tspan;
    }

    /**
     * Transforms an XML &lt;circle&gt; element into an Ellipse
     * @param element the &lt;circle&gt; element to be transformed
     * @return the ellipse object or null if an error occurs
     */
    public Ellipse buildCircle(Element element) {
        try {
            float cx = BaseAttributes.getFloatAttribute(element, "cx", 0);
            float cy = BaseAttributes.getFloatAttribute(element, "cy", 0);
            float rx = BaseAttributes.getFloatAttribute(element, "r", 0);
            // A circle is an ellipse with equal radii.
            float ry = rx;

            // A missing r defaults to 0, so an absent radius is rejected the same way as a zero or
            // negative one.
            if (rx <= 0) {
                throw new InvalidAttributeException(
                        "Radius must be greater than zero", "r", rx + "");
            }
            Ellipse circle =
                new Ellipse(BaseAttributes.getAttribute(element, "id"), cx, cy, rx, ry);
            circle.setTagName("circle");

            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties(circle.getTagName(), circle.getId(), style);

            applyGraphicStyle(circle, element, style);

            return circle;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("ellipse", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Transforms an XML &lt;ellipse&gt; element into an Ellipse
     * @param element the &lt;ellipse&gt; element to be transformed
     * @return the ellipse object or null if an error occurs
     */
    public Ellipse buildEllipse(Element element) {
        try {
            float cx = BaseAttributes.getFloatAttribute(element, "cx", 0);
            float cy = BaseAttributes.getFloatAttribute(element, "cy", 0);
            float rx = BaseAttributes.getFloatAttribute(element, "rx", 0);
            float ry = BaseAttributes.getFloatAttribute(element, "ry", 0);

            // Missing radii default to 0 and are rejected; when both are bad, the exception names
            // rx.
            if (rx <= 0 || ry <=0) {
                throw new InvalidAttributeException(
                        "Radii must be greater than zero", rx <= 0 ? "rx" : "ry",
                           rx <= 0 ? rx + "" : ry + "");
            }

            Ellipse ellipse =
                new Ellipse(BaseAttributes.getAttribute(element, "id"), cx, cy, rx, ry);
            ellipse.setTagName("ellipse");

            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties(ellipse.getTagName(), ellipse.getId(), style);

            applyGraphicStyle(ellipse, element, style);

            return ellipse;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("ellipse", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Transforms an XML &lt;rect&gt; element into a Rectangle or
     * Path object
     * @param element the &lt;rect&gt; element to be transformed
     * @param inFlow true if rect is a shape inside a flowRoot object
     * @return the rectangle or path object or null if an error occurs
     */
    public SceneElement buildRect(Element element, boolean inFlow) {
        try {
            Shape rect = null;
            float x = BaseAttributes.getFloatAttribute(element, "x", 0);
            float y = BaseAttributes.getFloatAttribute(element, "y", 0);
            String rx = BaseAttributes.getAttribute(element, "rx");
            String ry = BaseAttributes.getAttribute(element, "ry");
            float width = BaseAttributes.getFloatAttribute(element, "width", 0);
            float height = BaseAttributes.getFloatAttribute(element, "height", 0);

            // A missing width or height defaults to 0 and is rejected here; when both are bad,
            // width is named.
            if (width <= 0 || height <=0) {
                throw new InvalidAttributeException(
                   "Width and height must be greater than zero", width <= 0 ? "width" : "height",
                      width <= 0 ? width + "" : height + "");
            }

            // Only a rect with neither rx nor ry stays a Rectangle; either attribute, even "0",
            // turns it into a rounded path.
            if (rx == null && ry == null)
                rect =
                        new Rectangle(BaseAttributes.getAttribute(element, "id"), x, y,
                            width, height);
            else if (!inFlow)
                rect =
                        buildRoundedRectPath(height, width, x, y, rx, ry, element);
            else {
                // Rounded rects are not accepted as flow shapes: this is reported against the
                // parent id and rect stays null.
                String parentId = BaseAttributes.getAttribute((org.w3c.dom.Element)element.getParentNode(), "id");
                String id = BaseAttributes.getAttribute(element, "id");
                context.reportInvalidFlowShape(parentId, "flowDiv", "flowPara",
                    id);
            }

            // Null here covers both the flow case and a rounded path that failed its own checks;
            // both have already been reported.
            if (rect == null)
                return null;

            rect.setTagName("rect");

            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties(rect.getTagName(), rect.getId(), style);

            applyGraphicStyle(rect, element, style);

            return rect;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("rect", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Builds a rounded rectangle as path data, writes it into the element's d attribute and hands
     * the element to buildPath. The source DOM element is modified as a side effect. Returns null
     * after reporting invalid radii.
     */
    private Path buildRoundedRectPath(float height, float width,
        float x, float y,
        String rx, String ry, Element element) {
        float newRx = 0;
        float newRy = 0;

        try {
            float rxNum = BaseAttributes.parseFloatAttribute(rx, "rx", 0);
            float ryNum = BaseAttributes.parseFloatAttribute(ry, "ry", 0);

            // Only negative radii are rejected; a radius of 0 passes.
            if (rxNum < 0 || ryNum < 0) {
                throw new InvalidAttributeException(
                    "rx and ry must be greater than zero", rxNum <= 0 ?
                       "rx" : "ry", rxNum <= 0 ? rxNum + "" : ryNum + "");
            }

            // A radius given on only one axis is used for both. Example: rx="5" with no ry gives 5
            // and 5.
            if (rx == null)
                rxNum = ryNum;
            else if (ry == null)
                ryNum = rxNum;

            // Clamp the radii if they're too large
            newRx = Math.min(rxNum, width / 2);
            // Example: width 100, height 50, rx 40 and no ry gives radii 40 and 25.
            newRy = Math.min(ryNum, height / 2);

            // Build the points where the straight edges meet the corner arcs
            float startPoint = x + newRx;
            // bottomHorizStartPoint equals topHorizStopPoint; both are the x where the right-hand
            // corners begin.
            float topHorizStopPoint = x + width - newRx;
            float rightTopVertStartPoint = y + newRy;
            float bottomHorizStartPoint = x + width - newRx;
            float rightBottomVertStopPoint = y + height - newRy;

            // Clockwise outline on screen, starting after the top-left corner, with four edge
            // segments each followed by a quarter arc. Example: x 10, y 20, width 100, height 50,
            // radius 10 gives "M 20.0,20.0 H 100.0 A 10.0,10.0,0,0,1,110.0,30.0 V 60.0 A
            // 10.0,10.0,0,0,1,100.0,70.0 H 20.0 A 10.0,10.0,0,0,1,10.0,60.0 V 30.0 A
            // 10.0,10.0,0,0,1,20.0,20.0".
            StringBuffer dAttribute = new StringBuffer();
            dAttribute.append("M ");
            dAttribute.append(startPoint);
            dAttribute.append(",");
            dAttribute.append(y);
            dAttribute.append(" H ");
            dAttribute.append(topHorizStopPoint);
            dAttribute.append(" A ");
            dAttribute.append(newRx);
            dAttribute.append(",");
            dAttribute.append(newRy);
            dAttribute.append(",0,0,1,");
            dAttribute.append(x + width);
            dAttribute.append(",");
            dAttribute.append(rightTopVertStartPoint);
            dAttribute.append(" V ");
            dAttribute.append(rightBottomVertStopPoint);
            dAttribute.append(" A ");
            dAttribute.append(newRx);
            dAttribute.append(",");
            dAttribute.append(newRy);
            dAttribute.append(",0,0,1,");
            dAttribute.append(bottomHorizStartPoint);
            dAttribute.append(",");
            dAttribute.append(y + height);
            dAttribute.append(" H ");
            dAttribute.append(startPoint);
            dAttribute.append(" A ");
            dAttribute.append(newRx);
            dAttribute.append(",");
            dAttribute.append(newRy);
            dAttribute.append(",0,0,1,");
            dAttribute.append(x);
            dAttribute.append(",");
            dAttribute.append(rightBottomVertStopPoint);
            dAttribute.append(" V ");
            dAttribute.append(rightTopVertStartPoint);

            dAttribute.append(" A ");
            dAttribute.append(newRx);
            dAttribute.append(",");
            dAttribute.append(newRy);
            dAttribute.append(",0,0,1,");
            dAttribute.append(startPoint);
            dAttribute.append(",");
            dAttribute.append(y);

            // buildPath reads the shape only from the d attribute, so it has to be written into
            // the element first.
            element.setAttribute("d", dAttribute.toString());

            // buildPath tags the result "path"; buildRect retags it "rect" afterwards.
            return buildPath(element);
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("rect", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Transforms an XML &lt;polygon&gt; element into a Polygon
     * object
     * @param element the &lt;polygon&gt; element to be transformed
     * @return the polygon object or null if an error occurs
     */
    public Polygon buildPolygon(Element element) {
        try {
            Point[] points =
                SVGAttributes.parsePoints(BaseAttributes.getAttribute(element, "points"));

            // A missing points attribute is reported but does not stop the build; the polygon is
            // made with null points.
            if (points == null)
                context.reportMissingAttribute("polygon", BaseAttributes.getAttribute(element, "id"), "points");

            Polygon polygon =
                new Polygon(BaseAttributes.getAttribute(element, "id"), points);
            polygon.setTagName("polygon");

            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties(polygon.getTagName(), polygon.getId(), style);

            applyGraphicStyle(polygon, element, style);

            return polygon;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("polygon", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Transforms an XML &lt;polyline&gt; element into a Polyline
     * object
     * @param element the &lt;polyline&gt; element to be transformed
     * @return the polyline object or null if an error occurs
     */
    public Polyline buildPolyline(Element element) {
        try {
            Point[] points =
                SVGAttributes.parsePoints(BaseAttributes.getAttribute(element, "points"));

            // Same handling as for a polygon: reported, then built with null points.
            if (points == null)
                context.reportMissingAttribute("polyline", BaseAttributes.getAttribute(element, "id"), "points");

            Polyline polyline =
                new Polyline(BaseAttributes.getAttribute(element, "id"), points);
            polyline.setTagName("polyline");

            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties(polyline.getTagName(), polyline.getId(), style);

            applyGraphicStyle(polyline, element, style);

            return polyline;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("polyline", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Transforms an XML &lt;line&gt; element into a Polyline
     * object with two points
     * @param element the &lt;line&gt; element to be transformed
     * @return the polyline object or null if an error occurs
     */
    public Polyline buildLine(Element element) {
        try {
            float x1 = BaseAttributes.getFloatAttribute(element, "x1", 0);
            float y1 = BaseAttributes.getFloatAttribute(element, "y1", 0);
            float x2 = BaseAttributes.getFloatAttribute(element, "x2", 0);
            float y2 = BaseAttributes.getFloatAttribute(element, "y2", 0);

            // Point holds ints, so each coordinate is rounded: 1.5 becomes 2 and -1.5 becomes -1.
            Point[] pointArray = { new Point(Math.round(x1), Math.round(y1)), new Point(Math.round(x2), Math.round(y2)) };
            Polyline line =
                new Polyline(BaseAttributes.getAttribute(element, "id"), pointArray);
            // A line is stored as a two-point polyline and tagged that way.
            line.setTagName("polyline");

            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties(line.getTagName(), line.getId(), style);

            applyGraphicStyle(line, element, style);

            return line;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("polyline", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Transforms an XML &lt;path&gt; element into a Path
     * object
     * @param element the &lt;path&gt; element to be transformed
     * @return the path object or null if an error occurs
     */
    public Path buildPath(Element element) {
        GeneralPath path =
            EdgeFactory.parsePathData(BaseAttributes.getAttribute(element, "d"), BaseAttributes.getAttribute(element, "id"), context);

        // A null path is reported as a missing d, yet a Path is still built around it.
        if (path == null) {
            context.reportMissingAttribute("path", BaseAttributes.getAttribute(element, "id"), "d");
        }
        try {
            Path pathVisualObj =
                new Path(BaseAttributes.getAttribute(element, "id"), path);
            pathVisualObj.setTagName("path");

            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties(pathVisualObj.getTagName(), pathVisualObj.getId(), style);

            applyGraphicStyle(pathVisualObj, element, style);

            return pathVisualObj;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("path", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Transforms an XML &lt;flowRoot&gt; element into a Flow Object
     * @param element the &lt;flowRoot&gt; element to be transformed
     * @return the flow object or null if an error occurs
     */
    public Flow buildFlow(Element element) {
        try {
            Flow flow = new Flow(BaseAttributes.getAttribute(element, "id"));
            flow.setTagName("flow");
            // An absent attribute gives visible, the default.
            flow.setOverflow(BaseAttributes.getAttributeOrDefault(element, "overflow", "visible"));
            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties(flow.getTagName(), flow.getId(), style);

            applyFontStyle(flow, flow.getTagName(), element, style);
            applyCommonStyle(flow, element, style);


            return flow;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("flow", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }
    }

    /**
     * Transforms an XML &lt;flowPara&gt; element into a FlowPara
     * object
     * @param element the &lt;flowPara&gt; element to be transformed
     * @return the flowPara object or null if an error occurs
     */
    public FlowPara buildFlowPara(Element element, boolean stripWhitespace) {
        try {
            FlowPara flowPara =
                new FlowPara(BaseAttributes.getAttribute(element, "id"));
            // Only the paragraph's direct text nodes are used; text inside child elements is left
            // out.
            String content = getTextContent(element, stripWhitespace);

            flowPara.setTagName("flowPara");
            flowPara.setContent(content);
            StyleAttributes style = new StyleAttributes(element, context.getSupportedFeatures(), context.getRequiredFeatures());
            if (style.hasStyle())
                context.reportStyleProperties(flowPara.getTagName(), flowPara.getId(), style);

            applyFontStyle(flowPara, flowPara.getTagName(), element, style);
            applyCommonStyle(flowPara, element, style);

            return flowPara;
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError("flowPara", BaseAttributes.getAttribute(element, "id"), ex);
            return null;
        }

    }

    /**
     * Transforms an XML &lt;flowRegion&gt; element into a
     * FlowRegion object
     * @param element the &lt;flowRegion&gt; element to be transformed
     * @return the flowRegion object
     */
    public FlowRegion buildFlowRegion(Element element) {
        // No style is read and the region is not registered in the context, since applyCommonStyle
        // is never called.
        FlowRegion flowRegion =
            new FlowRegion(BaseAttributes.getAttribute(element, "id"));
        flowRegion.setTagName("flowRegion");

        return flowRegion;
    }

    /**
     * Transforms an XML &lt;flowRegion&gt; element into a FlowDiv
     * object.
     * @param element the &lt;flowRegion&gt; element to be transformed
     * @return the flowDiv object
     */
    public FlowDiv buildFlowRegionAlt(Element element) {
        // Maps the same element to a FlowDiv; it keeps the flowRegion tag name and, like
        // buildFlowRegion, is neither styled nor registered.
        FlowDiv flowRegion = new FlowDiv(BaseAttributes.getAttribute(element, "id"));
        flowRegion.setTagName("flowRegion");

        return flowRegion;
    }

    /**
     * Applies common attributes and style properties for a "drawable" element
     * @param graphic the drawable element
     * @param element the XML element, if a visual object can not be generated
     * @param style the style object for the DOM element
     */
    private void applyGraphicStyle(Shape graphic,
        Element element, StyleAttributes style) {
        try {
            // Stroke and fill must both be applied before the missing-paint check, which looks at
            // both. An exception from the stroke step skips the fill and applyCommonStyle, so the
            // shape is not registered.
            applyStrokeProperties(graphic, element, style);
            applyFillProperties(graphic, element, style);
            if (graphic.getStrokePaint() == null &&
                graphic.getFillPaint() == null)
                context.reportMissingAttribute(graphic.getTagName(), graphic.getId(), "stroke");

            applyCommonStyle((VisualObject)graphic, element, style);

        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError(graphic.getTagName(), graphic.getId(), ex);
        }
    }

    /**
     * Applies common attributes and style properties for a "drawable" or
     * "container" element
     * @param visual the visual object
     * @param element the XML element, if a visual object can not be generated
     * @param style the style object for the DOM element
     */
    private void applyCommonStyle(VisualObject visual,
        Element element, StyleAttributes style) {
        try {
            float opacityValue = -1;
            StyleValue opacity = style.getOpacityValue();

            // Only a float opacity is applied; inherit is reported as invalid and any other kind
            // leaves the opacity untouched.
            if (opacity.isValue()) {
                if (opacity.getValueType() == ValueType.FLOAT)
                    visual.setOpacity(((Float)opacity.getValue()).floatValue());
            } else if (opacity.isInherit()) {
                context.reportInvalidAttributeValue(visual.getTagName(), visual.getId(), "opacity", BaseAttributes.getAttribute(element, "opacity"));
            }
            applyRenderingStyles(visual, element, style);
            applyConditionalAttributes(visual, element);

            // parseTransform returns an identity transform when the attribute is absent, so a
            // transform is always set here.
            AffineAttribute transform = parseTransform(element);
            if (transform != null)
                visual.setTransform(transform);

            // Registration comes last, so an object whose transform failed to parse is never
            // stored or flagged in the context.
            context.putObject(visual.getId(), visual);
            context.flag(visual.getId());
        } catch (InvalidAttributeException ex) {
            context.reportInvalidAttributeError(visual.getTagName(), visual.getId(), ex);
        }
    }

    /**
     * Copies the conditional-processing attributes into the visual object as strings;
     * buildXFormsControl later replaces the namespace.
     */
    private void applyConditionalAttributes(VisualObject visual,
        Element element) {
        if (element.hasAttribute("requiredExtensions"))
            visual.setNamespace(BaseAttributes.getAttribute(element, "requiredExtensions"));
        if (element.hasAttribute("requiredFeatures"))
            visual.setName(BaseAttributes.getAttribute(element, "requiredFeatures"));
        if (element.hasAttribute("systemLanguage"))
            visual.setHref(BaseAttributes.getAttribute(element, "systemLanguage"));
    }

    /**
     * Applies stroke properties for a "drawable" element
     * @param shape the drawable element
     * @param element the XML element, if a visual object can not be generated
     * @param style the style object for the DOM element
     */
    private void applyStrokeProperties(Shape shape,
        Element element, StyleAttributes style) throws InvalidAttributeException {
        StyleValue styleValue = style.getStrokeValue();
        Object strokeRef = null;
        String strokeKey = null;

        // A url reference is not resolved here; the shape is registered with the context under
        // that key.
        if (styleValue.isValue()) {
            if (styleValue.getValueType() == ValueType.COLOR) {
                Color color = (Color)styleValue.getValue();
                shape.setPaint(new SolidColor(color));
            }
        } else if (styleValue.isNone()) {
            shape.setPaint(new SVGPaint());
        } else if (styleValue.isUrl()) {
            strokeKey = (String)styleValue.getValue();
            context.registerStrokeRef((StrokeInterface)shape, strokeKey);
        }

        styleValue = style.getStrokeWidthValue();
        // Values of any other type are ignored, leaving the current setting.
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.FLOAT) {
            shape.setStrokeWidth(((Float)styleValue.getValue()).floatValue());
        }

        styleValue = style.getStrokeOpacityValue();
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.FLOAT) {
            shape.setStrokeOpacity(((Float)styleValue.getValue()).floatValue());
        }

        styleValue = style.getStrokeLinecapValue();
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.STRING) {
            String linecapValue = (String)styleValue.getValue();
            // An unknown keyword is reported and leaves the previous linecap in place.
            StrokeCap linecap = StrokeCap.parse(linecapValue);
            if (linecap != null) {
                shape.setLinecap(linecap);
            } else {
                context.reportInvalidAttributeValue(element.getTagName(), shape.getId(), "stroke-linecap", linecapValue);
            }
        }

        styleValue = style.getStrokeLinejoinValue();
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.STRING) {
            String linejoinValue = (String)styleValue.getValue();
            StrokeJoin linejoin = StrokeJoin.parse(linejoinValue);
            if (linejoin != null) {
                shape.setLinejoin(linejoin);
            } else {
                context.reportInvalidAttributeValue(element.getTagName(), shape.getId(), "stroke-linejoin", linejoinValue);
            }
        }
        styleValue = style.getStrokeMiterlimitValue();
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.FLOAT) {
            shape.setStrokeMiterlimit(((Float)styleValue.getValue()).floatValue());
        }
    }

    /**
     * Applies fill properties for a "drawable" element
     * @param graphic the drawable element
     * @param element the XML element, if a visual object can not be generated
     * @param style the style object for the DOM element
     */
    private void applyFillProperties(Shape graphic,
        Element element, StyleAttributes style) {
        // Same three cases as for the stroke: a colour, none, or a url reference registered with
        // the context.
        StyleValue styleValue = style.getFillValue();
        String fillKey;

        if (styleValue.isValue()) {
            if (styleValue.getValueType() == ValueType.COLOR) {
                Color color = (Color)styleValue.getValue();
                graphic.setFill(new SolidColor(color));
            }
        } else if (styleValue.isNone()) {
            graphic.setFill(new SVGPaint());
        } else if (styleValue.isUrl()) {
            fillKey = (String)styleValue.getValue();
            context.registerFillRef((FillInterface)graphic, fillKey);
        }

        styleValue = style.getFillOpacityValue();
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.FLOAT) {
            graphic.setFillOpacity(((Float)styleValue.getValue()).floatValue());
        }
    }

    /**
     * Transforms an XML element's transform attribute into an AffineTransform
     * object
     * @param element the element to be transformed
     * @return the affine transform object, the identity if no transform was found
     */
    private AffineAttribute parseTransform(Element element) throws InvalidAttributeException {
        // Transforms are concatenated in list order, so the last one listed is applied to a point
        // first. Example: "translate(10,0) scale(2)" maps (1,0) to (2,0) and then to (12,0).
        AffineTransform transform = new AffineTransform();
        // One scratch matrix is reused; every setTo call and setTransform overwrite it completely,
        // so nothing carries over between entries.
        AffineTransform matrix = new AffineTransform();

        // parseTransforms must return an ArrayList or this cast fails.
        ArrayList transforms = (ArrayList)SVGAttributes.parseTransforms(element);

        if (transforms == null) {
            // If we have no translations, then no transforms should be applied
            return new AffineAttribute(transform);
        }
        // Unknown transform types are skipped without a report.
        for (int i = 0; i < transforms.size(); i++) {
            Transform singleTransform = (Transform)transforms.get(i);
            ArrayList values = (ArrayList)singleTransform.getValues();

            // Use 0 for the first value if it is missing
            double dX = values.size() > 0 ? ((Double)values.get(0)).doubleValue() : 0;
            double dY = 0;

            if (singleTransform.getType().equals("translate")) {
                // Get the dY value (second element), if it exists. Otherwise
                // use 0 for dY.
                dY = values.size() > 1 ? ((Double)values.get(1)).doubleValue() : 0;
                matrix.setToTranslation(dX, dY);
                transform.concatenate(matrix);
            } else if (singleTransform.getType().equals("skewX")) {
                // dX is the skew angle in degrees
                matrix.setToShear(Math.tan(Math.toRadians(dX)), 0);
                transform.concatenate(matrix);
            } else if (singleTransform.getType().equals("skewY")) {
                // dX is the skew angle in degrees
                matrix.setToShear(0, Math.tan(Math.toRadians(dX)));
                transform.concatenate(matrix);
            } else if (singleTransform.getType().equals("scale")) {
                // A scale with one value is uniform: scale(2) gives 2 by 2.
                dY = values.size() > 1 ? ((Double)values.get(1)).doubleValue() :
                    dX;
                matrix.setToScale(dX, dY);
                transform.concatenate(matrix);
            } else if (singleTransform.getType().equals("rotate")) {
                // x of the rotation centre
                dY = values.size() > 1 ? ((Double)values.get(1)).doubleValue() : 0;

                // y of the rotation centre
                double dZ = values.size() > 2 ? ((Double)values.get(2)).doubleValue() : 0;

                // dX is in degrees, so we need to convert ( x*pi/180deg ) it to radians
                matrix.setToRotation(Math.toRadians(dX), dY, dZ);
                transform.concatenate(matrix);
            } else if (singleTransform.getType().equals("matrix")) {
                dY = values.size() > 1 ? ((Double)values.get(1)).doubleValue() : 0;
                double xY = values.size() > 2 ? ((Double)values.get(2)).doubleValue() : 0;
                double yX = values.size() > 3 ? ((Double)values.get(3)).doubleValue() : 0;
                double yY = values.size() > 4 ? ((Double)values.get(4)).doubleValue() : 0;
                double vX = values.size() > 5 ? ((Double)values.get(5)).doubleValue() : 0;
                // Java's argument order m00, m10, m01, m11, m02, m12 matches SVG's matrix(a, b, c,
                // d, e, f), so the values pass through in order. Missing values become 0, so an
                // incomplete matrix can collapse the shape.
                matrix.setTransform(dX, dY, xY, yX, yY, vX);
                transform.concatenate(matrix);
            }

        }
        return (new AffineAttribute(transform));
    }

    /**
     * name is the tag name used in most reports; the unsupported-weight report uses the element's
     * local name instead.
     */
    private void applyFontStyle(TextInterface textObject, String name,
        Element element, StyleAttributes style) throws InvalidAttributeException {
        StyleValue styleValue = style.getFontWeightValue();
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.STRING) {
            String weightValue = (String)styleValue.getValue();
            FontWeight weight = FontWeight.parse(weightValue);
            if (weight != null) {
                // bolder and lighter are accepted but reported as unsupported, since FontWeight
                // maps them to fixed weights.
                if (!FontWeight.isAbsolute(weightValue))
                    context.reportUnsupportedAttributeValue(weightValue,
                        "font-weight", element.getLocalName(),
                        BaseAttributes.getAttribute(element, "id"));

                textObject.setFontWeight(weight);
            } else {
                context.reportInvalidAttributeValue(name,
                    BaseAttributes.getAttribute(element, "id"), "font-weight", weightValue);
            }
        }
        styleValue = style.getFontStyleValue();
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.STRING) {
            String fontStyleValue = (String)styleValue.getValue();
            FontStyle fontStyle = FontStyle.parse(fontStyleValue);
            if (fontStyle != null) {
                textObject.setFontStyle(fontStyle);
            } else {
                context.reportInvalidAttributeValue(name,
                    BaseAttributes.getAttribute(element, "id"), "font-style", fontStyleValue);
            }
        }
        // -1 marks that no integer font size was found.
        int size = -1;
        styleValue = style.getFontSizeValue();
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.INTEGER) {
            // Only integer sizes are applied; other types leave the size unset.
            size = ((Integer)styleValue.getValue()).intValue();
            textObject.setFontSize(size);
        }
        styleValue = style.getFontSizeUnit();
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.STRING) {
            textObject.setUnit((String)styleValue.getValue());
        }
        if (size >= 0 && !needsUnitConversion(textObject)) {
            String fontSizeStr = Integer.toString(size);
            fontSizeStr += (String)styleValue.getValue();
            context.reportUnsupportedFontSize(name, BaseAttributes.getAttribute(element, "id"), fontSizeStr);
        }
        styleValue = style.getFontFamilyValue();
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.STRING) {
            String family = (String)styleValue.getValue();
            textObject.setFontFamily(family);
        }
        styleValue = style.getTextDecorationValue();
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.STRING) {
            String decorationValue = (String)styleValue.getValue();
            TextDecoration decoration = TextDecoration.parse(decorationValue);
            if (decoration != null) {
                textObject.setTextAnchor(decoration);
            } else {
                context.reportInvalidAttributeValue(name,
                    BaseAttributes.getAttribute(element, "id"), "text-decoration", decorationValue);
            }
        }
    }

    /**
     * Decides by unit and size: cm always, mm from 2 upward, any other unit above 5. Example: 1mm
     * false, 2mm true, 5px false, 6px true. The unit must be non-null.
     */
    private boolean needsUnitConversion(TextInterface textObject) {
        int fontSize = textObject.getFontSize();
        String unit = textObject.getUnit();
        boolean needsConversion = false;
        if (unit.equals("cm"))
            needsConversion = true;
        else if (unit.equals("mm")) {
            if( fontSize >= 2 )
               needsConversion = true;
        } else if (fontSize > 5)
            needsConversion = true;

        return needsConversion;
    }

    /**
     * Applies common rendering properties for a "drawable" or "container" element
     * @param visual the visual object
     * @param element the XML element, if a visual object can not be generated
     * @param style the style object for the DOM element
     */
    private void applyRenderingStyles(VisualObject visual,
        Element element, StyleAttributes style) {
        // Pickability comes from the display attribute only, not from a style property; display
        // none makes the object unpickable.
        visual.setPickable(isDisplayed(element));
        applyVisibility(visual, element, style);
        applyShapeRendering(visual, element, style);
        applyImageRendering(visual, element, style);
        applyTextRendering(visual, element, style);
    }

    /**
     * Applies the visibility property for a "drawable" or "container" element
     * @param visual the visual object
     * @param element the DOM element, if a VisualObject cannot be generated
     * @param style the style object for the DOM element
     */
    private void applyVisibility(VisualObject visual,
        Element element, StyleAttributes style) {
        int visibility = 1;
        StyleValue styleValue = style.getVisibilityValue();
        // Only a boolean value changes visibility; otherwise the object keeps its current setting.
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.BOOLEAN) {
            visual.setVisible(((Boolean)styleValue.getValue()).booleanValue());
        }
    }

    private boolean isDisplayed(Element element) {
        String display = null;
        boolean pickable = true;

        display =
                BaseAttributes.getAttribute(element, "display");

        // Any listed display value other than none keeps the element pickable; an unlisted one,
        // inherit included, is reported and also stays pickable.
        if (display != null) {
            if (display.equals("none")) {
                pickable = false;
            } else if (!display.equals("inline") && !display.equals("block") &&
                    !display.equals("list-item") && !display.equals("run-in") &&
                    !display.equals("compact") && !display.equals("marker") &&
                    !display.equals("table") && !display.equals("inline-table") &&
                    !display.equals("table-row-group") && !display.equals("table-header-group") &&
                    !display.equals("table-footer-group") && !display.equals("table-row") &&
                    !display.equals("table-column-group") && !display.equals("table-column") &&
                    !display.equals("table-cell") && !display.equals("table-caption")) {
                context.reportInvalidAttributeValue(element.getTagName(), BaseAttributes.getAttribute(element, "id"), "display", display);
            }
        }
        return pickable;
    }

    /**
     * Applies the shape-rendering property for a "drawable" or "container"
     * element
     * @param visual the visual object
     * @param element the DOM element, if a VisualObject cannot be generated
     * @param style the style object for the DOM element
     */
    private void applyShapeRendering(VisualObject visual,
        Element element, StyleAttributes style) {
        StyleValue styleValue = style.getShapeRenderingValue();
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.STRING) {
            String renderingValue = (String)styleValue.getValue();
            ShapeRendering rendering = ShapeRendering.parse(renderingValue);
            // An unknown keyword is reported and leaves the current setting.
            if (rendering != null)
                visual.setMixMode(rendering);
            else
                context.reportInvalidAttributeValue(visual.getTagName(), visual.getId(), "shape-rendering", renderingValue);

        }
    }

    /**
     * Applies the image-rendering property for a "drawable" or "container"
     * element
     * @param visual the visual object
     * @param element the DOM element, if a VisualObject cannot be generated
     * @param style the style object for the DOM element
     */
    private void applyImageRendering(VisualObject visual,
        Element element, StyleAttributes style) {
        StyleValue styleValue = style.getImageRenderingValue();
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.STRING) {
            String renderingValue = (String)styleValue.getValue();
            ImageRendering rendering = ImageRendering.parse(renderingValue);
            if (rendering != null)
                visual.setClipRule(rendering);
            else
                context.reportInvalidAttributeValue(visual.getTagName(), visual.getId(), "image-rendering", renderingValue);

        }
    }

    /**
     * Applies the text-rendering property for a "drawable" or "container"
     * element
     * @param visual the visual object
     * @param element the DOM element, if a VisualObject cannot be generated
     * @param style the style object for the DOM element
     */
    private void applyTextRendering(VisualObject visual,
        Element element, StyleAttributes style) {
        StyleValue styleValue = style.getTextRenderingValue();
        if (styleValue.isValue() &&
            styleValue.getValueType() == ValueType.STRING) {
            String renderingValue = (String)styleValue.getValue();
            TextRendering rendering = TextRendering.parse(renderingValue);
            if (rendering != null)
                visual.setCompositeMode(rendering);
            else
                context.reportInvalidAttributeValue(visual.getTagName(), visual.getId(), "text-rendering", renderingValue);
        }
    }

    /**
     * Transforms an XML element's viewBox attribute into a ViewBox
     * object
     * @param element the element to be transformed
     * @return the view box or null if none was found or it is invalid
     */
    private ViewBox parseViewBox(Element element) throws InvalidAttributeException {
        // viewBox values must be integers; "0 0 100.5 50" throws and the whole element is dropped
        // by its builder.
        int[] box = new int[4];
        ViewBox viewBox = null;
        String vbAttr =
            BaseAttributes.getAttribute(element, "viewBox");

        if (vbAttr == null) {
            return null;
        }

        // Spaces and commas both separate, and runs of them count as one: "0,0 100,50" and "0 , 0
        // 100 50" both give four tokens.
        StringTokenizer tokenizer = new StringTokenizer(vbAttr, " ,");
        String token = "";

        // Extra values are reported, but the first four are still used.
        if (tokenizer.countTokens() > 4) {
            context.reportInvalidAttributeValue(element.getTagName(), BaseAttributes.getAttribute(element, "id"), "viewBox", vbAttr);
        }

        for (int i = 0; i < 4; i++) {
            try {
                token = tokenizer.nextToken();
                box[i] = Integer.parseInt(token);
            } catch (NumberFormatException ex) {
                throw new InvalidAttributeException(ex.getMessage(), "viewBox", token);
            } catch (NoSuchElementException ex) {
                // Missing values are marked as invalid
                box[i] = -1;
            }
        }

        // A missing or negative width or height drops the viewBox after a report; zero passes, and
        // a missing min-x or min-y stays -1. Example: "0 0 100" gives height -1 and null.
        if (box[2] < 0 || box[3] < 0) {
            context.reportInvalidAttributeValue(element.getTagName(), BaseAttributes.getAttribute(element, "id"), "viewBox", vbAttr);
            return null;
        }
        // preserveAspectRatio is read only once the viewBox is valid; buildImage reads it
        // separately when there is none.
        AspectRatio aspectRatio = parsePreserveAspectRatio(element);
        viewBox = new ViewBox(box[0], box[1], box[2], box[3], aspectRatio);
        return viewBox;
    }

    /**
     * Transforms an XML element's preserveAspectRatio attribute into an
     * AspectRatio object
     * @param element the element to be transformed
     * @return the aspect ratio object
     */
    private AspectRatio parsePreserveAspectRatio(Element element) {
        // Accepts an optional defer followed by one or two tokens, separated by spaces or commas.
        // The first token after defer goes to AspectRatioParser and the next to
        // AspectRatioAlignParser.
        AspectRatioParser parser = null;
        AspectRatioAlignParser align = null;
        AspectRatio aspectRatio = null;

        String aspectRatioAttr =
            BaseAttributes.getAttribute(element, "preserveAspectRatio");

        // An absent attribute leaves both parts null.
        if (aspectRatioAttr == null) {
            return new AspectRatio(parser, align);
        }

        // Tokenize the attribute value
        StringTokenizer tokenizer = new StringTokenizer(aspectRatioAttr, " ,");
        String[] tokens = new String[tokenizer.countTokens()];
        int index = 0;

        while (tokenizer.hasMoreTokens()) {
            tokens[index++] = tokenizer.nextToken();
        }

        // defer is reported as unsupported, but the remaining tokens are still parsed.
        if( tokens.length > 0 && tokens[0].equals("defer") ) {
            context.reportUnsupportedAttributeError(element.getTagName(), BaseAttributes.getAttribute(element, "id"), "defer");
        }

        // Accepted forms: defer plus two tokens, two tokens, defer plus one token, or one token;
        // the single-token forms leave the second part null. Anything else is reported and leaves
        // both parts null.
        if (tokens.length == 3 && tokens[0].equals("defer")) {
            parser = AspectRatioParser.parse(tokens[1]);
            align = AspectRatioAlignParser.parse(tokens[2]);
        } else if (tokens.length == 2 && !tokens[0].equals("defer")) {
            parser = AspectRatioParser.parse(tokens[0]);
            align = AspectRatioAlignParser.parse(tokens[1]);
        } else if (tokens.length == 2 && tokens[0].equals("defer")) {
            parser = AspectRatioParser.parse(tokens[1]);
        } else if (tokens.length == 1 && !tokens[0].equals("defer")) {
            parser = AspectRatioParser.parse(tokens[0]);
        } else {
            context.reportInvalidAttributeValue(element.getTagName(), BaseAttributes.getAttribute(element, "id"), "preserveAspectRatio", aspectRatioAttr);
        }

        // An AspectRatio is always returned, even when its parts are null.
        aspectRatio = new AspectRatio(parser, align);

        return aspectRatio;
    }

    /**
     * Returns the concatenated content of the element's text node children.
     */
    public String getTextContent(Element element,
        boolean stripIllegalWhitespace) {
        // Only direct text children count; CDATA sections are a different node type and are
        // skipped, as is text inside child elements.
        NodeList nodes = element.getChildNodes();
        String textContent = "";

        // Collapsing is done per node and nothing is trimmed, so adjacent nodes "a " and " b" join
        // as "a  b" with two spaces.
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.TEXT_NODE) {
                if (stripIllegalWhitespace)
                    textContent += collapseWhitespace(node.getNodeValue());
                else
                    textContent = textContent +
                        replaceWhitespace(node.getNodeValue());
            }
        }
        return (textContent);
    }


    /*
     * Applies the extension width and height attributes of an XForms control
     */
    private void applySizeAttributes(Element element, Styled item) throws InvalidAttributeException {
        // Both sizes come from the extension namespace. width is checked first, and if it is
        // missing height is not checked; nothing is applied unless both are present.
        String width = BaseAttributes.getAttributeNS(element, "http://www.vendor.example/vendor_extents", "width");
        String height = BaseAttributes.getAttributeNS(element, "http://www.vendor.example/vendor_extents", "height");

        if (width == null) {
            context.reportMissingAttribute(element.getTagName(), BaseAttributes.getAttribute(element, "id"), "width");
            return;
        } else if (height == null) {
            context.reportMissingAttribute(element.getTagName(), BaseAttributes.getAttribute(element, "id"), "height");
            return;
        } else {
            applySize(element, item, true, width, "width");
            applySize(element, item, false, height, "height");
        }
    }

    /*
     * Transforms the XML attributes width and height into a percentage value
     * or two float values.
     *
     * Note: Some SVG elements do not require the width and height attributes to be present
     *
     * @param element the DOM element
     * @param item the visual object
     */
    private void applyOptionalSize(Element element, Styled item) throws InvalidAttributeException {
        // An absent width or height is skipped silently.
        String attr = readSizeAttribute(element, item, true);

        if (attr != null)
            applySize(element, item, true, attr, "width");

        attr = readSizeAttribute(element, item, false);
        if (attr != null)
            applySize(element, item, false, attr, "height");
    }

    /*
     * Transforms the XML attributes width and height into a percentage value
     * or two float values.
     *
     * Note: Some SVG elements require the width and height attributes to be present. A missing
     * attribute is reported and skipped.
     *
     * @param element the DOM element
     * @param item the visual object
     */
    private void applyRequiredSize(Element element, Styled item) throws InvalidAttributeException {
        // An absent value is reported and skipped; the build continues.
        String attr = readSizeAttribute(element, item, true);

        if (checkSizeAttribute(element, item, true, attr))
            applySize(element, item, true, attr, "width");

        attr = readSizeAttribute(element, item, false);
        if (checkSizeAttribute(element, item, false, attr)) {
            applySize(element, item, false, attr, "height");
        }
    }

    private String readSizeAttribute(Element element, Styled item,
        boolean isWidth) throws InvalidAttributeException {

        return BaseAttributes.getAttribute(element, isWidth ? "width" : "height");
    }

    private boolean checkSizeAttribute(Element element, Styled item, boolean isWidth, String attr) {

        if (attr == null) {
            context.reportMissingAttribute(element.getTagName(), BaseAttributes.getAttribute(element, "id"), isWidth ? "width" : "height");
            return false;
        }

        return true;
    }

    private void applySize(Element element, Styled item, boolean isWidth,
        String attr, String attrName) throws InvalidAttributeException {
        // -1 is the fallback handed to parseFloatAttribute, and any negative result is reported
        // instead of applied.
        float value = -1;
        boolean isPercent = false;

        // A single trailing % marks a percentage and is stripped before parsing: "50%" gives 50 as
        // a percent, "50" gives 50 as an absolute size.
        if (attr.endsWith("%")) {
            attr = attr.substring(0, attr.length() - 1);
            isPercent = true;
        }

        value =
                BaseAttributes.parseFloatAttribute(attr, attrName, value);

        if (value >= 0) {
            if (isWidth) {
                item.setWidth(value, isPercent);
            } else {
                item.setHeight(value, isPercent);
            }
        } else {
            context.reportInvalidAttributeValue(element.getTagName(), BaseAttributes.getAttribute(element, "id"), attrName, attr);
        }
    }

    /**
     * Removes newline characters and collapses each run of whitespace
     * into a single space
     */
    private String collapseWhitespace(String text) {
        // Newlines are deleted, not turned into spaces, so "foo\nbar" becomes "foobar". All other
        // whitespace, tabs and carriage returns included, then collapses per run to a single
        // space, which is kept at the ends: " a \t b " becomes " a b ".
        boolean collapse = false;
        StringBuffer collapsedText = new StringBuffer();
        String newText = text;

        if (text.indexOf("\n") != -1) {
            newText = text;
            while (newText.indexOf("\n") != -1) {
                int i = newText.indexOf("\n");
                String temp = newText.substring(0, i);

                // A trailing newline leaves nothing to append after it.
                if (i < newText.length() - 1) {
                    temp +=
                            newText.substring(i + 1, newText.length());
                }
                newText = temp;
            }
        }

        for (int i = 0; i < newText.length(); i++) {
            char currentChar = newText.charAt(i);

            if (Character.isWhitespace(currentChar)) {
                if (!collapse) {
                    collapsedText.append(" ");
                    collapse = true;
                }
            } else {
                collapsedText.append(newText.charAt(i));
                collapse = false;
            }
        }
        return (collapsedText.toString());
    }

    /**
     * Each whitespace character maps to one space without collapsing, so "a\n\tb" becomes "a  b"
     * and the length is unchanged.
     */
    private String replaceWhitespace(String text) {

        StringBuffer fixedText = new StringBuffer();

        for (int i = 0; i < text.length(); i++) {
            char currentChar = text.charAt(i);
            if (Character.isWhitespace(currentChar)) {
                fixedText.append(" ");
            } else {
                fixedText.append(text.charAt(i));
            }
        }

        return (fixedText.toString());
    }

    /**
     * Removes leading whitespace. Used only by <code>buildText</code> method
     * after collapseWhitespace is called.
     */
    private String trimLeading(String text) {

        // A string of only whitespace yields "".
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return (text.substring(i, text.length()));
            }
        }
        return ("");
    }

    /**
     * Removes trailing whitespace. Used only by <code>buildText</code> method
     * after collapseWhitespace is called to post process SVG text.
     */
    private String trimTrailing(String text) {
        // A string of only whitespace yields "".
        for (int i = text.length() - 1; i >= 0; i--) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return (text.substring(0, i + 1));
            }
        }
        return ("");
    }
}
