package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;
import net.rim.plazmic.internal.converter.svgtopme.SVGCompiler;

import org.junit.Test;

/**
 * -pme 02 (PMEConverter20), read back with PmeDecoder. A node sits at an offset of flagBits: type
 * (10 rect, 20 points, 30 text, 40 image, 50 group, 85 interpolator, 90 list, 95 tag, 110 hotspot,
 * 115 fork, 120 parallel, 125 loop), then flags (0x80 visible, 0x40 fill, 0x20 stroke).
 */
public class Pme02JobTest
{
    private static byte[] svg(String body) throws Exception
    {
        return ("<!DOCTYPE svg PUBLIC \"-//x//EN\" \"http://www.vectorstudio.example/dtd/1_0/svg.dtd\">"
            + "\n<svg xmlns='http://www.w3.org/2000/svg' xmlns:xlink='http://www.w3.org/1999/xlink' width='200' height='100'>"
            + body + "</svg>").getBytes("UTF-8");
    }

    private static PMEConverterContext context(String... settings)
    {
        Map map = new HashMap();
        map.put("svgc.pmeVersion", "02");
        for (int i = 0; i < settings.length; i += 2) map.put(settings[i], settings[i + 1]);
        return new PMEConverterContext(map);
    }

    /** Through the converter SVGCompiler.getConverter makes for 0.2. */
    private static byte[] convert(ConverterCoreTest.Recorder rec, String body, String... settings) throws Exception
    {
        SvgToPmeConverter2 converter = SVGCompiler.getConverter(PMEVersion.VERSION_0_2);
        converter.addListener(rec);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        converter.convert(new ByteArrayInputStream(svg(body)), out, context(settings));
        return out.toByteArray();
    }

    /** Converts a document that must fail; returns the errors reported. */
    private static String fails(String body, String... settings) throws Exception
    {
        ConverterCoreTest.Recorder rec = new ConverterCoreTest.Recorder();
        try {
            convert(rec, body, settings);
            fail("the conversion must fail");
        } catch (ConversionException expected) {
        }
        return rec.errors.toString();
    }

    private static Element2 decode(byte[] pme) throws Exception
    {
        DecoderRegistry.setProvider(new DefaultRegistryProvider());
        String mime = DefaultRegistryProvider.PME_MIME_TYPE;
        return (Element2) DecoderRegistry.getDecoder(mime, pme).load(mime, pme, null, null);
    }

    /** Child offsets in the order written (a hotspot's: focus out, focus in, activate). */
    private static int[] kids(Element2 e, int node)
    {
        int t = e.objectTable[node];
        int first = (t == 110) ? node + 3 : (t == 50) ? node + 6 : (t == 125) ? node + 7 : node + 4;
        int count = (t == 110) ? 3 : e.objectTable[(t == 50) ? node + 5 : node + 3];
        return Arrays.copyOfRange(e.objectTable, first, first + count);
    }

    private static String types(Element2 e, int... nodes)
    {
        String result = "";
        for (int node : nodes) result += " " + e.objectTable[node];
        return result.trim();
    }

    private static String rgb(Element2 e, int at)
    {
        return String.format("%02x%02x%02x", e.objectTable[at], e.objectTable[at + 1], e.objectTable[at + 2]);
    }

    /** A shape as "fill stroke x,y wxh", "-" for a colour it has not, " hidden" if not visible. */
    private static String shape(Element2 e, int node)
    {
        int[] f = e.objectTable;
        int fl = f[node + 1];
        String s = ((fl & 0x40) != 0 ? rgb(e, node + 7) : "-") + " " + ((fl & 0x20) != 0 ? rgb(e, node + 4) : "-") + " ";
        String hidden = (fl & 0x80) != 0 ? "" : " hidden";
        if (f[node] == 10) {
            return s + f[node + 2] + "," + f[node + 3] + " " + f[node + 10] + "x" + f[node + 11] + hidden;
        }
        int[] xs = e.coordinates[f[node + 10]].clone(), ys = e.coordinates[f[node + 11]].clone();
        Arrays.sort(xs);
        Arrays.sort(ys);
        int last = xs.length - 1;
        return s + xs[0] + "," + ys[0] + " " + (xs[last] - xs[0]) + "x" + (ys[last] - ys[0]) + hidden;
    }

