package unnamed;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Maps SVG element names to int codes and classifies names as shapes, text, containers, animations
 * or graphics. Codes run from 0 to 52 with no gaps or repeats, and the reverse table built in
 * initTables depends on that.
 */
public class SvgElements {

    /** The revision id identifies this build. */
    public static final String REVISION_ID = "$Id: "
            + "//depot/projects/workshop/3.0/src/net/example/vendor/internal/dataformat/svg/SVGElements.java"
            + "#3 $";

    /* ---------------------------- Constants ----------------------------- */

    /** SVG namespace */

    public static String SVG_NAMESPACE = "http://www.w3.org/2000/svg";

    /** Unknown element */
    public static final String TAG_UNKNOWN = "unknown";

    /** Animate color element */
    public static final String TAG_ANIMATE_COLOR = "animateColor";

    /** Animate motion element */
    public static final String TAG_ANIMATE_MOTION = "animateMotion";

    /** Animate transfrom element */
    public static final String TAG_ANIMATE_TRANSFORM = "animateTransform";

    /** Animate element */
    public static final String TAG_ANIMATE = "animate";

    /** Anchor element */
    public static final String TAG_A = "a";

    /** Audioclip element */
    public static final String TAG_AUDIOCLIP = "audioclip";

    /** Audio element */
    public static final String TAG_AUDIO = "audio";

    /** Audiostop element */
    public static final String TAG_AUDIOSTOP = "audiostop";

    /** Circle element */
    public static final String TAG_CIRCLE = "circle";

    /** Cursor element */
    public static final String TAG_CURSOR = "cursor";

    /** Definitions element */
    public static final String TAG_DEFS = "defs";

    /** Description element */
    public static final String TAG_DESC = "desc";

    /** Ellipse element */
    public static final String TAG_ELLIPSE = "ellipse";

    /** Filter element */
    public static final String TAG_FILTER = "filter";

    /** Font element */
    public static final String TAG_FONT = "font";

    /** Flow element */
    public static final String TAG_FLOW = "flow";

    /** Flow div element */
    public static final String TAG_FLOW_DIV = "flowDiv";

    /** Flow paragraph element */
    public static final String TAG_FLOW_PARA = "flowPara";

    /** Flow region element */
    public static final String TAG_FLOW_REGION = "flowRegion";

    /** Flow root element */
    public static final String TAG_FLOW_ROOT = "flowRoot";

    /** Group element */
    public static final String TAG_G = "g";

    /** Image element */
    public static final String TAG_IMAGE = "image";

    /** Line element */
    public static final String TAG_LINE = "line";

    /** Linear gradient element */
    public static final String TAG_LINEAR_GRADIENT = "linearGradient";

    /** Load scene element */
    public static final String TAG_LOAD_SCENE = "loadScene";

    /** Marker element */
    public static final String TAG_MARKER = "marker";

    /** Motion element */
    public static final String TAG_MPATH = "mpath";

    /** Path element */
    public static final String TAG_PATH = "path";

    /** Pattern element */
    public static final String TAG_PATTERN = "pattern";

    /** Polygon element */
    public static final String TAG_POLYGON = "polygon";

    /** Polyline element */
    public static final String TAG_POLYLINE = "polyline";

    /** Rectangle element */
    public static final String TAG_RECT = "rect";

    /** Script element */
    public static final String TAG_SCRIPT = "script";

    /** Set element */
    public static final String TAG_SET = "set";

    /** SVG element */
    public static final String TAG_SVG = "svg";

    /** Seq element */
    public static final String TAG_SEQ = "seq";

    /** switch element */
    public static final String TAG_SWITCH = "switch";

    /** switchGroup element */
    public static final String TAG_SWITCH_GROUP = "switchGroup";

    /** Symbol element */
    public static final String TAG_SYMBOL = "symbol";

    /** Textpath element */
    public static final String TAG_TEXTPATH = "textpath";

    /** Text element */
    public static final String TAG_TEXT = "text";

    /** Title element */
    public static final String TAG_TITLE = "title";

