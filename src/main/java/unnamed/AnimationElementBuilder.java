/*
 * Turns SVG animation elements (animate, animateColor, animateTransform, set, animateMotion), plus
 * audio, loadScene hyperlink and font-face elements from a DOM tree, into scene animation, audio,
 * hyperlink and font source objects. Each public create method reads attributes through
 * BaseAttributes and parses the shared timing, fill, additive and accumulate settings. It then
 * picks a typed animation class from the attribute's AttributeType, fills in values and key times
 * in configureAnimation, and finally attaches begin and end triggers. Problems are reported to the
 * SvgEnvironment given at construction, after which parsing goes on with a default or the method
 * returns null, so callers must accept null results. Some methods write attributes back onto the
 * input element (calcMode for set, values for motion paths), and motion animations can later be
 * split into a rotate animation or combined with a Path or a translate animation through the apply
 * methods.
 */
package unnamed;

import java.awt.geom.GeneralPath;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.xerces.dom.TreeWalkerImpl;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.NodeFilter;
import org.w3c.dom.traversal.TreeWalker;

/**
* Builds animation, audio, hyperlink and font-face objects from SVG
* elements.
**/
public class AnimationElementBuilder
{
    public static final String SOURCE_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/example/internal/converter/svgtopme/svgtopme_383/SceneElementBuilder.java#6 $";

    /**
     * Short aliases for the AttributeType constants. createAttributeAnimation compares the
     * looked-up type against them with ==, which works because AttributeType's constructor is
     * private and fromAttributeName returns only these shared instances.
     */
    private static final AttributeType BOOLEAN =
        AttributeType.BOOLEAN_TYPE;
    private static final AttributeType COLOR =
        AttributeType.COLOR_TYPE;
    private static final AttributeType ENUMERATED =
        AttributeType.ENUMERATED_TYPE;
    private static final AttributeType NUMERIC =
        AttributeType.NUMERIC_TYPE;
    private static final AttributeType STRING =
        AttributeType.STRING_TYPE;
    private static final AttributeType TRANSFORM =
        AttributeType.TRANSFORM_TYPE;
    private static final AttributeType VIEWBOX =
        AttributeType.VIEWBOX_TYPE;

    /**
     * Receives the error and unsupported-feature reports made by the methods below; it is set once
     * in the constructor.
     */
    private SvgEnvironment reporter;

    public AnimationElementBuilder(SvgEnvironment env) {
        reporter = env;
    }

    /**
     * Delegates with tag name animate, for which isAnimatable accepts only the names in its
     * general attribute list.
     */
    public AnimateValues createAnimate(Element node, SceneElement element) {
        return createAttributeAnimation(node, element, "animate");
    }

    /**
     * With tag name animateColor, isAnimatable accepts only fill or stroke as the attribute name.
     */
    public AnimateValues createAnimateColor(Element node, SceneElement element) {
        return createAttributeAnimation(node, element, "animateColor");
    }

    /**
     * With tag name animateTransform, isAnimatable accepts only transform as the attribute name.
     */
    public AnimateValues createAnimateTransform(Element node,
                                                SceneElement element)
    {
        return createAttributeAnimation(node, element, "animateTransform");
    }

    /**
     * Builds the motion object shared by every animateMotion form: timing, fill, additive,
     * accumulate, calcMode, keyTimes, keyPoints, begin and end triggers, and restart mode. The
     * caller sets the path or values. dur is required; without it, or when timing fails to parse,
     * a report is made and null is returned.
     */
    private AnimateMotion buildAnimateMotion(Element node, SceneElement element)
    {
        String targetId = BaseAttributes.getAttribute(node,
                                                      "id");
        String keyPoints = BaseAttributes.getAttribute(node,
                                                       "keyPoints");
        String link = BaseAttributes.getAttribute(node,
                                                  "xlink:href");

        // dur is required here, so a missing dur or a bad clock value ends the build with null
        // before any motion object is created.
        TimingAttributes timing = parseTiming(node, true);
        if (timing == null) {
            return null;
        }
        boolean fill = parseFill(node);
        boolean additive = parseAdditive(node);
        boolean accumulate = parseAccumulate(node);
        AnimateMotion anim;
        String type = "animateMotion";
        String name = "transform";

        // An absent calcMode defaults to linear; a value CalcMode.fromString does not know becomes
        // null and is passed on as null.
        CalcMode calcMode =
            CalcMode.fromString(BaseAttributes.getAttributeOrDefault(node,
                                                            "calcMode", "linear"));

        // The mode is only reported, not replaced, so the object is still built with discrete or
        // cubic unless the keyTimes step below resets it.
        if ((calcMode == CalcMode.DISCRETE) || (calcMode == CalcMode.CUBIC)) {
            // Discrete and spline are not supported for animateMotion.
            reporter.
                reportUnsupportedAttributeValue(calcMode.
                                                toString(),
                                                "calcMode",
                                                "animateMotion",
                                                targetId);
        }

        // With no xlink:href the motion is bound to the enclosing scene element; otherwise it is
        // bound to the element id taken from the href.
        if (link == null) {
            anim = new AnimateMotion(targetId,
                                     type,
                                     timing,
                                     name,
                                     fill,
                                     additive,
                                     accumulate,
                                     element,
                                     calcMode);
        } else {
            // A leading # is stripped, so "#car" becomes "car"; an href without # is used as
            // written.
            if (link.startsWith("#")) {
                link = link.substring(1, link.length());
            }

            anim = new AnimateMotion(targetId,
                                     type,
                                     timing,
                                     name,
                                     fill,
                                     additive,
                                     accumulate,
                                     link,
                                     calcMode);
        }

        anim.setTagName("animateMotion");

        // readKeyTimes reports bad keyTimes and returns null, so invalid keyTimes are handled like
        // absent ones and force linear mode.
        double[] times = readKeyTimes(node);

        if (times == null) {
            // Without key times, fall back to linear.
            anim.setCalcMode(CalcMode.LINEAR);
        } else {
            try {
                // Key points are parsed against the number of key times, so the times are set
                // first; a failure here is reported, but the animation is still returned.
                anim.setTimes(times);
                anim.parseKeyPoints(keyPoints, times.length);
            } catch (InvalidAttributeException e) {
                reporter.reportInvalidAttributeError(node.getTagName(),
                                                     targetId,
                                                     e);
            }
        }

        // Attaches the restart mode, the begin triggers and then the end triggers from the
        // element.
        addEndConditions(anim, node, element);

        return anim;
    }