    /** The animated field (node offset + field) of an interpolator's first entry. */
    private static int ref(Element2 e, int interp) { return e.objectTable[interp + 10] & 0xFFFF; }

    /** A counted array: its length at at, its values after it. */
    private static String slice(int[] table, int at) { return Arrays.toString(Arrays.copyOfRange(table, at + 1, at + 1 + table[at])); }
    private static String keyTimes(Element2 e, int interp) { return slice(e.keyTimes, e.objectTable[interp + 5]); }
    private static String values(Element2 e, int interp) { return slice(e.keyValues, e.objectTable[interp + 6]); }

    /** The objects a list record turns off (action 10) or on (20). */
    private static String list(Element2 e, int record) { return slice(e.objectLists, e.objectTable[record + 3]); }

    @Test
    public void shapesBecomeOneNodeEachInOrderWithColoursAndBounds() throws Exception
    {
        String body = "<rect x='1' y='2' width='30' height='20' fill='#ff0000' stroke='#0000ff'/>"
            + "<circle cx='50' cy='50' r='10' fill='#00ff00'/><ellipse cx='60' cy='40' rx='20' ry='5' fill='#112233'/>"
            + "<line x1='0' y1='0' x2='10' y2='20' stroke='#445566'/>"
            + "<polyline points='0,0 10,0 10,10' stroke='#000080' fill='none'/>"
            + "<polygon points='0,0 20,0 20,20' fill='#808000'/><path d='M 0 0 L 30 0 L 30 30 Z' fill='#800080'/>"
            + "<text x='5' y='15' fill='#008080'>Hi</text><image x='3' y='4' width='16' height='16' xlink:href='pic.GIF'/>"
            + "<g fill='#ff8000' stroke='#000080' visibility='hidden'><rect x='70' y='70' width='5' height='5'/></g>"
            + "<a xlink:href='http://x.example/'><rect x='80' y='80' width='6' height='6' fill='#0080ff'/></a>"
            + "<switchGroup><rect x='90' y='90' width='7' height='7' fill='#ff0080'/></switchGroup>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new SVGCompiler().convert(new ByteArrayInputStream(svg(body)), out, context("svgc.translateExtension.gif", "png"));
        Element2 e = decode(out.toByteArray());

        assertEquals("200x100", e.width + "x" + e.height);
        int[] n = kids(e, 0);
        assertEquals("50: 10 20 20 20 20 20 50 30 40 50 50 50", types(e, 0) + ": " + types(e, n));
        String shapes = "";
        for (int node : new int[] { n[0], n[1], n[2], n[3], n[4], n[5], kids(e, n[6])[0], kids(e, n[9])[0],
                kids(e, n[10])[0], kids(e, n[11])[0] }) shapes += shape(e, node) + "; ";
        assertEquals("ff0000 0000ff 1,2 30x20; 00ff00 - 40,40 20x20; 112233 - 40,35 40x10; - 445566 0,0 10x20; "
            + "- 000080 0,0 10x10; 808000 - 0,0 20x20; 800080 - 0,0 30x30; ff8000 000080 70,70 5x5 hidden; "
            + "0080ff - 80,80 6x6; ff0080 - 90,90 7x7; ", shapes);
        int[] f = e.objectTable;
        assertEquals("5,15 008080 Hi", f[n[7] + 2] + "," + f[n[7] + 3] + " " + rgb(e, n[7] + 4) + " " + e.values[f[n[7] + 8]]);
        assertEquals("3,4 pic.png", f[n[8] + 2] + "," + f[n[8] + 3] + " " + e.names[f[n[8] + 4]]);

        // style entries may have spaces around the colon; a pict's number is found after a comment
        Element2 st = decode(convert(new ConverterCoreTest.Recorder(), "<rect x='1' y='2' width='3' height='4'"
            + " style='fill: none; stroke : #0000ff'/><text x='5' y='15'>A<pict><!-- p -->300</pict></text>"));
        int[] m = kids(st, 0);
        assertEquals("- 0000ff 1,2 3x4", shape(st, m[0]));
        assertEquals("A\u0001,", st.values[st.objectTable[m[1] + 8]]);
    }