    /** Tref element */
    public static final String TAG_TREF = "tref";

    /** Tspan element */
    public static final String TAG_TSPAN = "tspan";

    /** Use element */
    public static final String TAG_USE = "use";

    /** View element */
    public static final String TAG_VIEW = "view";

    /** Pict element */
    public static final String TAG_PICT = "pict";

    /** Foreign object element */
    public static final String TAG_FOREIGN_OBJECT = "foreignObject";

    /** Model element */
    public static final String TAG_MODEL = "model";

    /** Font-face element */
    public static final String TAG_FONT_FACE = "font-face";

    /** Font-face-src element */
    public static final String TAG_FONT_FACE_SRC = "font-face-src";

    /** Font-face-uri element */
    public static final String TAG_FONT_FACE_URI = "font-face-uri";

    /**  Unknown element */
    public static final int CODE_UNKNOWN              = 0;

    /**  Animate color element */
    public static final int CODE_ANIMATE_COLOR        = 1;

    /**  Animate motion element */
    public static final int CODE_ANIMATE_MOTION       = 2;

    /**  Animate transfrom element */
    public static final int CODE_ANIMATE_TRANSFORM    = 3;

    /**  Animate element */
    public static final int CODE_ANIMATE              = 4;

    /**  Anchor element */
    public static final int CODE_A                    = 5;

    /**  Circle element */
    public static final int CODE_CIRCLE               = 6;

    /**  Cursor element */
    public static final int CODE_CURSOR               = 7;

    /**  Definitions element */
    public static final int CODE_DEFS                 = 8;

    /**  Description element */
    public static final int CODE_DESC                 = 9;

    /**  Ellipse element */
    public static final int CODE_ELLIPSE              = 10;

    /**  Filter element */
    public static final int CODE_FILTER               = 11;

    /**  Font element */
    public static final int CODE_FONT                 = 12;

    /**  Group element */
    public static final int CODE_G                    = 13;

    /**  Image element */
    public static final int CODE_IMAGE                = 14;

    /**  Line element */
    public static final int CODE_LINE                 = 15;

    /**  Marker element */
    public static final int CODE_MARKER               = 16;

    /**  Path element */
    public static final int CODE_PATH                 = 17;

    /**  Polygon element */
    public static final int CODE_POLYGON              = 18;

    /**  Polyline element */
    public static final int CODE_POLYLINE             = 19;

    /**  Rectangle element */
    public static final int CODE_RECT                 = 20;

    /**  Script element */
    public static final int CODE_SCRIPT               = 21;

    /**  Set element */
    public static final int CODE_SET                  = 22;

    /**  SVG element */
    public static final int CODE_SVG                  = 23;

    /**  Switch element */
    public static final int CODE_SWITCH               = 24;

    /**  Symbol element */
    public static final int CODE_SYMBOL               = 25;

    /**  Textpath element */
    public static final int CODE_TEXTPATH             = 26;

    /**  Text element */
    public static final int CODE_TEXT                 = 27;

    /**  Title element */
    public static final int CODE_TITLE                = 28;

    /**  Tref element */
    public static final int CODE_TREF                 = 29;

    /**  Tspan element */
    public static final int CODE_TSPAN                = 30;

    /**  Use element */
    public static final int CODE_USE                  = 31;

    /**  View element */
    public static final int CODE_VIEW                 = 32;

    /**  Audioclip element */
    public static final int CODE_AUDIOCLIP            = 33;

    /**  Audiostop element */
    public static final int CODE_AUDIOSTOP            = 34;

    /**  SwitchGroup element */
    public static final int CODE_SWITCH_GROUP         = 35;

    /**  Load scene element */
    public static final int CODE_LOAD_SCENE           = 36;

    /**  Pict element */
    public static final int CODE_PICT                 = 37;

    /**  ForeignObject element */
    public static final int CODE_FOREIGN_OBJECT       = 38;

    /**  Model element */
    public static final int CODE_MODEL                = 39;

    /**  Font-face element */
    public static final int CODE_FONT_FACE            = 40;