    /**
     * The path source is chosen in this order: a child found by findMpath, then the path
     * attribute, then values or from/to/by through configureAnimation. The rotate attribute is
     * stored last so createRotateAnimation can read it later. Any InvalidAttributeException from
     * the path or values steps is reported and yields null.
     */
    public AnimateMotion createAnimateMotion(Element node, SceneElement element)
    {
        String targetId = BaseAttributes.getAttribute(node,
                                                      "id");

        String pathData = BaseAttributes.getAttribute(node,
                                                      "path");

        String values = BaseAttributes.getAttribute(node,
                                                    "values");

        String from = BaseAttributes.getAttribute(node,
                                                  "from");

        String to = BaseAttributes.getAttribute(node, "to");

        String by = BaseAttributes.getAttribute(node, "by");

        String rotate = BaseAttributes.getAttribute(node,
                                                    "rotate");

        // The child is looked up before the build so that, when present, it wins over a path
        // attribute on the same element.
        Element pathElement = findMpath(node);
        AnimateMotion anim;

        try {
            anim = buildAnimateMotion(node, element);

            if (anim == null) {
                return null;
            }

            if (pathElement != null) {
                String pathLink =
                    BaseAttributes.getAttribute(pathElement,
                                                "xlink:href");

                // A child without xlink:href is reported against the child's own id, with a null
                // value, and the whole motion animation is dropped.
                if (pathLink == null) {
                    targetId =
                        BaseAttributes.getAttribute(pathElement,
                                                    "id");
                    reporter.
                        reportInvalidAttributeValue(pathElement.getTagName(),
                                                    targetId,
                                                    "xlink:href",
                                                    pathLink);
                    return null;
                }

                // The child's href is stored as written; unlike the element's own xlink:href
                // above, no leading # is removed here.
                anim.setPathRef(pathLink);
            } else if (pathData != null) {
                GeneralPath resource = EdgeFactory.parsePathData(pathData,
                                                             targetId,
                                                             reporter);

                // The parsed path is written into the element's values attribute because
                // applyValues reads values from the DOM; this replaces any values attribute the
                // author gave.
                node.setAttribute("values", EdgeFactory.formatPath(resource));
                anim.setPath(resource);
                applyValues(node, anim);
                // Flattening and update run only after the path is set and the values parsed from
                // it.
                anim.flattenPath();
                anim.update();
            } else {
                // Without a child or a path attribute the motion comes from values, or from
                // from/to/by, as for the other animation kinds.
                configureAnimation(anim, node);
                anim.update();
            }

            // Stored for every motion animation built here, including a null rotate when the
            // attribute is absent.
            anim.setRotate(rotate);
        } catch (InvalidAttributeException e) {
            reporter.reportInvalidAttributeError(node.getTagName(),
                                                 targetId,
                                                 e);
            anim = null;
        }

        return anim;
    }

    /**
     * Returns the first direct child whose SvgElements code is 51, or null. Only immediate
     * children are checked, and the first match ends the loop.
     */
    private Element findMpath(Element node) {
        NodeList children = node.getChildNodes();

        boolean found = false;

        for (int i = 0; i < children.getLength(); ++i) {
            int elementCode =
                SvgElements.getElementCode(children.item(i).getNodeName());

            if (elementCode == 51) {
                found = true;
                return (Element)children.item(i);
            }
        }

        // If we didn't find an mpath, return null.
        return null;
    }

    /**
     * Derives a separate rotate animation from a motion animation. Returns null when
     * the motion has no rotate value. For "auto" and "auto-reverse" the angles follow the motion's
     * values; any other key holds one angle for the whole run.
     */
    public AnimateMotion createRotateAnimation(AnimateMotion rotAnim) {

        String key = rotAnim.getRotate();

        AnimateMotion anim = null;

        if (key == null) {
            return null;
        }

        // Only begin, duration and end are copied from the source timing into a fresh
        // TimingAttributes.
        TimingAttributes timing = new TimingAttributes();
        timing.setBegin(rotAnim.getTiming().getBegin());
        timing.setDuration(rotAnim.getTiming().getDuration());
        timing.setEnd(rotAnim.getTiming().getEnd());

        if (rotAnim.getPathRef() == null) {
            // The id gets the suffix ^rot, so a motion with id walk yields walk^rot. Without a
            // path reference the copy is bound to the source's scene element, otherwise to the
            // path reference id.
            anim = new AnimateMotion(rotAnim.getId() + "^rot",
                                     rotAnim.getTagName(),
                                     "rotate",
                                     timing,
                                     "transform",
                                     rotAnim.isAdditive(),
                                     rotAnim.isAccumulate(),
                                     rotAnim.isCumulative(),
                                     rotAnim.getTarget(),
                                     rotAnim.getCalcMode());
        } else {
            anim = new AnimateMotion(rotAnim.getId() + "^rot",
                                     rotAnim.getTagName(),
                                     "rotate",
                                     timing,
                                     "transform",
                                     rotAnim.isAdditive(),
                                     rotAnim.isAccumulate(),
                                     rotAnim.isCumulative(),
                                     rotAnim.getPathRef(),
                                     rotAnim.getCalcMode());
        }

        // Copied in both branches; in the first branch it is null.
        anim.setPathRef(rotAnim.getPathRef());

        // The copy carries the source's begin and end triggers, so both start and stop together.
        for (int i = 0; i < rotAnim.triggerCount(); ++i) {
            anim.addTrigger(rotAnim.getTrigger(i));
        }

        for (int i = 0; i < rotAnim.getEndTriggerCount(); ++i) {
            anim.addEndTrigger(rotAnim.getEndTrigger(i));
        }

        try {
            // Only the exact strings auto and auto-reverse take the path-following branch; any
            // other rotate text is read as a fixed angle through getAngle.
            if (key.equals("auto")
                ||
                key.equals("auto-reverse")) {
                // For auto and auto-reverse the rotation angles follow the
                // path; auto-reverse adds a 180 degree offset.

                int reverse = 0;

                if (key.equals("auto-reverse")) {
                    reverse = 180;
                }

                // The source's own key times are passed so that each angle change lines up with
                // the moment the motion reaches the matching value.
                anim = applyRotationKeyframes(rotAnim,
                                              reverse,
                                              rotAnim.getTimes(),
                                              anim);
            } else {
                // Example: rotate="45" gives times [0, 1] and values [45, 45], so the rotation
                // holds 45 degrees for the whole run.
                double angle = rotAnim.getAngle();

                anim.setTimes(new double[] { 0.0,
                                             1.0 });

                // Set the angle of rotation as a constant keyframe.
                anim.setValues(new double[] { angle, angle });
            }
        } catch (InvalidAttributeException e) {
            // The failure is reported, but the partly set up animation is still returned below.
            reporter.reportInvalidAttributeError(rotAnim.getTagName(),
                                                 rotAnim.getId(),
                                                 e);
        }

        // These run after either branch and even after a reported failure, so each rotate
        // animation returned here accumulates and is marked as a values animation.
        anim.setAccumulate(true);
        anim.setFillMode(AnimationType.VALUES);

        return anim;
    }