    @Test
    public void bgColorSetsTheBackground() throws Exception
    {
        String body = "<rect width='5' height='5' fill='red'/>";
        assertEquals(0x000000, decode(convert(new ConverterCoreTest.Recorder(), body)).backgroundColor);
        assertEquals(0x102030, decode(convert(new ConverterCoreTest.Recorder(), body, "svgc.bgColor", "#102030")).backgroundColor);
    }

    @Test
    public void splitComplexSplitsTheOutlineOfSelfIntersectingShapes() throws Exception
    {
        String body = "<path d='M 0 0 L 40 20 L 40 0 L 0 30 Z' fill='#ff0000' stroke='#0000ff'/>"
            + "<polygon points='0,0 20,20 20,0 0,20' fill='#00ff00' stroke='#0000ff'/>";
        Element2 whole = decode(convert(new ConverterCoreTest.Recorder(), body, "svgc.splitcomplex", "false"));
        Element2 split = decode(convert(new ConverterCoreTest.Recorder(), body, "svgc.splitcomplex", "true"));
        int[] w = kids(whole, 0), s = kids(split, 0);
        int[] pieces = kids(split, kids(split, s[0])[0]), parts = kids(split, s[1]);

        // path: outline, then fill; split, the outline is a group of stroked pieces.
        // polygon: one shape; split, stroked pieces and then the fill
        assertEquals("- 0000ff 0,0 40x30", shape(whole, kids(whole, w[0])[0]));
        assertEquals("- 0000ff 0,0 40x20; - 0000ff 0,0 40x30", shape(split, pieces[0]) + "; " + shape(split, pieces[1]));
        assertEquals("00ff00 0000ff 0,0 20x20", shape(whole, w[1]));
        assertEquals("20 20 20: - 0000ff 0,0 20x20; 00ff00 - 0,0 20x20",
            types(split, parts) + ": " + shape(split, parts[0]) + "; " + shape(split, parts[2]));
    }

    @Test
    public void unsupportedExtensionsAndBadBeginsAreReported() throws Exception
    {
        String key = "invalid_attribute_unsupported_extension";
        assertEquals("[" + key + ", " + key + ", " + key + ", invalid_attribute, unsupported_rule]",
            fails("<image width='16' height='16' xlink:href='pic.jpg'/>"
            + "<image width='16' height='16' xlink:href='pic.png'/>"
            + "<audioclip xlink:href='s.wav' begin='1s'/><audioclip xlink:href='s.mid' begin='1s'/>"
            + "<a xlink:href='page.html'><rect width='5' height='5' fill='red'/></a>"
            + "<a xlink:href='page.pme'><rect width='5' height='5' fill='red'/></a>"
            + "<rect width='5' height='5' fill='red'><animate attributeName='x' begin='nowhere.activate' dur='1s' to='5'/>"
            + "<animate attributeName='x' begin='soon' dur='1s' to='5'/></rect>",
            "svgc.supportedImageExtensions", "png,gif", "svgc.supportedAudioExtensions", "mid",
            "svgc.supportedHyperlinkExtensions", "pme"));
        assertEquals("[missing_required_attribute]", fails("<path fill='red'/>"));
        // 65 * 1002 + 406 = 65536 slots do not fit the 16-bit count; one less does
        assertEquals("[pmefilesize_error]", fails(manyValues(404)));
        assertEquals(65535, decode(convert(new ConverterCoreTest.Recorder(), manyValues(403))).keyValues.length);
    }