    /**  Font-face-src element */
    public static final int CODE_FONT_FACE_SRC        = 41;

    /**  Font-face-uri element */
    public static final int CODE_FONT_FACE_URI        = 42;

    /**  Pattern element */
    public static final int CODE_PATTERN              = 43;

    /**  Linear gradient element */
    public static final int CODE_LINEAR_GRADIENT      = 44;

    /**  Audio element */
    public static final int CODE_AUDIO                = 45;

    /**  Flow element */
    public static final int CODE_FLOW                 = 46;

    /**  Flow region element */
    public static final int CODE_FLOW_REGION          = 47;

    /**  Flow para element */
    public static final int CODE_FLOW_PARA            = 48;

    /**  Flow div element */
    public static final int CODE_FLOW_DIV             = 49;

    /**  Flow root element */
    public static final int CODE_FLOW_ROOT            = 50;

    /**  Mpath element */
    public static final int CODE_MPATH                = 51;

    /**  Seq element */
    public static final int CODE_SEQ                  = 52;

    /** Table of element names. */
    private static HashMap codesByName = null;

    /** Table of element codes. */
    private static String[] namesByCode = null;

    /* ----------------------- Public class methods ----------------------- */

    /**
     * Get the code for an element name.
     *
     * @param name Element name.
     *
     * @return Element code.
     */
    public static int getElementCode(String name)
    {
        if (codesByName == null)
            initTables();

        // Lookup is exact and case-sensitive. "flowPara" matches, but "flowpara" gives
        // CODE_UNKNOWN. A null name also gives CODE_UNKNOWN, since HashMap accepts null as a key.
        Integer code = (Integer)codesByName.get(name);
        if (code == null)
            return CODE_UNKNOWN;

        // The name "unknown" is itself registered with CODE_UNKNOWN (0). A result of 0 therefore
        // does not show whether the name was absent from the table.
        return code.intValue();
    }

