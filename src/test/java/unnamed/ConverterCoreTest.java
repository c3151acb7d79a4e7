/*
 * Tests the shared conversion core: the settings read by PMEConverterContext, the DTD served by
 * MvgEntityResolver, and the parse problems passed from SvgDocumentParser to the listeners on a
 * ConverterStateImpl. Recorder keeps only each event's key, so the assertions compare keys and
 * their order.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The core every output goes through: the settings, the DTD resolver, the parser and the
 * listener chain.
 */
public class ConverterCoreTest
{
    /** Records the keys of the events, by the channel they arrive on. */
    static class Recorder implements ConversionListener
    {
        Vector errors = new Vector();
        Vector warnings = new Vector();
        Vector infos = new Vector();

        public void onWarning(ErrorEvent e) { errors.add(e.getKey()); }
        public void onError(ErrorEvent e) { warnings.add(e.getKey()); }
        public void onFatal(ErrorEvent e) { infos.add(e.getKey()); }
    }

    /**
     * A null key gives a context built from an empty map, which is used to check the defaults.
     */
    private static PMEConverterContext context(String key, String value)
    {
        Map map = new HashMap();
        if (key != null) {
            map.put(key, value);
        }
        return new PMEConverterContext(map);
    }

    @Test
    public void settingsRules() throws Exception
    {
        assertEquals(Color.black, context(null, null).getBgColor());
        // Colours may be given as short hex, where #0f0 expands each digit; long hex; rgb() with
        // numbers or percentages, where 50% of 255 rounds to 128; or a name. A five-digit hex
        // value raises ParseException.
        assertEquals(new Color(0, 255, 0), context("svgc.bgColor", "#0f0").getBgColor());
        assertEquals(new Color(0x12, 0x34, 0x56), context("svgc.bgColor", "#123456").getBgColor());
        assertEquals(new Color(255, 0, 128), context("svgc.bgColor", "rgb(255, 0, 50%)").getBgColor());
        assertEquals(new Color(0, 0, 128), context("svgc.bgColor", "navy").getBgColor());
        try {
            context("svgc.bgColor", "#12345").getBgColor();
            fail("a malformed colour must not parse");
        } catch (ParseException expected) {
        }

        PMEConverterContext images = context("svgc.supportedImageExtensions", "png,gif");
        assertTrue(images.validateImageExtension("png"));
        assertTrue(images.validateImageExtension("gif"));
        assertFalse(images.validateImageExtension("jpg"));
        // With no audio list set, every audio extension passes.
        assertTrue(images.validateAudioExtension("anything"));

        assertEquals("pme", context("svgc.translateExtension.svgz", "pme").getTranslatedExtension("svgz"));

        // Only text equal to true, ignoring case, turns splitting on: TRUE passes, yes does not,
        // and the default is off. Validation defaults to on.
        assertTrue(context("svgc.splitcomplex", "TRUE").getSplitComplex());
        assertFalse(context("svgc.splitcomplex", "yes").getSplitComplex());
        assertFalse(context(null, null).getSplitComplex());

        assertTrue(context(null, null).getValidateSVG());
        assertFalse(context("svgc.validatesvg", "false").getValidateSVG());
    }

    /**
     * Reads a resolved entity from its byte stream as US-ASCII, or from its character stream when
     * there is no byte stream.
     */
    private static String read(InputSource source) throws Exception
    {
        InputStream in = source.getByteStream();
        if (in != null) {
            return new String(in.readAllBytes(), "US-ASCII");
        }
        StringBuffer sb = new StringBuffer();
        int c;
        while ((c = source.getCharacterStream().read()) != -1) {
            sb.append((char) c);
        }
        return sb.toString();
    }

    @Test
    public void entityResolverServesTheDtd() throws Exception
    {
        ConverterStateImpl env = new ConverterStateImpl();
        Recorder recorder = new Recorder();
        env.addValidator(recorder);
        MvgEntityResolver resolver = new MvgEntityResolver("pic.svg", env);

        String dtd = read(resolver.resolveEntity(null, "http://www.vectorstudio.example/dtd/svg.dtd"));
        assertTrue(dtd.contains("<!ELEMENT svg"));
        // The plain and the 1_0 DTD addresses give the same text and no warning.
        assertEquals(dtd, read(resolver.resolveEntity(null, "http://www.vectorstudio.example/dtd/1_0/svg.dtd")));
        assertTrue(recorder.warnings.isEmpty());

        // Any other address, whether on another host or under 2_0, resolves to empty text and
        // records unrecognized_uri, once per call and in order.
        assertEquals("", read(resolver.resolveEntity("-//other", "http://elsewhere.example/svg.dtd")));
        assertEquals("unrecognized_uri", recorder.warnings.get(0));
        assertEquals("", read(resolver.resolveEntity(null, "http://www.vectorstudio.example/dtd/2_0/svg.dtd")));
        assertEquals("unrecognized_uri", recorder.warnings.get(1));
    }

    @Test
    public void parseErrorsReachTheListenerAsErrors() throws Exception
    {
        ConverterStateImpl env = new ConverterStateImpl();
        Recorder recorder = new Recorder();
        env.addValidator(recorder);
        String svg = "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE svg PUBLIC \"-//x//EN\" \"http://www.vectorstudio.example/dtd/1_0/svg.dtd\">\n"
            + "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"10\" height=\"10\"><bogus/></svg>";

        // The parse runs in the constructor, and nothing else is called. <bogus/> makes it fail,
        // which records parse_error and sets the fatal-error flag on the state.
        new SvgDocumentParser(new ByteArrayInputStream(svg.getBytes("UTF-8")), env, "pic.svg");

        assertTrue(recorder.errors.toString(), recorder.errors.contains("parse_error"));
        assertTrue(env.hasFatalError());
    }
}