    /** 65 animations of 1000 values, then one of last; each array takes its values + 2 slots. */
    private static String manyValues(int last)
    {
        StringBuffer body = new StringBuffer();
        for (int j = 0; j < 66; j++) {
            body.append("<rect width='5' height='5' fill='red'><animate attributeName='x' dur='9s' values='0");
            for (int i = 1; i < (j < 65 ? 1000 : last); i++) body.append(';').append(j + i % 50);
            body.append("'/></rect>");
        }
        return body.toString();
    }

    @Test
    public void animationsWithoutUsableAttributesAreReported() throws Exception
    {
        String rect = "<rect id='r' width='5' height='5' fill='red'>";
        assertEquals("[missing_required_attribute]", fails(rect
            + "<animateTransform type='translate' from='0 0' to='5 5' dur='1s'/></rect>"));
        assertEquals("[missing_required_attribute]", fails(rect
            + "<animateTransform attributeName='transform' type='translate' from='0 0' dur='1s'/></rect>"));
        assertEquals("[invalid_attribute]", fails(rect
            + "<animateTransform attributeName='transform' type='translate' from='0 0' to='1x 5' dur='1s'/></rect>"));
        assertEquals("[missing_required_attribute]", fails(rect
            + "<animateColor from='red' to='blue' dur='1s'/></rect>"));
        // an href to an id that has no node (here another animation) is no crash
        ConverterCoreTest.Recorder rec = new ConverterCoreTest.Recorder();
        convert(rec, rect + "<animate id='b' attributeName='x' from='1' to='3' dur='1s'/></rect>"
            + "<animateColor xlink:href='#b' attributeName='fill' from='red' to='blue' dur='1s'/>");
        assertEquals("[]", rec.errors.toString());
        // to alone takes plain coordinates, as from with to does
        convert(rec, rect + "<animateTransform attributeName='transform' type='translate' to='10 10' dur='1s'/></rect>");
        assertEquals("[]", rec.errors.toString());
    }