    /**
     * Init the name and code tables.
     */
    private static void initTables()
    {
        // Every TAG_ name must be entered here with its CODE_ value. A name left out falls back to
        // CODE_UNKNOWN, and a wrong code also breaks the reverse table below.
        codesByName = new HashMap();
        codesByName.put(SvgElements.TAG_UNKNOWN,           new Integer(CODE_UNKNOWN));
        codesByName.put(SvgElements.TAG_ANIMATE_COLOR,     new Integer(CODE_ANIMATE_COLOR));
        codesByName.put(SvgElements.TAG_ANIMATE_MOTION,    new Integer(CODE_ANIMATE_MOTION));
        codesByName.put(SvgElements.TAG_ANIMATE_TRANSFORM, new Integer(CODE_ANIMATE_TRANSFORM));
        codesByName.put(SvgElements.TAG_ANIMATE,           new Integer(CODE_ANIMATE));
        codesByName.put(SvgElements.TAG_AUDIOCLIP,         new Integer(CODE_AUDIOCLIP));
        codesByName.put(SvgElements.TAG_AUDIO,             new Integer(CODE_AUDIO));
        codesByName.put(SvgElements.TAG_AUDIOSTOP,         new Integer(CODE_AUDIOSTOP));
        codesByName.put(SvgElements.TAG_A,                 new Integer(CODE_A));
        codesByName.put(SvgElements.TAG_CIRCLE,            new Integer(CODE_CIRCLE));
        codesByName.put(SvgElements.TAG_CURSOR,            new Integer(CODE_CURSOR));
        codesByName.put(SvgElements.TAG_DEFS,              new Integer(CODE_DEFS));
        codesByName.put(SvgElements.TAG_DESC,              new Integer(CODE_DESC));
        codesByName.put(SvgElements.TAG_ELLIPSE,           new Integer(CODE_ELLIPSE));
        codesByName.put(SvgElements.TAG_FILTER,            new Integer(CODE_FILTER));
        codesByName.put(SvgElements.TAG_FONT,              new Integer(CODE_FONT));
        codesByName.put(SvgElements.TAG_G,                 new Integer(CODE_G));
        codesByName.put(SvgElements.TAG_IMAGE,             new Integer(CODE_IMAGE));
        codesByName.put(SvgElements.TAG_LINE,              new Integer(CODE_LINE));
        codesByName.put(SvgElements.TAG_LINEAR_GRADIENT,   new Integer(CODE_LINEAR_GRADIENT));
        codesByName.put(SvgElements.TAG_LOAD_SCENE,        new Integer(CODE_LOAD_SCENE));
        codesByName.put(SvgElements.TAG_MARKER,            new Integer(CODE_MARKER));
        // Insertion order does not matter here, since every key is a distinct string.
        codesByName.put(SvgElements.TAG_PATTERN,           new Integer(CODE_PATTERN));        
        codesByName.put(SvgElements.TAG_PATH,              new Integer(CODE_PATH));
        codesByName.put(SvgElements.TAG_POLYGON,           new Integer(CODE_POLYGON));
        codesByName.put(SvgElements.TAG_POLYLINE,          new Integer(CODE_POLYLINE));
        codesByName.put(SvgElements.TAG_RECT,              new Integer(CODE_RECT));
        codesByName.put(SvgElements.TAG_SCRIPT,            new Integer(CODE_SCRIPT));
        codesByName.put(SvgElements.TAG_SET,               new Integer(CODE_SET));
        codesByName.put(SvgElements.TAG_SVG,               new Integer(CODE_SVG));
        codesByName.put(SvgElements.TAG_SWITCH,            new Integer(CODE_SWITCH));
        codesByName.put(SvgElements.TAG_SWITCH_GROUP,      new Integer(CODE_SWITCH_GROUP));
        codesByName.put(SvgElements.TAG_SYMBOL,            new Integer(CODE_SYMBOL));
        codesByName.put(SvgElements.TAG_TEXTPATH,          new Integer(CODE_TEXTPATH));
        codesByName.put(SvgElements.TAG_TEXT,              new Integer(CODE_TEXT));
        codesByName.put(SvgElements.TAG_TITLE,             new Integer(CODE_TITLE));
        codesByName.put(SvgElements.TAG_TREF,              new Integer(CODE_TREF));
        codesByName.put(SvgElements.TAG_TSPAN,             new Integer(CODE_TSPAN));
        codesByName.put(SvgElements.TAG_USE,               new Integer(CODE_USE));
        codesByName.put(SvgElements.TAG_VIEW,              new Integer(CODE_VIEW));
        codesByName.put(SvgElements.TAG_PICT,              new Integer(CODE_PICT));
        codesByName.put(SvgElements.TAG_FOREIGN_OBJECT,    new Integer(CODE_FOREIGN_OBJECT));
        codesByName.put(SvgElements.TAG_MODEL,             new Integer(CODE_MODEL));
        codesByName.put(SvgElements.TAG_FONT_FACE,         new Integer(CODE_FONT_FACE));
        codesByName.put(SvgElements.TAG_FONT_FACE_SRC,     new Integer(CODE_FONT_FACE_SRC));
        codesByName.put(SvgElements.TAG_FONT_FACE_URI,     new Integer(CODE_FONT_FACE_URI));
        codesByName.put(SvgElements.TAG_FLOW,              new Integer(CODE_FLOW));
        codesByName.put(SvgElements.TAG_FLOW_REGION,       new Integer(CODE_FLOW_REGION));
        codesByName.put(SvgElements.TAG_FLOW_PARA,         new Integer(CODE_FLOW_PARA));
        codesByName.put(SvgElements.TAG_FLOW_DIV,          new Integer(CODE_FLOW_DIV));
        codesByName.put(SvgElements.TAG_FLOW_ROOT,         new Integer(CODE_FLOW_ROOT));
        codesByName.put(SvgElements.TAG_MPATH,             new Integer(CODE_MPATH));
        // After this entry the map holds 53 names, one for each code from 0 to 52.
        codesByName.put(SvgElements.TAG_SEQ,               new Integer(CODE_SEQ));

        // The reverse table is sized by the number of entries and indexed by code. Each code must
        // therefore lie below that count. With 54 entries, a code of 60 throws
        // ArrayIndexOutOfBoundsException. Two names sharing a code leave one slot null and
        // overwrite the other.
        Iterator keys = codesByName.keySet().iterator();
        namesByCode = new String[codesByName.size()];

        while (keys.hasNext())
        {
            String name = (String)keys.next();
            Integer code = (Integer)codesByName.get(name);
            // HashMap iteration order is unspecified, but each name writes only its own slot, so
            // the finished table does not depend on that order.
            namesByCode[code.intValue()] = name;
        }
    }