    public AnimateValues createSet(Element node, SceneElement element) {
        // calcMode=discrete is written onto the DOM element itself before delegating, so any
        // calcMode the author gave is replaced and later reads of this node see discrete.
        node.setAttribute("calcMode",
                          "discrete");
        return createAttributeAnimation(node, element, "set");
    }

    /**
     * Builds an audio clip. dur is optional here because parseTiming is called with
     * required=false, and volume defaults to 1.0.
     */
    public Audio createAudio(Element node, SceneElement element) {
        String targetId = BaseAttributes.getAttribute(node,
                                                      "id");

        String link = BaseAttributes.getAttribute(node,
                                                  "xlink:href");

        TimingAttributes timing = parseTiming(node, false);
        float volume = 1.0F;

        try {
            volume = BaseAttributes.getFloatAttribute(node,
                                                      "volume",
                                                      1.0F);

            // An out-of-range volume is reported but kept, so volume="1.5" still reaches Audio as
            // 1.5. If the value cannot be parsed, the exception is reported and volume stays 1.0.
            if ((volume < 0) || (volume > 1)) {
                reporter.reportInvalidAttributeValue(node.getTagName(),
                                                     targetId,
                                                     "volume",
                                                     Float.toString(volume));
            }
        } catch (InvalidAttributeException e) {
            reporter.reportInvalidAttributeError(node.getTagName(),
                                                 targetId,
                                                 e);
        }

        // The id is read again here and matches targetId.
        Audio audio =
            new Audio(BaseAttributes.getAttribute(node,
                                                  "id"),
                      "audioclip",
                      link,
                      timing,
                      volume);

        // Attaches restart, begin and end conditions, as for the animations.
        addEndConditions(audio, node, element);

        return audio;
    }

    /**
     * Builds a loadScene hyperlink. Only begin and restart are read: a hyperlink holds no end
     * triggers, dur or repeat attributes. The href is passed as written.
     */
    public Hyperlink createLoadScene(Element node, SceneElement element) {
        String targetId = BaseAttributes.getAttribute(node,
                                                      "id");

        String link = BaseAttributes.getAttribute(node,
                                                  "xlink:href");

        Hyperlink hyperLink =
            new Hyperlink(targetId, "loadScene", link);

        addBeginConditions(hyperLink, node, element);

        return hyperLink;
    }

    /**
     * Returns a FontFaceSource only when both the font-family attribute and a font-face-uri href
     * are found; otherwise it returns null.
     */
    public FontFaceSource createFontFace(Element node, SceneElement element) {
        String targetId = BaseAttributes.getAttribute(node,
                                                      "id");

        String fontFamily = BaseAttributes.getAttribute(node,
                                                        "font-family");

        String link = null;

        // The walker starts at the font-face element and shows element nodes only (SHOW_ELEMENT),
        // so text and comment children are skipped; the last argument asks for entity references
        // to be expanded.
        TreeWalker walker =
            new TreeWalkerImpl(node, NodeFilter.SHOW_ELEMENT, null, true);

        if (walker.firstChild() != null) {
            // The outer loop visits the font-face element's child elements and stops after the
            // first font-face-src whose scan produced a non-null href.
            do {
                if (isElementNamed(walker.getCurrentNode(),
                                   SvgElements.SVG_NAMESPACE,
                                   "font-face-src"))
                {
                    // Check it's a font-face-src element.

                    if (walker.firstChild() != null) {
                        // Scans one font-face-src's children for the first font-face-uri. Its
                        // xlink:href is taken and the scan stops even if that href is null, in
                        // which case the outer loop moves on to the next sibling.
                        do {
                            if (isElementNamed(walker.getCurrentNode(),
                                               SvgElements.SVG_NAMESPACE,
                                               "font-face-uri"))
                            {
                                //Check it's a font-face-uri element.
                                link =
                                    BaseAttributes.getAttribute((Element)walker.
                                                                getCurrentNode(),
                                                                "xlink:href");
                                break;
                            }
                        } while (walker.nextSibling() != null);

                        // This moves the walker back up to the font-face-src, so the outer
                        // nextSibling continues among the font-face element's children instead of
                        // among the grandchildren.
                        walker.parentNode();
                    }
                }
            } while ((link == null) && (walker.nextSibling() != null));

            walker.parentNode();
        }

        FontFaceSource source = null;

        // A missing font-family or a missing href both yield null, with no report.
        if ((fontFamily != null) && (link != null)) {
            source = new FontFaceSource(targetId, fontFamily, link);
        }

        return source;
    }

    // Reads the timing attributes of an animation element.
    private TimingAttributes parseTiming(Element node, boolean required) {
        TimingAttributes timing = null;

        try {
            // When dur is required and absent, a missing-attribute report is made and null is
            // returned. Otherwise dur is parsed even if absent (the audio case), and repeatCount
            // and repeatDur are read. An InvalidAttributeException from dur or repeatDur is
            // reported and also yields null.
            if ((BaseAttributes.getAttribute(node,
                                             "dur") == null)
                &&
                required) {
                reporter.
                    reportMissingAttribute(node.getTagName(),
                                           BaseAttributes.getAttribute(node,
                                                                       "id"),
                                           "dur");
            } else {
                int dur = SVGAttributes.parseClockValueAttribute(node,
                                                                 "dur");

                float repeatCount = parseRepeatCount(node);
                float repeatDur = parseRepeatDuration(node);

                timing =
                    new TimingAttributes(dur, repeatCount, repeatDur);
            }
        } catch (InvalidAttributeException e) {
            reporter.
                reportInvalidAttributeError(node.getTagName(),
                                            BaseAttributes.
                                            getAttribute(node,
                                                         "id"),
                                            e);
        }

        return timing;
    }

