/*
 * Tests bundling in two ways: the compiler run with -pmb in a child process, and the bundler
 * called directly on a document compiled in-process. The checks use indexOf to search the output
 * bytes for the document's leading signature, the media type names and the exact bytes of each
 * referenced file. A missing referenced file must leave no bundle, and input that is not a
 * document must be refused.
 */
package net.rim.plazmic.app.svgcompiler;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.pmetopmebundle.PMEToPMEBundle;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;
import net.rim.plazmic.internal.converter.svgtopme.SVGCompiler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * -pmb: the compiled document bundled with the files it references.
 */
public class BundleTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These are made-up contents for the referenced files. The tests only need to find them byte
     * for byte in the bundle.
     */
    private static final byte[] PNG = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4 };
    private static final byte[] MIDI = { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 1, 0, 1, 0, 96 };

    /**
     * The document references pic.png and tune.mid, which each test writes next to it as it needs
     * them.
     */
    private static final String PICTURE = Svgc.svg(
        "<image id=\"photo\" x=\"0\" y=\"0\" width=\"20\" height=\"20\" xlink:href=\"pic.png\"/>\n"
        + "<audio id=\"tune\" xlink:href=\"tune.mid\" begin=\"0s\"/>\n"
        + "<rect id=\"box\" x=\"30\" y=\"10\" width=\"20\" height=\"20\" fill=\"red\"/>");

    /**
     * A naive search for the first index where part occurs in data, or -1 if it does not occur; an
     * empty part matches at 0. The bound i + part.length <= data.length keeps every read in range.
     */
    private static int indexOf(byte[] data, byte[] part)
    {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    @Test
    public void bundleHoldsTheDocumentAndItsFiles() throws Exception
    {
        Svgc.write(tmp.getRoot(), "pic.png", PNG);
        Svgc.write(tmp.getRoot(), "tune.mid", MIDI);
        Svgc.write(tmp.getRoot(), "pic.svg", PICTURE);

        Svgc r = Svgc.run(tmp.getRoot(), "-pmb", "pic.svg");

        assertEquals(r.toString(), 0, r.exit);
        byte[] pmb = Files.readAllBytes(new File(tmp.getRoot(), "pic.pmb").toPath());
        assertEquals((byte) 0xDF, pmb[0]);
        assertEquals("PMB", new String(pmb, 1, 3, "US-ASCII"));
        // The signature is found after offset 0, so the compiled document sits inside the bundle
        // rather than at its head, and the file bytes must come later still.
        int document = indexOf(pmb, new byte[] { (byte) 0xD3, 'P', 'M', 'E' });
        assertTrue(document > 0);
        assertTrue(indexOf(pmb, "image/png".getBytes("US-ASCII")) > 0);
        assertTrue(indexOf(pmb, "audio/midi".getBytes("US-ASCII")) > 0);
        assertTrue(indexOf(pmb, PNG) > document);
        assertTrue(indexOf(pmb, MIDI) > document);
        // -pmb writes only the bundle, named after the input with the .pmb suffix.
        assertFalse(new File(tmp.getRoot(), "pic.pme").exists());
    }

    @Test
    public void missingFileLeavesNoBundle() throws Exception
    {
        Svgc.write(tmp.getRoot(), "pic.png", PNG);
        Svgc.write(tmp.getRoot(), "pic.svg", PICTURE);

        Svgc r = Svgc.run(tmp.getRoot(), "-pmb", "pic.svg");

        // tune.mid was never written, so the audio reference cannot be resolved.
        assertTrue(r.out, r.out.contains("Error"));
        assertFalse(r.toString(), new File(tmp.getRoot(), "pic.pmb").exists());
    }

    @Test
    public void oldFormatBundlesToo() throws Exception
    {
        Svgc.write(tmp.getRoot(), "pic.png", PNG);
        Map settings = new HashMap();
        settings.put("svgc.pmeVersion", "02");
        ByteArrayOutputStream pme = new ByteArrayOutputStream();
        String picture = Svgc.svg("<image x=\"0\" y=\"0\" width=\"20\" height=\"20\" xlink:href=\"pic.png\"/>");
        new SVGCompiler().convert(new ByteArrayInputStream(picture.getBytes("UTF-8")), pme,
            new PMEConverterContext(settings));

        PMEToPMEBundle bundler = new PMEToPMEBundle();
        // The bundler is given the SVG's path, and pic.png, written beside it, is expected to be
        // found through it.
        bundler.setInputFileDirectoryName(new File(tmp.getRoot(), "pic.svg").getPath());
        ByteArrayOutputStream pmb = new ByteArrayOutputStream();
        bundler.convert(new ByteArrayInputStream(pme.toByteArray()), pmb, null);

        byte[] data = pmb.toByteArray();
        // The old-format document is embedded byte for byte.
        assertTrue(indexOf(data, pme.toByteArray()) > 0);
        assertTrue(indexOf(data, PNG) > 0);
    }

    @Test(expected = ConversionException.class)
    public void bytesThatAreNotADocumentAreRefused() throws Exception
    {
        new PMEToPMEBundle().convert(new ByteArrayInputStream("not a document".getBytes()),
            new ByteArrayOutputStream(), null);
    }
}