    /**
     * Is strings a shape.
     *
     * @param elementName Given element name (SVG Element).
     *
     * @return 'true' if shape, 'false' otherwise.
     */
    public static boolean isShape(String elementName)
    {
        // Unlike getElementCode, this throws NullPointerException for a null name. foreignObject
        // counts as a shape here, alongside the geometric elements.
        if (elementName.equals(SvgElements.TAG_CIRCLE) ||
            elementName.equals(SvgElements.TAG_ELLIPSE) ||
            elementName.equals(SvgElements.TAG_POLYGON) ||
            elementName.equals(SvgElements.TAG_POLYLINE) ||
            elementName.equals(SvgElements.TAG_PATH) ||
            elementName.equals(SvgElements.TAG_LINE) ||
            elementName.equals(SvgElements.TAG_RECT) ||
            elementName.equals(SvgElements.TAG_FOREIGN_OBJECT))
        {
            return true;
        }

        // nope
        return false;
    }

    /**
     * Is strings a text based element.
     *
     * @param elementName Given element name (SVG Element).
     *
     * @return 'true' if text shape, 'false' otherwise.
     */
    public static boolean isText(String elementName)
    {
        // Only text, pict and flowPara count as text; tspan, tref and textpath do not.
        if (elementName.equals(SvgElements.TAG_TEXT) || elementName.equals(SvgElements.TAG_PICT) ||
            elementName.equals(SvgElements.TAG_FLOW_PARA))
        {
            return true;
        }

        // nope
        return false;
    }

    /**
     * Is strings a container.
     *
     * @param elementName Given element name (SVG Element).
     *
     * @return 'true' if grouping, 'false' otherwise.
     */
    private static boolean isGroup(String elementName)
    {
        // Besides g and svg, image and switchGroup are treated as containers. This test is private
        // and reached only through isGraphic.
        if (elementName.equals(SvgElements.TAG_G) || elementName.equals(SvgElements.TAG_IMAGE) ||
            elementName.equals(SvgElements.TAG_SVG) || elementName.equals(SvgElements.TAG_SWITCH_GROUP))
        {
            return true;
        }

        // nope
        return false;
    }

    /**
     * Is the strings an animation.
     *
     * @param elementName Given element name (SVG Element).
     *
     * @return 'true' if animation type, 'false' otherwise.
     */
    public static boolean isAnimation(String elementName)
    {
        // set counts as an animation together with the four animate elements.
        if (elementName.equals(SvgElements.TAG_ANIMATE) ||
            elementName.equals(SvgElements.TAG_ANIMATE_COLOR) ||
            elementName.equals(SvgElements.TAG_ANIMATE_MOTION) ||       
            elementName.equals(SvgElements.TAG_ANIMATE_TRANSFORM) ||
            elementName.equals(SvgElements.TAG_SET))
        {
            return true;
        }

        // nope
        return false;
    }

    /**
     * Is the strings a graphical element.
     *
     * @param elementName Given element name (SVG Element).
     *
     * @return 'true' if graphical type, 'false' otherwise.
     */
    public static boolean isGraphic(String elementName)
    {
        // True for any name in the shape, container or text lists. Animation names, unknown names
        // and every other element give false.
        if (isShape(elementName) || isGroup(elementName) || isText(elementName))
        {
            return true;
        }

        // Not a possible graphic
        return false;
    }
}
