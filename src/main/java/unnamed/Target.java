/*
 * Wraps the element an animation acts on, with its environment, tag name and id; subclasses supply
 * getValue. create picks the subclass from the tag and the resolved href. With no href, loadScene,
 * a and audioclip are reported and other elements get an internal target. A '#' reference gives an
 * internal target only if the environment flags that id. Any other reference gives a URL target
 * unless the element is an animate variant. Every reported case returns null.
 */
package unnamed;

import org.w3c.dom.Element;

public abstract class Target {
    public final static String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/converter/svgtopme/animation/Target.java#1 $";

    public Element element;

    public Environment context;

    public String tagName;

    public String id;

    public Target(Element e, Environment ctx) {
        element = e;
        context = ctx;
        tagName = element.getTagName();
        id = BaseAttributes.getAttribute(e, "id");
    }

    public static Target create(Element el, Environment ctx, PMEElement targetEl) {
        Target result = null;
        String tagName = el.getTagName();
        String id = el.getAttribute("id");
        String ref = SvgToPmeConverter2.resolveHref(el, ctx);
        if (ref == null) {
            if (tagName.equals("loadScene") || tagName.equals("a") || tagName.equals("audioclip")) {
                ctx.reportMissingAttribute(tagName, id, "xlink:href");
            } else {
                result = new InternalTarget(el, ctx, targetEl);
            }
        } else if (ref.startsWith("#")) {
            if (tagName.equals("loadScene")) {
                ctx.reportInvalidAttributeValue(tagName, id, "xlink:href", ref);
            } else if (ctx.isFlagged(ref.substring(1))) {
                result = new InternalTarget(el, ctx, ref);
            } else {
                ctx.reportInvalidAttributeValue(tagName, id, "xlink:href", ref.substring(1));
            }
        } else if (tagName.equals("animate") || tagName.equals("animateColor") || tagName.equals("animateMotion") || tagName.equals("animateTransform")) {
            ctx.reportInvalidAttributeValue(tagName, id, "xlink:href", ref);
        } else {
            result = new URLTarget(el, ctx, ref);
        }
        return result;
    }

    public abstract Object getValue();

}