    /**
     * This is the shared path for animate, animateColor, animateTransform and set. It checks the
     * tag and attribute pair, parses timing and flags, picks a typed animation class from the
     * attribute name, then fills in values and key times and attaches triggers. It returns null
     * when the pair is not animatable or the attribute name has no type.
     */
    private AnimateValues createAttributeAnimation(Element node,
                                                   SceneElement element,
                                                   String tagName) {
        String attributeName =
            BaseAttributes.getAttribute(node,
                                        "attributeName");

        String targetId =
            BaseAttributes.getAttribute(node,
                                        "id");

        // This runs first, so a null attributeName is rejected here for these tag names before
        // fromAttributeName calls equals on it.
        if (!isAnimatable(tagName, attributeName)) {
            reporter.reportInvalidAttributeValue(node.getTagName(),
                                                 targetId,
                                                 "attributeName",
                                                 attributeName);
            return null;
        }

        // A null timing from a missing dur is reported inside parseTiming, and the animation below
        // is still built with that null timing.
        TimingAttributes timing = parseTiming(node, true);
        boolean fill = parseFill(node);
        boolean additive = parseAdditive(node);
        boolean accumulate = parseAccumulate(node);

        CalcMode calcMode =
            CalcMode.fromString(BaseAttributes.getAttributeOrDefault(node,
                                                            "calcMode", "linear"));

        // A leading # is stripped from the href, as for motion animations.
        String link =
            BaseAttributes.getAttribute(node,
                                        "xlink:href");

        if ((link != null) && link.startsWith("#")) {
            link = link.substring(1, link.length());
        }

        AnimateValues anim = null;

        // Examine interpolator type (e.g. string, enum, transform, etc)
        // based on attribute name. Then construct animation.

        AttributeType type = AttributeType.fromAttributeName(attributeName);

        // A name that isAnimatable accepts but fromAttributeName does not map is reported as
        // invalid, and anim stays null.
        if (type == null) {
            reporter.reportInvalidAttributeValue(node.getTagName(),
                                                 targetId,
                                                 "attributeName",
                                                 attributeName);
        } else if (type == COLOR) {
            anim = newColorAnimation(targetId,
                                     tagName,
                                     timing,
                                     attributeName,
                                     fill,
                                     additive,
                                     accumulate,
                                     link,
                                     element,
                                     calcMode);
        } else if (type == STRING) {
            anim = newStringAnimation(targetId,
                                      tagName,
                                      timing,
                                      attributeName,
                                      fill,
                                      additive,
                                      accumulate,
                                      link,
                                      element,
                                      calcMode);
        } else if (type == ENUMERATED) {
            anim = newEnumeratedAnimation(targetId,
                                          tagName,
                                          timing,
                                          attributeName,
                                          fill,
                                          additive,
                                          accumulate,
                                          link,
                                          element,
                                          calcMode);
        } else if (type == BOOLEAN) {
            anim = newBooleanAnimation(targetId,
                                       tagName,
                                       timing,
                                       attributeName,
                                       fill,
                                       additive,
                                       accumulate,
                                       link,
                                       element,
                                       calcMode);
        } else if (type == NUMERIC) {
            anim = newNumericAnimation(targetId,
                                       tagName,
                                       timing,
                                       attributeName,
                                       fill,
                                       additive,
                                       accumulate,
                                       link,
                                       element,
                                       calcMode);
        } else if (type == TRANSFORM) {
            // The type attribute, for example translate, is read only for transform animations and
            // passed to PathAnimation.
            String transformType =
                BaseAttributes.getAttribute(node,
                                            "type");

            anim = newTransformAnimation(targetId,
                                         tagName,
                                         transformType,
                                         timing,
                                         attributeName,
                                         fill,
                                         additive,
                                         accumulate,
                                         link,
                                         element,
                                         calcMode);
        } else if (type == VIEWBOX) {
            anim = newViewBoxAnimation(targetId,
                                       tagName,
                                       timing,
                                       attributeName,
                                       fill,
                                       additive,
                                       accumulate,
                                       link,
                                       element,
                                       calcMode);
        }

        // Errors from configureAnimation are reported, but the animation is still returned with
        // its triggers attached, possibly without values or times.
        if (anim != null) {
            try {
                configureAnimation(anim, node);
            } catch (InvalidAttributeException e) {
                reporter.reportInvalidAttributeError(node.getTagName(),
                                                     targetId,
                                                     e);
            }

            addEndConditions(anim, node, element);
        }

        return anim;
    }

    /**
     * Each new...Animation helper picks one of two constructors: with no href the animation is
     * bound to the scene element, otherwise to the href id. All other arguments pass straight
     * through.
     */
    private ColorAnimation newColorAnimation(String targetId,
                                                String animationType,
                                                TimingAttributes timing,
                                                String attributeName,
                                                boolean fill,
                                                boolean additive,
                                                boolean accumulate,
                                                String link,
                                                SceneElement element,
                                                CalcMode calcMode)
    {
        ColorAnimation anim = null;

        if (link == null) {
            anim = new ColorAnimation(targetId,
                                         animationType,
                                         timing,
                                         attributeName,
                                         fill,
                                         additive,
                                         accumulate,
                                         element,
                                         calcMode);
        } else {
            anim = new ColorAnimation(targetId,
                                         animationType,
                                         timing,
                                         attributeName,
                                         fill,
                                         additive,
                                         accumulate,
                                         link,
                                         calcMode);
        }

        return anim;
    }

    private NumberAnimation newNumericAnimation(String targetId,
                                                      String animationType,
                                                      TimingAttributes timing,
                                                      String attributeName,
                                                      boolean fill,
                                                      boolean additive,
                                                      boolean accumulate,
                                                      String link,
                                                      SceneElement element,
                                                      CalcMode calcMode)
    {
        NumberAnimation anim = null;

        if (link == null) {
            anim = new NumberAnimation(targetId,
                                             animationType,
                                             timing,
                                             attributeName,
                                             fill,
                                             additive,
                                             accumulate,
                                             element,
                                             calcMode);
        } else {
            anim = new NumberAnimation(targetId,
                                             animationType,
                                             timing,
                                             attributeName,
                                             fill,
                                             additive,
                                             accumulate,
                                             link,
                                             calcMode);
        }

        return anim;
    }

    private ViewBoxInterpolator newViewBoxAnimation(String targetId,
                                                    String animationType,
                                                    TimingAttributes timing,
                                                    String attributeName,
                                                    boolean fill,
                                                    boolean additive,
                                                    boolean accumulate,
                                                    String link,
                                                    SceneElement element,
                                                    CalcMode calcMode)
    {
        ViewBoxInterpolator anim = null;

        if (link == null) {
            anim = new ViewBoxInterpolator(targetId,
                                           animationType,
                                           timing,
                                           attributeName,
                                           fill,
                                           additive,
                                           accumulate,
                                           element,
                                           calcMode);
        } else {
            anim = new ViewBoxInterpolator(targetId,
                                           animationType,
                                           timing,
                                           attributeName,
                                           fill,
                                           additive,
                                           accumulate,
                                           link,
                                           calcMode);
        }

        return anim;
    }

    private StringAnimation newStringAnimation(String targetId,
                                                  String animationType,
                                                  TimingAttributes timing,
                                                  String attributeName,
                                                  boolean fill,
                                                  boolean additive,
                                                  boolean accumulate,
                                                  String link,
                                                  SceneElement element,
                                                  CalcMode calcMode)
    {
        StringAnimation anim = null;

        if (link == null) {
            anim = new StringAnimation(targetId,
                                          animationType,
                                          timing,
                                          attributeName,
                                          fill,
                                          additive,
                                          accumulate,
                                          element,
                                          calcMode);
        } else {
            anim = new StringAnimation(targetId,
                                          animationType,
                                          timing,
                                          attributeName,
                                          fill,
                                          additive,
                                          accumulate,
                                          link,
                                          calcMode);
        }

        return anim;
    }

