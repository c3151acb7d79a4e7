/*
 * Compiles small SVG documents to PME 1.0 through SVGCompiler, reads the bytes back with
 * MmeDecoder into Metadata, and checks records, trigger lists and key arrays by their slot
 * offsets. svg wraps each body in one fixed document, and context pins the version to "10" plus
 * one optional setting. compile and decode run the whole round trip, element turns an id into a
 * record offset, and beginTrigger finds an animation's single begin trigger. Some tests switch
 * svgc.pmeVersion to "ascii" and search the text output instead. The last test runs the 0.2
 * converter to check the arguments its warnings carry.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;
import net.rim.plazmic.internal.converter.svgtopme.SVGCompiler;

import org.junit.Test;

/**
 * The default job: SVG through SvgToPmeConverter (as SVGCompiler creates it) to a PME 1.0 file,
 * read back with the 1.0 decoder.
 */
public class Pme10JobTest
{
    /**
     * Every test shares the same prolog, DOCTYPE and 160x120 root with the SVG and XLink
     * namespaces, so outputs differ only by body; the bytes are UTF-8.
     */
    private static byte[] svg(String body) throws Exception
    {
        return ("<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE svg PUBLIC \"-//x//EN\" \"http://www.vectorstudio.example/dtd/1_0/svg.dtd\">\n"
            + "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\""
            + " width=\"160\" height=\"120\">" + body + "</svg>").getBytes("UTF-8");
    }

    /**
     * The version goes into the map first, so a key of "svgc.pmeVersion" replaces it; the ascii
     * tests switch output this way. A null key adds nothing.
     */
    private static PMEConverterContext context(String key, String value)
    {
        Map map = new HashMap();
        map.put("svgc.pmeVersion", "10");
        if (key != null) {
            map.put(key, value);
        }
        return new PMEConverterContext(map);
    }