    @Test
    public void animationsBecomeTheSequenceTreeWithHotspotLists() throws Exception
    {
        String body = "<rect id='r' x='10' y='10' width='20' height='20' fill='red'>"
            + "<animate attributeName='x' begin='2s' dur='1s' from='10' to='50'/>"
            + "<animate attributeName='y' begin='0s' dur='1s' from='1' to='5'/>"
            + "<animate attributeName='width' begin='1s' dur='1s' from='1' to='5'/>"
            + "<animateColor attributeName='fill' begin='b.activate' dur='1s' from='red' to='blue'/>"
            + "<animateTransform attributeName='transform' type='translate' begin='b.focusin' dur='1s'"
            + " from='0 0' to='10 10'/><set attributeName='visibility' to='hidden' begin='b.focusout'/></rect>"
            + "<g id='grp'><rect id='b' width='10' height='10' fill='lime'/>"
            + "<set attributeName='visibility' to='hidden' begin='3s' fill='freeze'/></g>"
            + "<rect id='c' width='5' height='5' fill='blue' visibility='hidden'/>"
            + "<set xlink:href='#r' attributeName='visibility' to='visible' begin='c.activate'/>"
            + "<a xlink:href='http://x.example/'><rect width='6' height='6' fill='blue'/></a>";
        ConverterCoreTest.Recorder rec = new ConverterCoreTest.Recorder();
        Element2 e = decode(convert(rec, body));
        assertEquals("[]", rec.errors.toString());
        int[] n = kids(e, 0), seq = kids(e, e.entryOffset);
        int r = n[0];
        assertEquals("115: 120 125 125 125 125 125 125 90", types(e, e.entryOffset) + ": " + types(e, seq));

        // by begin time: 0s (y) at once, 1s (width), 2s (x: 10 -> 50 in 1 s and back) after a wait
        assertEquals(r + 3, ref(e, kids(e, seq[0])[0]));
        assertEquals("[0, 1000] " + (r + 10), keyTimes(e, kids(e, seq[1])[0]) + " " + ref(e, kids(e, kids(e, seq[1])[1])[0]));
        int[] delayed = kids(e, seq[2]);
        int x = kids(e, delayed[1])[0];
        assertEquals("[0, 2000] " + (r + 2) + " [0, 1000, 1001] [10, 50, 10]",
            keyTimes(e, delayed[0]) + " " + ref(e, x) + " " + keyTimes(e, x) + " " + values(e, x));

        // b's hotspot: focus out hides r, focus in moves it (x and y), activate colours its fill
        int hotB = kids(e, seq[4])[0];
        int[] slots = kids(e, hotB), move = kids(e, slots[1]);
        int colour = kids(e, slots[2])[0];
        assertEquals(r + " " + (r + 2) + " " + (r + 3) + " " + (r + 7),
            ref(e, kids(e, slots[0])[0]) + " " + ref(e, move[0]) + " " + ref(e, move[1]) + " " + ref(e, colour));
        assertEquals("[10, 20, 10] [255, 0, 0, 0, 0, 255, 255, 0, 0]", values(e, move[1]) + " " + values(e, colour));

        // hiding grp for good at 3 s also turns off the hotspot inside it
        int[] hide = kids(e, kids(e, seq[3])[1]);
        assertEquals(n[1] + ": 90 10 [" + hotB + "]", ref(e, hide[0]) + ": " + types(e, hide[1], hide[1] + 4) + " " + list(e, hide[1]));

        // c starts hidden: the last list turns its hotspot off; its activate shows r
        int hotC = kids(e, seq[5])[0];
        assertEquals("[" + hotC + "] " + r, list(e, seq[7]) + " " + ref(e, kids(e, kids(e, hotC)[2])[0]));

        // a: focus out hides the highlight beside its shape, focus in shows it, activate links
        int highlight = kids(e, n[3])[1];
        int[] link = kids(e, kids(e, seq[6])[0]);
        int on = kids(e, link[1])[0];
        assertEquals("90 120 95: 10 20 [" + highlight + "] [" + highlight + "]",
            types(e, link) + ": " + types(e, link[0] + 4, on + 4) + " " + list(e, link[0]) + " " + list(e, on));
        assertEquals("http://x.example/", e.values[e.objectTable[link[2] + 3]]);

        // an anchor around a shape 0.2 leaves out: nothing to highlight, the link on activate
        Element2 f = decode(convert(rec, "<a xlink:href='http://x.example/'><foreignObject width='6' height='6'/></a>"));
        int[] hot = kids(f, kids(f, kids(f, f.entryOffset)[0])[0]);
        assertEquals("115 115 95 http://x.example/", types(f, hot) + " " + f.values[f.objectTable[hot[2] + 3]]);
    }

    @Test
    public void switchGroupChildIsChosenAndAnimatedById() throws Exception
    {
        // currentChild names a child by id, in the attribute and (as in 1.0) in its animation
        Element2 e = decode(convert(new ConverterCoreTest.Recorder(), "<switchGroup currentChild='two'><rect id='one' width='5' height='5' fill='red'/>"
            + "<rect id='two' width='6' height='6' fill='lime'/>"
            + "<set attributeName='currentChild' to='one' begin='0s' dur='1s'/></switchGroup>"));
        int sw = kids(e, 0)[0];
        assertEquals(1, e.objectTable[sw + 4]);
        int set = kids(e, kids(e, e.entryOffset)[0])[0];
        assertEquals(sw + 4, ref(e, set));
        assertEquals("[0, 0, 1]", values(e, set));
    }
}