    private BooleanAnimation newBooleanAnimation(String targetId,
                                                    String animationType,
                                                    TimingAttributes timing,
                                                    String attributeName,
                                                    boolean fill,
                                                    boolean additive,
                                                    boolean accumulate,
                                                    String link,
                                                    SceneElement element,
                                                    CalcMode calcMode)
    {
        BooleanAnimation anim = null;

        if (link == null) {
            anim = new BooleanAnimation(targetId,
                                           animationType,
                                           timing,
                                           attributeName,
                                           fill,
                                           additive,
                                           accumulate,
                                           element,
                                           calcMode);
        } else {
            anim = new BooleanAnimation(targetId,
                                           animationType,
                                           timing,
                                           attributeName,
                                           fill,
                                           additive,
                                           accumulate,
                                           link,
                                           calcMode);
        }

        return anim;
    }

    private EnumAnimation newEnumeratedAnimation(String targetId,
                                                          String animationType,
                                                          TimingAttributes timing,
                                                          String attributeName,
                                                          boolean fill,
                                                          boolean additive,
                                                          boolean accumulate,
                                                          String link,
                                                          SceneElement element,
                                                          CalcMode calcMode)
    {
        EnumAnimation anim = null;

        if (link == null) {
            anim = new EnumAnimation(targetId,
                                              animationType,
                                              timing,
                                              attributeName,
                                              fill,
                                              additive,
                                              accumulate,
                                              element,
                                              calcMode);
        } else {
            anim = new EnumAnimation(targetId,
                                              animationType,
                                              timing,
                                              attributeName,
                                              fill,
                                              additive,
                                              accumulate,
                                              link,
                                              calcMode);
        }

        return anim;
    }

    /**
     * The same two-constructor choice as the other helpers, with the transform type passed as
     * well.
     */
    private PathAnimation newTransformAnimation(String targetId,
                                                        String animationType,
                                                        String transformType,
                                                        TimingAttributes timing,
                                                        String attributeName,
                                                        boolean fill,
                                                        boolean additive,
                                                        boolean accumulate,
                                                        String link,
                                                        SceneElement element,
                                                        CalcMode calcMode)
    {
        PathAnimation anim = null;

        if (link == null) {
            anim = new PathAnimation(targetId,
                                             animationType,
                                             transformType,
                                             timing,
                                             attributeName,
                                             fill,
                                             additive,
                                             accumulate,
                                             element,
                                             calcMode);
        } else {
            anim = new PathAnimation(targetId,
                                             animationType,
                                             transformType,
                                             timing,
                                             attributeName,
                                             fill,
                                             additive,
                                             accumulate,
                                             link,
                                             calcMode);
        }

        return anim;
    }

    /**
     * Loads the motion from a scene Path and returns the same object. For any element that is not
     * a Path it returns null without a report; a load failure is reported against the element's
     * label and name and also gives null.
     */
    public AnimateMotion applyAnimationSource(SceneElement language,
                                              AnimateMotion anim)
    {
        if (language instanceof Path) {
            try {
                anim.load((Path)language);
                return anim;
            } catch (InvalidAttributeException e) {
                reporter.
                    reportInvalidAttributeError(language.getLabel(),
                                                language.getName(),
                                                e);
                return null;
            }
        }

        return null;
    }

    /**
     * Combines a transform animation with a motion animation. Only a translate can be combined;
     * any other transform type is reported as an unsupported motion path and null is returned.
     */
    public AnimateMotion applyTransform(PathAnimation tranim,
                                        AnimateMotion anim)
    {
        AnimateMotion motion = null;

        if (!tranim.getType().equals("translate")) {
            // E.g. rotation or scale. Not supported with path.
            reporter.reportUnsupportedMotionPath(tranim.getTagName(),
                                                 tranim.getId(),
                                                 anim.getId(),
                                                 anim.getPathRef());
        } else {
            // A rotate animation made by createRotateAnimation is rescaled to the translate's
            // duration and start time, together with its own start time, instead of being blended.
            if (anim.getType().equals("rotate")) {
                // Rotation animation: rescale using the translate
                // animation's timing.

                anim.rescale(tranim.getDuration(),
                             tranim.getStartTime(),
                             anim.getStartTime());
                motion = anim;
            } else {
                try {
                    // A blend failure is reported as an unsupported motion path, not as an invalid
                    // attribute, and null is returned.
                    anim.blendFrom(tranim);
                    motion = anim;
                } catch (InvalidAttributeException e) {
                    reporter.
                        reportUnsupportedMotionPath
                        (tranim.getTagName(),
                        tranim.getId(),
                        anim.getId(),
                        anim.getPathRef());
                }
            }
        }

        return motion;
    }

    // Reads the from, to, by and values animation attributes and sets
    // up the animation accordingly. Determines and sets the fill mode
    // as well.
    private void configureAnimation(AnimateValues anim,
                                    Element node)
        throws InvalidAttributeException
    {
        double[] times = null;

        // The raw calcMode text is read from the element, so paced is matched here as written;
        // when the attribute is absent, no paced handling happens.
        String calcMode =
            BaseAttributes.getAttribute(node,
                                        "calcMode");

        // A values attribute takes precedence: when it is present, from, to and by are never read.
        if (!applyValues(node,
                         anim))
        {
            applyFromTo(node,
                        anim);

            if ((calcMode != null) && calcMode.equals("paced")) {
                // resolveKeyTimes reads the animation's current calcMode, so it must run before
                // the mode is switched to LINEAR. The times it returns then drive plain linear
                // interpolation.
                times = resolveKeyTimes(anim, node);
                anim.setCalcMode(CalcMode.LINEAR);
            }
        } else {
            if ((calcMode != null) && calcMode.equals("paced")) {
                times = resolveKeyTimes(anim, node);
                anim.setCalcMode(CalcMode.LINEAR);
            }

            // When paced resolution does not apply, the keyTimes attribute is used; an absent or
            // invalid keyTimes leaves times null.
            if (times == null)
                times = readKeyTimes(node);
        }

        // The final times come from paced resolution or from keyTimes; when neither applies, null
        // is passed.
        anim.setTimes(times);
    }

    // Read the values attribute of this node and sets the key values
    // accordingly. Returns true if the values attribute is present,
    // false otherwise.
    private boolean applyValues(Element node,
                                AnimateValues anim)
        throws InvalidAttributeException
    {
        boolean status = false;

        // A set element goes to applySetTo, so its values attribute is never read.
        if (node.getTagName().equals("set")) {
            status = applySetTo(node,
                                anim);
            return status;
        }

        String values =
            BaseAttributes.getAttribute(node,
                                        "values");

        Object[] list = null;

        if (values != null) {
            // If parseValues throws, the exception leaves this method and the auto-reverse and
            // fill-mode settings below are not made.
            anim.parseValues(values);
            anim.setAutoReverse (false);
            anim.setFillMode(AnimationType.VALUES);
            status = true;
        }

        return status;
    }