    /**
     * Always uses version 10 with no other settings, and returns whatever the compiler wrote.
     */
    private static byte[] compile(byte[] in) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new SVGCompiler().convert(new ByteArrayInputStream(in), out, context(null, null));
        return out.toByteArray();
    }

    private static Metadata decode(byte[] data) throws Exception
    {
        // getRegistry serves as a probe: a DefaultRegistryProvider is registered only when it
        // throws, so later calls reuse the registry already set up.
        try {
            DecoderRegistry.getRegistry();
        } catch (Exception e) {
            DecoderRegistry.register(new DefaultRegistryProvider());
        }
        // The result is cast to Metadata, so a decoder returning any other type fails here with a
        // ClassCastException.
        return (Metadata) new MmeDecoder().load("application/x-vnd.rim.pme", data, null, null);
    }

    /**
     * keyNames and keys are parallel arrays: the name's index picks the record offset from keys.
     * For a duplicated id, indexOf takes the first one. A missing id fails with the full name list
     * in the message.
     */
    private static int element(Metadata media, String id)
    {
        int i = Arrays.asList(media.keyNames).indexOf(id);
        assertTrue("no element " + id + " in " + Arrays.asList(media.keyNames), i >= 0);
        return media.keys[i];
    }

    /** The single begin trigger of an animation: triggers[t] event code, t+1 element, t+2 offset, t+3 key. */
    private static int beginTrigger(Metadata media, int anim)
    {
        // Slot 9 of an animation record holds the offset of its begin list, negative when there is
        // none; the list's first slot is its trigger count. The method insists on exactly one
        // trigger and returns the offset just past the count.
        int list = media.table[anim + 9];
        assertTrue("no begin trigger", list >= 0);
        assertEquals(1, media.triggers[list]);
        return list + 1;
    }

    @Test
    public void documentBecomesA10File() throws Exception
    {
        // One element of each kind, every one with an id, so each record can be found through
        // element and checked at its fixed offsets.
        byte[] data = compile(svg("<title>T</title>"
            + "<rect id=\"box\" x=\"10\" y=\"20\" width=\"40\" height=\"30\" fill=\"red\">"
            + "<animate id=\"anim\" attributeName=\"x\" from=\"10\" to=\"110\" dur=\"1s\"/></rect>"
            + "<circle id=\"c\" cx=\"50\" cy=\"50\" r=\"5\"/>"
            + "<polygon id=\"poly\" points=\"0,0 10,0 10,10\"/>"
            + "<path id=\"p\" d=\"M0 0 L10 10 L20 0 Z\"/>"
            + "<text id=\"txt\" x=\"5\" y=\"100\">Hello</text>"
            + "<image id=\"img\" x=\"0\" y=\"0\" width=\"10\" height=\"10\" xlink:href=\"pic.png\"/>"));

        // The header is checked on the raw bytes before decoding: 0xD3, then "PME" in ASCII.
        assertEquals((byte) 0xD3, data[0]);
        assertEquals("PME", new String(data, 1, 3, "US-ASCII"));
        Metadata media = decode(data);
        assertEquals(0x01000000, media.revision);
        // Shapes appear in document order, and the animation comes last even though it is nested
        // in box.
        assertEquals(Arrays.asList(new String[] { "box", "c", "poly", "p", "txt", "img", "anim" }),
            Arrays.asList(media.keyNames));
        // properties is a flat list in which each value follows its name, hence indexOf plus one.
        List params = Arrays.asList(media.properties);
        assertEquals("T", params.get(params.indexOf("title") + 1));
        assertTrue(params.contains("SVGC Version"));

        int box = element(media, "box");
        // Slot 1 holds the record type: 0x24 for rect, 0x22 circle, 0x28 for polygon and path
        // alike, 0x32 text, 0x2a image. For the rect, slots 11, 13, 22 and 24 hold x, y, width and
        // height.
        assertEquals(0x24, media.table[box + 1]);
        assertEquals(10, media.table[box + 11]);
        assertEquals(20, media.table[box + 13]);
        assertEquals(40, media.table[box + 22]);
        assertEquals(30, media.table[box + 24]);
        assertEquals(0x22, media.table[element(media, "c") + 1]);
        assertEquals(0x28, media.table[element(media, "poly") + 1]);
        assertEquals(0x28, media.table[element(media, "p") + 1]);
        int txt = element(media, "txt");
        assertEquals(0x32, media.table[txt + 1]);
        assertEquals("Hello", new String(media.textContents[media.table[txt + 23]]));
        int img = element(media, "img");
        assertEquals(0x2a, media.table[img + 1]);
        assertEquals("pic.png", media.imageNames[media.table[img + 31]]);
        // Slot 17 of an animation holds its target's record offset, here box's, because the
        // animate is nested in it.
        assertEquals(box, media.table[element(media, "anim") + 17]);
    }

    @Test
    public void gzippedInputGivesTheSameFile() throws Exception
    {
        // The same document, gzipped and plain, must compile to byte-identical output, so the
        // compiler recognises compressed input by itself.
        byte[] plain = svg("<rect id=\"r\" x=\"1\" y=\"2\" width=\"3\" height=\"4\" fill=\"red\"/>");
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(zipped);
        gz.write(plain);
        gz.close();

        byte[] expected = compile(plain);
        // Guards against both outputs being empty, which would make the array comparison pass
        // trivially.
        assertTrue(expected.length > 8);
        assertArrayEquals(expected, compile(zipped.toByteArray()));
    }

    @Test
    public void noVersionAndOutputEncodingReachTheFile() throws Exception
    {
        // Built through getConverter with strict mode off rather than through compile. Its
        // properties then lack "SVGC Version", which the compile path writes.
        PMEConverterContext ctx = context("svgc.outputencoding", "UTF-16");
        SvgToPmeConverter2 converter = SVGCompiler.getConverter(ctx.getPMEVersion());
        converter.setStrict(false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        converter.convert(new ByteArrayInputStream(svg("<title>T</title><text id=\"t\">Hi</text>")), out, ctx);

        Metadata media = decode(out.toByteArray());
        assertFalse(Arrays.asList(media.properties).contains("SVGC Version"));
        assertEquals("UTF-16", media.encoding);
        // The only text content decodes to "Hi" with the UTF-16 encoding recorded in the file.
        assertEquals("Hi", new String(media.textContents[0]));
    }

    @Test
    public void errorsAreReportedAndNothingIsWritten() throws Exception
    {
        // Each case pairs a body with the one error key it must raise: a rect without height, a
        // begin with an unknown unit, an offset with no sign, an unclosed url, a blank
        // preserveAspectRatio.
        String[][] cases = {
            { "<path id=\"p\"/>", "missing_required_attribute" },
            { "<rect id=\"r\" x=\"1\" y=\"1\" width=\"5\"/>", "invalid_attribute" },
            { "<rect id=\"r\" x=\"1\" y=\"1\" width=\"5\" height=\"5\"><animate attributeName=\"x\""
                + " from=\"1\" to=\"2\" begin=\"2x\" dur=\"1s\"/></rect>", "invalid_attribute" },
            { "<rect id=\"r\" x=\"1\" y=\"1\" width=\"5\" height=\"5\"><animate attributeName=\"x\""
                + " from=\"1\" to=\"2\" begin=\"r.end 1s\" dur=\"1s\"/></rect>", "invalid_attribute" },
            { "<rect id=\"r\" width=\"5\" height=\"5\"><animateMotion path=\"M0 0 L5 5\" rotate=\"auto\"/></rect>",
                "missing_required_attribute" },
            { "<rect id=\"r\" width=\"5\" height=\"5\" fill=\"url(#g\"/>", "invalid_attribute" },
            { "<image id=\"i\" width=\"5\" height=\"5\" xlink:href=\"a.png\" preserveAspectRatio=\" \"/>", "invalid_attribute" },
        };
        // A fresh context, converter and recorder per case keeps errors from one case out of the
        // next.
        for (int i = 0; i < cases.length; i++) {
            PMEConverterContext ctx = context(null, null);
            SvgToPmeConverter2 converter = SVGCompiler.getConverter(ctx.getPMEVersion());
            ConverterCoreTest.Recorder recorder = new ConverterCoreTest.Recorder();
            converter.addListener(recorder);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // In 1.0 a failing conversion returns normally instead of throwing; only the listener
            // and the empty output show the failure.
            converter.convert(new ByteArrayInputStream(svg(cases[i][0])), out, ctx);

            // Compared with a one-element list, so a case that raises a second error also fails.
            assertEquals(cases[i][0], Arrays.asList(new String[] { cases[i][1] }), recorder.errors);
            assertEquals(cases[i][0], 0, out.size());
        }
    }

    @Test
    public void animationsKeepTimingAndTarget() throws Exception
    {
        Metadata media = decode(compile(svg(
            "<rect id=\"box\" x=\"10\" y=\"20\" width=\"40\" height=\"30\" fill=\"red\">"
            + "<animate id=\"anim\" attributeName=\"x\" from=\"10\" to=\"110\" begin=\"2s\" dur=\"1s\"/></rect>"
            + "<rect id=\"btn\" x=\"0\" y=\"0\" width=\"5\" height=\"5\" fill=\"blue\"/>"
            + "<circle id=\"c\" cx=\"50\" cy=\"50\" r=\"5\" fill=\"green\">"
            + "<animateTransform id=\"rot\" attributeName=\"transform\" type=\"rotate\" from=\"0\" to=\"90\""
            + " begin=\"btn.activate\" dur=\"3s\"/>"
            + "<animateMotion id=\"mot\" path=\"M0 0 L50 50\" begin=\"accessKey(a)\" dur=\"4s\"/>"
            + "<animateColor id=\"col\" attributeName=\"fill\" from=\"red\" to=\"blue\" begin=\"1s\" dur=\"2s\"/>"
            + "<set id=\"vis\" attributeName=\"visibility\" to=\"hidden\" begin=\"5s\" dur=\"1s\"/></circle>"
            + "<rect id=\"friend\" width=\"5\" height=\"5\" fill=\"blue\"><animate id=\"ms\" attributeName=\"x\""
            + " from=\"1\" to=\"2\" begin=\"2.5ms\" dur=\"1500.5ms\"/><animate id=\"fr\" attributeName=\"y\""
            + " from=\"1\" to=\"2\" begin=\"friend.activate\" dur=\"1s\"/></rect>")));
        int box = element(media, "box");
        int c = element(media, "c");
        // { id, target, dur (ms), begin offset (ms) }
        Object[][] expected = {
            { "anim", box, 1000, 2000 }, { "rot", c, 3000, 0 }, { "mot", c, 4000, 0 },
            { "col", c, 2000, 1000 }, { "vis", c, 1000, 5000 },
            { "ms", element(media, "friend"), 1500, 2 }, { "fr", element(media, "friend"), 1000, 0 },
        };
        // Type 0x01 marks an animation record, and slot 12 its duration. Begins on an event (rot,
        // mot, fr) have offset 0. Fractions of a millisecond are dropped: 2.5ms gives 2 and
        // 1500.5ms gives 1500.
        for (int i = 0; i < expected.length; i++) {
            String id = (String) expected[i][0];
            int anim = element(media, id);
            assertEquals(id, 0x01, media.table[anim + 1]);
            assertEquals(id, expected[i][1], media.table[anim + 17]);
            assertEquals(id, expected[i][2], media.table[anim + 12]);
            assertEquals(id, expected[i][3], media.triggers[beginTrigger(media, anim) + 2]);
        }
        int anim = element(media, "anim");
        // Plain attributes keep integer values: x goes from 10 to 110.
        assertArrayEquals(new int[] { 10, 110 }, media.keyValues[media.table[anim + 20]]);
        int col = element(media, "col");
        // Colours are r, g, b triples: red 255,0,0 then blue 0,0,255.
        assertArrayEquals(new int[] { 255, 0, 0, 0, 0, 255 }, media.keyValues[media.table[col + 20]]);
        int mot = element(media, "mot");
        // Motion points are 16.16 fixed point: (0,0) then (50,50), each shifted left by 16.
        assertArrayEquals(new int[] { 0, 0, 50 << 16, 50 << 16 }, media.keyValues[media.table[mot + 20]]);
        int rot = element(media, "rot");
        assertEquals(90 << 16, media.keyValues[media.table[rot + 20]][1]);

        // trigger codes: time 0, begin 1, end 2, repeat 3, accessKey 4, focusin 5, focusout 6, activate 7
        int activate = beginTrigger(media, rot);
        // An activate trigger (code 7) stores the offset of the element that fires it, here btn.
        assertEquals(7, media.triggers[activate]);
        assertEquals(element(media, "btn"), media.triggers[activate + 1]);
        int key = beginTrigger(media, mot);
        // An accessKey trigger (code 4) keeps the key character in its last slot.
        assertEquals(4, media.triggers[key]);
        assertEquals('a', media.triggers[key + 3]);
        // an id that holds "end" is no sync base
        int fr = beginTrigger(media, element(media, "fr"));
        // "friend.activate" must read as an activate event on friend, even though the id contains
        // "end".
        assertEquals(7, media.triggers[fr]);
        assertEquals(element(media, "friend"), media.triggers[fr + 1]);
    }

    @Test
    public void animationValuesFollowTheirRules() throws Exception
    {
        // motion angles, key points, blended and rescaled motion, colour sums and paced times
        Metadata media = decode(compile(svg("<path id=\"w\" d=\"M0 0 L50 0 L50 50\" fill=\"none\"/>"
            + "<path id=\"p\" d=\"M0 0 L30 0 L30 70\" fill=\"none\"><animateTransform attributeName=\"transform\""
            + " type=\"translate\" values=\"0,0;20,0;20,20\" keyTimes=\"0;0.5;1\" begin=\"0s\" dur=\"2s\"/></path>"
            + "<path id=\"q\" d=\"M0 0 L50 0\" fill=\"none\"><animateTransform attributeName=\"transform\""
            + " type=\"translate\" from=\"0,0\" to=\"20,0\" begin=\"1s\" dur=\"4s\"/></path>"
            + "<rect id=\"s\" width=\"5\" height=\"5\" fill=\"red\">"
            + "<animateMotion id=\"up\" path=\"M0 50 L50 0\" dur=\"2s\" rotate=\"auto\"/>"
            + "<animateMotion id=\"gr\" path=\"M0 0 L50 0\" dur=\"2s\" rotate=\"100grad\"/>"
            + "<animateMotion id=\"back\" dur=\"2s\" keyTimes=\"0;0.5;1\" keyPoints=\"0;1;0.5\"><mpath xlink:href=\"#w\"/></animateMotion>"
            + "<animateMotion id=\"bl\" begin=\"0s\" dur=\"2s\"><mpath xlink:href=\"#p\"/></animateMotion>"
            + "<animateMotion id=\"late\" begin=\"0s\" dur=\"2s\" rotate=\"45\"><mpath xlink:href=\"#q\"/></animateMotion>"
            + "<animateColor id=\"sum\" attributeName=\"fill\" from=\"rgb(200,10,10)\" by=\"rgb(100,20,20)\" dur=\"2s\"/>"
            + "<animate id=\"pace\" attributeName=\"x\" values=\"0;4;2;4\" calcMode=\"paced\" dur=\"2s\"/></rect>")));
        // A rotated motion gets a companion record named id plus "^rot". For up, the path runs
        // from (0,50) to (50,0), a heading of -45 degrees stored as 315; for gr, 100grad is 90
        // degrees.
        assertEquals(315 << 16, media.keyValues[media.table[element(media, "up^rot") + 20]][0]);
        assertEquals(90 << 16, media.keyValues[media.table[element(media, "gr^rot") + 20]][0]);
        // The path w is 100 long with its corner at 50. keyPoints 0 to 1 over the first 1000 ms
        // pass that corner halfway, so 500 is added between the given times 0, 1000 and 2000.
        assertArrayEquals(new int[] { 0, 500, 1000, 2000 }, media.keyTimes[media.table[element(media, "back") + 19]]);
        // at 1 s the path is at (30,20) and the translate adds (20,0)
        assertArrayEquals(new int[] { 50 << 16, 20 << 16 },
            Arrays.copyOfRange(media.keyValues[media.table[element(media, "bl") + 20]], 4, 6));
        assertArrayEquals(new int[] { 0, 1000, 3000, 4000 }, media.keyTimes[media.table[element(media, "late^rot") + 19]]);
        // by is added to from: 200+100 = 300 is clamped to 255, and 10+20 gives 30.
        assertArrayEquals(new int[] { 200, 10, 10, 255, 30, 30 }, media.keyValues[media.table[element(media, "sum") + 20]]);
        // Paced values 0;4;2;4 span distances 4, 2 and 2, total 8, over 2000 ms: 0, 1000, 1500,
        // 2000.
        assertArrayEquals(new int[] { 0, 1000, 1500, 2000 }, media.keyTimes[media.table[element(media, "pace") + 19]]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Rotations 90;180;90 span two equal distances of 90, so the middle key sits at 0.5.
        new SVGCompiler().convert(new ByteArrayInputStream(svg("<rect id=\"t\" width=\"5\" height=\"5\" fill=\"red\">"
            + "<animateTransform attributeName=\"transform\" type=\"rotate\" values=\"90;180;90\" calcMode=\"paced\""
            + " dur=\"2s\"/></rect>")), out, context("svgc.pmeVersion", "ascii"));
        assertTrue(out.toString(), out.toString().contains("keyTimes (normalized): 0.0; 0.5; 1.0;"));
        // a one-number translate moves along x only, a one-number scale is uniform
        out.reset();
        new SVGCompiler().convert(new ByteArrayInputStream(svg("<rect id=\"u\" width=\"5\" height=\"5\" fill=\"red\">"
            + "<animateTransform attributeName=\"transform\" type=\"translate\" values=\"10;20;40\" calcMode=\"paced\" dur=\"2s\"/>"
            + "<animateTransform attributeName=\"transform\" type=\"scale\" values=\"1;3;4\" calcMode=\"paced\" dur=\"2s\"/></rect>")),
            out, context("svgc.pmeVersion", "ascii"));
        // The translate 10;20;40 steps 10 then 20 of 30 total, giving 1/3; the scale 1;3;4 steps 2
        // then 1 of 3 total, giving 2/3.
        assertTrue(out.toString(), out.toString().contains("keyTimes (normalized): 0.0; 0.3333333333333333; 1.0;"));
        assertTrue(out.toString(), out.toString().contains("keyTimes (normalized): 0.0; 0.6666666666666666; 1.0;"));
    }

    @Test
    public void validInputIsKeptWhole() throws Exception
    {
        Metadata media = decode(compile(svg(
            "<circle id=\"c\" cx=\"50\" cy=\"50\" r=\"10\" fill=\"red\"><animate id=\"grow\" attributeName=\"r\""
            + " from=\"10\" to=\"40\" begin=\"indefinite\" end=\"5s\" dur=\"2s\"/></circle>"
            + "<a id=\"lk\" xlink:href=\"#grow\"><rect width=\"5\" height=\"5\" fill=\"red\"/></a>"
            + "<a xlink:href=\"http://example.com/a.html\"><rect width=\"5\" height=\"5\" fill=\"red\"/></a>"
            + "<a xlink:href=\"http://example.com/b.html\"><rect width=\"5\" height=\"5\" fill=\"red\"/></a>"
            + "<text id=\"t\" x=\"10\" y=\"20\" fill=\"#ff0000\">Red</text>"
            + "<circle id=\"k\" cx=\"5\" cy=\"5\" r=\"5\" fill=\"red\"><animateTransform attributeName=\"transform\""
            + " type=\"scale\" from=\"1\" to=\"2\" dur=\"1s\"/></circle>")));
        // r becomes an rx and an ry animation, both begun by the link and ended at 5 s; the two
        // anonymous links become two hyperlinks (0x09)
        String halves = "", lk = element(media, "lk") + "";
        int links = 0;
        // The first slot of each record is its length, so adding it steps to the next record until
        // tableSize.
        for (int e = 0; e < media.tableSize; e += media.table[e]) {
            if (media.table[e + 1] == 0x09) {
                links++;
            } else if (media.table[e + 1] == 0x01 && media.table[e + 17] == element(media, "c")) {
                // Slots 9 and 10 hold the begin and end trigger lists. Five slots cover the count
                // and one trigger: code, element, offset, key.
                int begin = media.table[e + 9], end = media.table[e + 10];
                halves += Arrays.toString(Arrays.copyOfRange(media.triggers, begin, begin + 5))
                    + Arrays.toString(Arrays.copyOfRange(media.triggers, end, end + 5)) + " ";
            }
        }
        // Each half begins on lk's activate (7). It ends on a trigger with -1 as code and element
        // and a 5000 ms offset.
        String half = "[1, 7, " + lk + ", 0, 0][1, -1, -1, 5000, 0] ";
        assertEquals(half + half, halves);
        assertEquals(2, links);
        // the text's fill entry holds red; a new transform entry starts as the identity
        int colour = media.table[media.table[element(media, "t") + 20] + 4];
        assertArrayEquals(new int[] { 255, 0, 0 }, Arrays.copyOfRange(media.table, colour + 3, colour + 6));
        // Slot 15 points to a matrix entry whose nine values from slot 3 are 16.16 fixed point, so
        // 0x10000 is 1.0 on the diagonal.
        int matrix = media.table[element(media, "k") + 15];
        assertArrayEquals(new int[] { 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x10000 },
            Arrays.copyOfRange(media.table, matrix + 3, matrix + 12));

        // bold and 600 both read back as bold (700); a set to bold animates to 700
        Metadata fw = decode(compile(svg("<text id=\"b\" font-weight=\"bold\">B</text><text id=\"s\""
            + " font-weight=\"600\">S<set id=\"w\" attributeName=\"font-weight\" to=\"bold\" dur=\"1s\"/></text>")));
        // The style entry at slot 22 keeps the weight in its slot 6.
        assertEquals(700, fw.table[fw.table[element(fw, "b") + 22] + 6]);
        assertEquals(700, fw.table[fw.table[element(fw, "s") + 22] + 6]);
        assertEquals(700, fw.keyValues[fw.table[element(fw, "w") + 20]][0]);

        // translations of +128 and -128 fit three bytes and read back
        Metadata moved = decode(compile(svg(
            "<g transform=\"translate(128,-128)\"><rect width=\"3\" height=\"4\" fill=\"red\"/></g>")));
        String found = "";
        for (int e = 0; e < moved.tableSize; e += moved.table[e]) {
            // In the 0x40 records the matrix rows start at slot 3, so slots 5 and 8 are the x and
            // y translation: 128<<16 and -128<<16.
            if (moved.table[e + 1] == 0x40) {
                found += moved.table[e + 5] + "," + moved.table[e + 8];
            }
        }
        assertEquals((128 << 16) + "," + (-128 << 16), found);

        // animated aspect ratio, viewBox and stroke width each get their own style entries
        Metadata styled = decode(compile(svg(
            "<image id=\"img\" width=\"10\" height=\"10\" xlink:href=\"pic.png\" preserveAspectRatio=\"none\">"
            + "<set attributeName=\"preserveAspectRatio\" to=\"xMidYMid\" begin=\"1s\" dur=\"1s\"/></image>"
            + "<svg id=\"n\" width=\"50\" height=\"50\" viewBox=\"0 0 10 10\"><rect width=\"2\" height=\"2\" fill=\"blue\"/>"
            + "<animate id=\"vb\" attributeName=\"viewBox\" values=\"0 0 10 10;0 0 20 20\" dur=\"2s\"/></svg>"
            + "<rect id=\"r\" width=\"3\" height=\"4\" fill=\"red\">"
            + "<animate attributeName=\"stroke-width\" values=\"1;5\" dur=\"1s\"/></rect>")));
        assertEquals(0, styled.table[8] & 0x2000);
        // The viewBox entry that n points to lies before the vb animation record in the table.
        assertTrue(styled.table[element(styled, "n") + 30] < element(styled, "vb"));
        int stroke = styled.table[element(styled, "r") + 21];
        // The stroke entry is 11 slots long with type 0x48.
        assertEquals(11, styled.table[stroke]);
        assertEquals(0x48, styled.table[stroke + 1]);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new SVGCompiler().convert(new ByteArrayInputStream(svg("<flowRoot id=\"f\"><flowRegion>"
            + "<rect width=\"50\" height=\"50\"/></flowRegion><flowDiv><flowPara>Hi</flowPara></flowDiv></flowRoot>")),
            out, context("svgc.pmeVersion", "ascii"));
        // The ascii dump names the flowed paragraph by its class.
        assertTrue(out.toString(), out.toString().contains("unnamed.FlowPara"));
        // an XForms sibling does not cost the text its ancestor's xml:space
        out.reset();
        new SVGCompiler().convert(new ByteArrayInputStream(svg("<g xml:space=\"preserve\" xmlns:xforms=\"http://www.w3.org/2002/xforms\">"
            + "<xforms:model id=\"m\"/><text>a  b</text></g>")), out, context("svgc.pmeVersion", "ascii"));
        // The double space survives only if xml:space="preserve" from the g still applies after
        // the XForms model sibling.
        assertTrue(out.toString(), out.toString().contains("text: a  b"));

        // 0.2 messages name the element by its id
        final Vector args = new Vector();
        SvgToPmeConverter2 converter = SVGCompiler.getConverter(PMEVersion.VERSION_0_2);
        // Only warnings are kept, each as the list of its arguments; errors and fatals are
        // ignored.
        converter.addListener(new ConversionListener() {
            public void onWarning(ErrorEvent e) { args.add(Arrays.asList(e.getArgs())); }
            public void onError(ErrorEvent e) { }
            public void onFatal(ErrorEvent e) { }
        });
        try {
            // The 0.2 converter does throw when it fails, unlike the 1.0 cases above, so the
            // failure is caught here.
            converter.convert(new ByteArrayInputStream(svg("<rect width=\"5\" height=\"5\" fill=\"red\">"
                + "<animate id=\"blink\" attributeName=\"opacity\" to=\"0\" dur=\"1s\"/>"
                + "<animate id=\"late\" attributeName=\"x\" to=\"5\" begin=\"soon\" dur=\"1s\"/></rect>")),
                new ByteArrayOutputStream(), context("svgc.pmeVersion", "02"));
            fail("the conversion must fail");
        } catch (ConversionException expected) {
        }
        // The unsupported-attribute warning lists value, attribute, element and id. The begin
        // warning lists value, element, id and then the attribute name.
        assertEquals("[[opacity, attributeName, animate, blink], [soon, animate, late, begin]]", args.toString());
    }
}