    // Reads the from, to and by animation attributes and sets the
    // fill mode accordingly. A missing to and by is reported.
    private void applyFromTo(Element node,
                             AnimateValues anim)
        throws InvalidAttributeException
    {
        String from =
            BaseAttributes.getAttribute(node,
                                        "from");

        String to =
            BaseAttributes.getAttribute(node,
                                        "to");

        String by =
            BaseAttributes.getAttribute(node,
                                        "by");

        // The cases are checked in order: neither to nor by, reported as a missing "to" with
        // nothing set; then from+to; then from+by; then to alone; then by alone. With from, to and
        // by all present, from+to wins and by is ignored; a lone from is reported as a missing
        // "to".
        if ((to == null) && (by == null)) {
            reporter.
                reportMissingAttribute(anim.getTagName(),
                                       anim.getId(),
                                       "to");
        } else if ((from != null) && (to != null)) {
            anim.parseFromTo(from, to);
            anim.setTimes(new double[] {0.0, 1.0});
            anim.setAutoReverse(false);
            anim.setFillMode (AnimationType.FROM_TO);
        } else if ((from != null) && (by != null)) {
            anim.parseFromBy(from, by);
            anim.setTimes(new double[] {0.0, 1.0});
            anim.setAutoReverse(false);
            anim.setFillMode (AnimationType.FROM_BY);
        } else if (to != null) {
            // The to-only and by-only forms turn auto-reverse on, while the two forms with from
            // turn it off.
            anim.parseTo(to);
            anim.setTimes(new double[] {0.0, 1.0});
            anim.setAutoReverse(true);
            anim.setFillMode (AnimationType.TO);

        } else if (by != null) {
            anim.parseBy(by);
            anim.setTimes(new double[] {0.0, 1.0});
            anim.setAutoReverse(true);
            anim.setFillMode (AnimationType.BY);
        }
    }

    // Read the keyTimes attribute; invalid values are reported and
    // yield null.
    private double[] readKeyTimes(Element node) {
        // An absent keyTimes gives null without a report; only a malformed one is reported.
        double[] times = null;

        try {
            String keyTimes =
                BaseAttributes.getAttribute(node,
                                            "keyTimes");
            times = parseKeyTimes(keyTimes);
        } catch (InvalidAttributeException e) {
            reporter.
                reportInvalidAttributeError(node.getTagName(),
                                            BaseAttributes.
                                            getAttribute(node,
                                                         "id"),
                                            e);
        }

        return times;
    }

    // Read a keyTimes string and return the times array.
    private double[] parseKeyTimes(String keyTimes)
        throws InvalidAttributeException
    {
        // Examples: "0;0.5;1" is accepted; "0;0.7;0.5" fails because times decrease; "0.2;1" fails
        // because the first time is not zero; "0" fails because fewer than two times are given;
        // "0;x" fails with "invalid key times".
        try {
            if (keyTimes == null) {
                return null;
            }

            boolean error = false;
            StringTokenizer feeder = new StringTokenizer(keyTimes, ";");

            // StringTokenizer skips empty tokens, so "0;;1" gives two times, not three.
            double[] times = new double[feeder.countTokens()];

            for (int i = 0; feeder.hasMoreTokens(); ++i) {
                try {
                    times[i] = Double.parseDouble(feeder.nextToken());

                    // Order and the 0..1 range are only flagged inside the loop and judged after
                    // it, so a non-numeric token later in the list throws first with its own
                    // message.
                    if (((i != 0) && (times[i] < times[i - 1]))
                        ||
                        (times[i] < 0)
                        ||
                        (times[i] > 1)) {
                        error = true;
                    }
                } catch (NumberFormatException e) {
                    throw new InvalidAttributeException("invalid key times",
                                                        "keyTimes",
                                                        keyTimes);
                }
            }

            // The first time must be zero within 1.401298464324817e-45, and at least two times are
            // needed.
            if (error || (times.length < 2) || (Math.abs(times[0]) > 1.401298464324817e-45)) {
                throw new InvalidAttributeException("One of the key times is not a number",
                                                    "keyTimes",
                                                    keyTimes);
            }

            return times;
        } catch (InvalidAttributeException e) {
            // The exception is rebuilt with the same message and the keyTimes attribute name and
            // text.
            throw new InvalidAttributeException(e.getMessage(),
                                                "keyTimes",
                                                keyTimes);
        }
    }

    // Sets up a set element as a constant from-to animation, and return
    // true if the to attribute is not null, false otherwise. This should
    // only get called from applyValues when tag name is set, since the
    // set element has no values attribute.
    private boolean applySetTo(Element node,
                               AnimateValues anim)
        throws InvalidAttributeException
    {
        boolean status = false;

        String to =
            BaseAttributes.getAttribute(node,
                                        "to");

        if (to != null) {
            // The to value is used as both ends, so to="hidden" animates from hidden to hidden and
            // the value holds for the whole active time.
            anim.parseFromTo(to, to);
            status = true;
        }

        // These flags are cleared even when to is missing and false is returned.
        anim.setCumulative(false);
        anim.setAccumulate(false);
        anim.setAutoReverse(false);

        return status;
    }

    // Returns an array of keyTimes for this interpolator.

    private double[] resolveKeyTimes(AnimateValues anim, Element node) {
        CalcMode calcMode = anim.getCalcMode();
        anim.getValueType();

        double[] times = null;

        // Discrete and linear spread the times evenly over the value count; see
        // evenlySpacedKeyTimes.
        if ((calcMode == CalcMode.DISCRETE) ||
            (calcMode == CalcMode.LINEAR)) {
            times = evenlySpacedKeyTimes(anim.getValueCount());
        } else if (calcMode == CalcMode.PACED){
            times = anim.getPacedTimes();
        } else if (calcMode == CalcMode.CUBIC) {
            // Spline mode is reported as unsupported and falls back to a single 0..1 span.
            reporter.
                reportUnsupportedAttributeError(node.getTagName(),
                                                BaseAttributes.
                                                getAttribute(node,
                                                             "id"),
                                                "calcMode");
            times = new double[] {0.0, 1.0};
        }

        // A null mode, as from an unknown calcMode text, reaches here. It is reported as missing
        // keyTimes except on set, and the 0..1 fallback is used.
        if (times == null) {
            if (!anim.getTagName().equals("set")) {
                reporter.
                    reportMissingAttribute(node.getTagName(),
                                           BaseAttributes.
                                           getAttribute(node,
                                                        "id"),
                                           "keyTimes");
            }

            times = new double[] { 0.0, 1.0 };
        }

        return times;
    }

    /**
     * Example: count 3 gives [0, 0.5, 1], and count 5 gives [0, 0.25, 0.5, 0.75, 1].
     */
    private double[] evenlySpacedKeyTimes(int count) {
        double[] data = new double[count];

        for (int i = 0; i < data.length; ++i) {
            data[i] = (double)i / (data.length - 1);
        }

        return data;
    }

    // Read the repeatCount attribute of this element.
    private float parseRepeatCount(Element node) {
        // Results: absent gives 1; "indefinite" gives 0; a negative or unparseable value gives 0
        // with a report; a fractional value such as "2.5" is reported as unsupported but returned
        // as 2.5. So 0 stands both for indefinite and for rejected input.
        String number =
            BaseAttributes.getAttribute(node,
                                        "repeatCount");

        float count = -1;

        if (number == null) {
            count = 1;
        } else if (number.equals("indefinite")) {
            count = 0;
        } else {
            try {
                count = Float.parseFloat(number);
            } catch (NumberFormatException e) {
                count = -1;
            }

            // Math.round on a float returns an int, so a fractional count differs from its rounded
            // value; 3.0 passes and 2.5 does not.
            if (count < 0) {
                count = 0;
                reporter.
                    reportInvalidAttributeValue(node.getTagName(),
                                                BaseAttributes.
                                                getAttribute(node,
                                                             "id"),
                                                "repeatCount",
                                                number);
            } else if (Math.round(count) != count) {
                reporter.
                     reportUnsupportedAttributeValue(Float.toString(count),
                                                     "repeatCount",
                                                     node.getTagName(),
                                                     BaseAttributes.
                                                     getAttribute(node,
                                                                  "id"));
            }
        }

        return count;
    }

    // Read the repeatDur attribute of this element.

    private float parseRepeatDuration(Element node)
         throws InvalidAttributeException
    {
        // Returns -1 when repeatDur is absent or "indefinite"; otherwise the clock value is
        // parsed, and its exception goes on to parseTiming.
        String time = BaseAttributes.getAttribute(node,
                                                  "repeatDur");

        float duration = -1;

        if ((time != null) && !time.equals("indefinite")) {
            duration = SVGAttributes.
                parseClockValueAttribute(node,
                                         "repeatDur");
        }

        return duration;
    }

    // Look for the fill attribute on this element, which determines what
    // the animation does at the end, and return true if the animation
    // object should be live after the end.
    // Valid values are freeze and remove. Default is freeze.
    private boolean parseFill(Element node) {
        String fill =
            BaseAttributes.getAttribute(node,
                                        "fill");

        boolean status = true;

        if (fill == null) {
            // freeze is default.
        } else if (fill.equals("freeze")) {
            // NOP
        } else if (fill.equals("remove")) {
            status = false;
        } else {
            // Unknown values are reported; the default is kept.
            reporter.
                reportInvalidAttributeValue(node.getTagName(),
                                            BaseAttributes.
                                            getAttribute(node,
                                                         "id"),
                                            "fill",
                                            fill);
        }

        return status;
    }

    // Returns true if the animation should be added to the base value, and
    // false if it should override it.

    private boolean parseAdditive(Element node) {
        // Absent or "replace" gives false, and "sum" gives true; any other text, such as "add", is
        // reported and treated as false.
        String additive =
            BaseAttributes.getAttribute(node,
                                        "additive");

        boolean status = false;

        if (additive == null) {
            // NOP
        } else if (additive.equals("replace")) {
            // NOP
        } else if (additive.equals("sum")) {
            status = true;
        } else {
            reporter.reportInvalidAttributeValue(node.getTagName(),
                                                 BaseAttributes.
                                                 getAttribute(node,
                                                              "id"),
                                                 "additive",
                                                 additive);
        }

        return status;
    }

    // Returns true if each repetition should build on the result of the
    // previous one (accumulate="sum").

    private boolean parseAccumulate(Element node) {
        // Absent or "none" gives false, and "sum" gives true; any other text is reported and
        // treated as false.
        String accumulate =
            BaseAttributes.getAttribute(node,
                                        "accumulate");

        boolean status = false;

        if (accumulate == null) {
            // NOP
        } else if (accumulate.equals("none")) {
            // NOP
        } else if (accumulate.equals("sum")) {
            status = true;
        } else {
            reporter.reportInvalidAttributeValue(node.getTagName(),
                                                 BaseAttributes.
                                                 getAttribute(node,
                                                              "id"),
                                                 "accumulate",
                                                 accumulate);
        }

        return status;
    }

    // Handle the begin, end and restart attributes of an
    // animation element.

    private void addEndConditions(TimingBehavior behave,
                                  Element node,
                                  SceneElement element)
    {
        // The behavior object must also be a Behavior for this cast to succeed. Begin conditions
        // and restart are handled before the end list.
        addBeginConditions((Behavior)behave,
                           node,
                           element);

        // Parse end time condition list and add to the behavior.

        String listDescription =
            BaseAttributes.getAttribute(node,
                                        "end");

        // Without an end attribute, only the begin triggers and the restart mode are set.
        if (listDescription == null) {
            return;
        }

        List triggers = parseTimeConditions(listDescription,
                                            "end",
                                            node,
                                            element);

        // End triggers are added in the order they appear in the list.
        for (int i = 0; i < triggers.size(); ++i) {
            behave.addEndTrigger((BaseTrigger)triggers.get(i));
        }
    }

    private void addBeginConditions(Behavior behave,
                                    Element node,
                                    SceneElement element)
    {
        // The restart mode is set even when begin is absent; a missing or unknown restart value
        // gives a null mode.
        behave.setMode(RestartMode.
                       fromString(BaseAttributes.
                                  getAttribute(node,
                                               "restart")));

        // Parse begin time condition list and add to Behavior object.

        String listDescription =
            BaseAttributes.getAttribute(node,
                                        "begin");

        if (listDescription == null) {
            return;
        }

        List triggers = parseTimeConditions(listDescription,
                                            "begin",
                                            node,
                                            element);

        for (int i = 0; i < triggers.size(); ++i) {
            behave.addTrigger((BaseTrigger)triggers.get(i));
        }
    }

    // Read a time condition list, and return a List of time objects. The
    // context parameter indicates whether we are examining a begin or
    // end time condition list.

    private List parseTimeConditions(String string,
                                     String context,
                                     Element node,
                                     SceneElement element)
    {
        // Each ";"-separated token is trimmed before it goes to TriggerFactory, so "0s; click"
        // gives the tokens "0s" and "click". On the first failing token the error is reported and
        // the triggers built so far are returned, while the rest are dropped.
        List times = new Vector();

        try {
            StringTokenizer feeder = new StringTokenizer(string, ";");

            while (feeder.hasMoreTokens()) {
                times.add(TriggerFactory.
                          createTrigger(feeder.nextToken().trim(),
                                        context,
                                        node,
                                        element));
            }
        } catch (InvalidAttributeException e) {
            reporter.reportInvalidAttributeError(node.getTagName(),
                                                 BaseAttributes.
                                                 getAttribute(node,
                                                              "id"),
                                                 e);
        }

        return times;
    }

    // Builds rotation keyframes that follow the direction of each
    // segment between the translate values.

    private AnimateMotion applyRotationKeyframes(PathAnimation tran,
                                                 int offset,
                                                 double[] times,
                                                 AnimateMotion anim)
        throws InvalidAttributeException
    {
        // Trace: translate values (0,0), (10,0), (10,10) with times [0, 0.5, 1] and offset 0.
        // Segment one points along +x, giving keyTimes[0]=0 and keyValues[0]=0. Segment two points
        // along +y, giving (0.499, 0) then (0.5, 90). A final hold adds (1.0, 90), for 4 entries
        // in all.
        Object[] value = tran.getValueArray();

        // Create new key times and key values arrays, leaving enough room
        // for two angles at every major key.

        double[] keyTimes = new double[times.length * 2 - 2];
        // Sizes come from 2n-2: one entry for the first segment, two for each later segment and
        // one final hold. For n=3 values that is 1+2+1=4.
        double[] keyValues = new double[value.length * 2 - 2];

        double angle = 0.0;

        // Previous point.

        double previousX = 0.0; // dx
        double previousY = 0.0; // dy

        int point = 0;
        int steps = value.length;

        // The first two numbers of each Transform's value list are taken as the x and y of that
        // point.
        Transform transform = (Transform)value[point];

        List targets = transform.getValues();
        double x = ((Double)targets.get(0)).doubleValue();
        double y = ((Double)targets.get(1)).doubleValue();

        for (int i = 1; i < steps; ++i) {
            previousX = x;
            previousY = y;

            transform = (Transform)value[i];

            targets = transform.getValues();
            x = ((Double)targets.get(0)).doubleValue();
            y = ((Double)targets.get(1)).doubleValue();

            double dy = y - previousY;
            double dx = x - previousX;

            // atan2 gives an angle from -180 to 180 degrees. The branches below lift negative
            // angles by 360 and fix the axis cases, and the later % 360 folds the result into
            // 0..359. For example, dx=1 and dy=-1 gives -45+360=315, while dx=-1 and dy=1 gives
            // 135+360=495, then 135. The auto-reverse offset is added after the fold, so values up
            // to 539 can occur.
            angle = Math.toDegrees(Math.atan2(dy, dx));

            if (dy > 0) {
                if (dx < 0) {
                    angle += 360;
                } else if (dx == 0) {
                    angle = 90;
                }
            } else if (dy < 0) {
                if (dx > 0) {
                    angle += 360;
                } else if (dx < 0) {
                    angle += 360;
                } else if (dx == 0) {
                    angle = 270;
                }
            } else if (dy == 0) {
                if (dx < 0) {
                    angle = 180;
                } else {
                    angle = 0;
                }
            }

            // Adjust angle to be in range of 0 to 359.

            angle = angle % 360;

            // Except for the first segment, hold the previous angle until
            // just before this segment's key time, then switch to the new
            // angle. The offset is 180 degrees for auto-reverse.

            if (i != 1) {
                // The previous angle is held until 0.001 before this segment's start time, so the
                // switch to the new angle happens almost at once instead of blending across the
                // whole previous segment.
                keyTimes[point] = times[i - 1] - 0.001;
                keyValues[point] = keyValues[point - 1];

                ++point;

                keyTimes[point] = times[i - 1];
                keyValues[point] = angle + offset;

                ++point;
            } else {
                // The first segment writes a single entry at the first key time with no hold
                // before it.
                keyValues[point] = angle + offset;
                keyTimes[point] = times[i - 1];

                ++point;
            }
        }

        // Hold the last angle until the end.

        keyValues[point] = keyValues[point - 1];

        // The last entry repeats the final angle at time 1.0, so that heading holds to the end.
        keyTimes[point] = 1.0;

        // A rejected time or value array is reported against the translate source, and the
        // animation is returned anyway.
        try {
            anim.setTimes(keyTimes);
            anim.setValues(keyValues);
        } catch (InvalidAttributeException e) {
            reporter.reportInvalidAttributeError(tran.getTagName(),
                                                 tran.getId(),
                                                 e);
        }

        return anim;
    }

    // Determines from the tag name whether or not this attribute can
    // be animated.

    private boolean isAnimatable(String tagName, String attributeName) {
        // Both lists are rebuilt on each call. The rules are: animate and set accept only names in
        // this list; animateColor accepts fill and stroke; animateTransform accepts transform;
        // animateMotion accepts only a null name; any other tag gives false.
        List nonMotionAttributes =
            Arrays.asList ( new String[] {"currentChild", "cx",                              "cy",
                                          "display",
                                          "fill",
                                          "fill-opacity",
                                          "font-family",
                                          "font-size",
                                          "font-style",
                                          "font-weight",
                                          "height",
                                          "image-rendering",
                                          "opacity",
                                          "preserveAspectRatio",
                                          "r",
                                          "rx",
                                          "ry",
                                          "shape-rendering",
                                          "stroke",
                                          "stroke-linecap",
                                          "stroke-linejoin",
                                          "stroke-miterlimit",
                                          "stroke-opacity",
                                          "stroke-width",
                                          "text-decoration",
                                          "text-rendering",
                                          "transform",
                                          "viewBox",
                                          "visibility",
                                          "width",
                                          "x",
                                          "y",
                                          "zoomAndPan"});

        List motionAttributes =
            Arrays.asList(new String[]{"scale",
                                       "rotate",
                                       "translate",
                                       "skewX",
                                       "skewY"});

        boolean status = false;

        // For motion animation, there is no attribute, just element name.

        if ((attributeName == null)
            &&
            tagName.equals("animateMotion")) {
            // animateMotion has no attributeName, so a null name is accepted only for that tag.
            status = true;
        } else if (attributeName != null) {
            if (tagName.equals("animateColor")) {
                if (attributeName.equals("fill")
                    ||
                    attributeName.equals("stroke")) {
                    status = true;
                }
            } else if (tagName.equals("animateTransform")) {
                if (attributeName.equals("transform")) {
                    status = true;
                }
            } else if (tagName.equals("animateMotion")) {
                // animateMotion with an attribute name is not animatable.
            } else if (tagName.equals("animate")) {
                status = nonMotionAttributes.contains(attributeName);
            } else if (tagName.equals("set")) {
                status = nonMotionAttributes.contains(attributeName);
            }
        }

        return status;
    }

    private static boolean isElementNamed(Node node,
                                          String namespaceURI,
                                          String localName)
    {
        // The Element check comes first, so the namespace and local name are only read from
        // element nodes.
        return
            (node instanceof Element)
            &&
            (node.getNamespaceURI().equals(namespaceURI))
            &&
            (node.getLocalName().equals(localName));
    }

}
