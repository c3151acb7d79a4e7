/*
 * Runs the command-line compiler through Svgc in a fresh process for each call and checks the exit
 * codes, console text and files left in the temporary folder. The asserted codes are 0 for
 * success, 1 when a wildcard matches nothing, 3 for bad arguments, 4 for an unreadable settings
 * file and 5 when a document has errors; in the failing cases no output file may be left behind.
 * PICTURE holds an animated rectangle and a text element, which is enough for the dump and format
 * checks.
 */
package net.rim.plazmic.app.svgcompiler;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line jobs, run through Main in a JVM of their own.
 */
public class MainTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String PICTURE = Svgc.svg(
        "<rect id=\"box\" x=\"10\" y=\"10\" width=\"40\" height=\"30\" fill=\"#ff0000\">\n"
        + "<animate attributeName=\"x\" from=\"10\" to=\"50\" begin=\"2s\" dur=\"1s\"/>\n"
        + "</rect>\n"
        + "<text x=\"5\" y=\"70\" font-size=\"12\">Hello</text>");

    @Test
    public void helpAndNoArgumentsPrintTheFilledUsage() throws Exception
    {
        // Both an empty argument list and -help must exit 0 with the usage text on standard error.
        // The absence of "null" shows that each placeholder in the usage text was filled.
        for (String[] args : new String[][] { {}, { "-help" } }) {
            Svgc r = Svgc.run(tmp.getRoot(), args);
            assertEquals(r.toString(), 0, r.exit);
            assertTrue(r.err, r.err.contains("-errorlevel"));
            assertFalse(r.err, r.err.contains("null"));
        }
    }

    @Test
    public void versionPrintsTheVersionLine() throws Exception
    {
        Svgc r = Svgc.run(tmp.getRoot(), "-version", "ignored.svg");
        assertEquals(r.toString(), 0, r.exit);
        assertTrue(r.out, r.out.trim().endsWith("3.0.0.5"));
    }

    @Test
    public void badArgumentsExitThree() throws Exception
    {
        Svgc.write(tmp.getRoot(), "a.svg", PICTURE);
        Svgc.write(tmp.getRoot(), "b.svg", PICTURE);
        // Each call breaks one rule: an unknown error level, an unknown option, -o with two
        // inputs, and -o with a pattern that can match many files.
        assertEquals(3, Svgc.run(tmp.getRoot(), "-errorlevel", "loud", "a.svg").exit);
        assertEquals(3, Svgc.run(tmp.getRoot(), "-xyz", "a.svg").exit);
        Svgc r = Svgc.run(tmp.getRoot(), "-o", "out.pme", "a.svg", "b.svg");
        assertEquals(r.toString(), 3, r.exit);
        assertFalse(new File(tmp.getRoot(), "out.pme").exists());
        r = Svgc.run(tmp.getRoot(), "-o", "out.pme", "*.svg");
        assertEquals(r.toString(), 3, r.exit);
        assertFalse(new File(tmp.getRoot(), "out.pme").exists());
        // a.pme holds the three bytes of "old". Its length staying 3 after the rejected -pme 11
        // shows that a failed run leaves an existing output untouched.
        Svgc.write(tmp.getRoot(), "a.pme", "old");
        assertEquals(3, Svgc.run(tmp.getRoot(), "-pme", "11", "a.svg").exit);
        assertEquals(3, new File(tmp.getRoot(), "a.pme").length());
    }

    @Test
    public void unreadableSettingsFileExitsFour() throws Exception
    {
        Svgc.write(tmp.getRoot(), "a.svg", PICTURE);
        Svgc r = Svgc.run(tmp.getRoot(), "-p", "missing.properties", "a.svg");
        assertEquals(r.toString(), 4, r.exit);
        assertFalse(new File(tmp.getRoot(), "a.pme").exists());
    }

    @Test
    public void settingsFilesAreRead() throws Exception
    {
        // <bogus/> fails validation by default, so no output is written. The two later runs turn
        // validation off, first through -p and then through svgc.properties in the folder, which
        // is both the working directory and the user.home of the child.
        Svgc.write(tmp.getRoot(), "odd.svg", Svgc.svg("<bogus/><rect x=\"1\" y=\"1\" width=\"5\" height=\"5\"/>"));
        Svgc r = Svgc.run(tmp.getRoot(), "odd.svg");
        assertFalse(r.toString(), new File(tmp.getRoot(), "odd.pme").exists());

        Svgc.write(tmp.getRoot(), "lax.properties", "svgc.validatesvg=false\n");
        r = Svgc.run(tmp.getRoot(), "-p", "lax.properties", "odd.svg");
        // delete both checks that the file was written and clears it for the next run.
        assertTrue(r.toString(), new File(tmp.getRoot(), "odd.pme").delete());

        Svgc.write(tmp.getRoot(), "svgc.properties", "svgc.validatesvg=false\n");
        r = Svgc.run(tmp.getRoot(), "odd.svg");
        assertTrue(r.toString(), new File(tmp.getRoot(), "odd.pme").exists());
    }

    @Test
    public void logfileIsReportedAsNotSupported() throws Exception
    {
        Svgc.write(tmp.getRoot(), "a.svg", PICTURE);
        Svgc r = Svgc.run(tmp.getRoot(), "-logfile", "log.txt", "a.svg");
        assertEquals(r.toString(), 0, r.exit);
        assertTrue(r.out, r.out.contains("log.txt"));
        // The option is answered with a message naming the file and exit 0, and nothing is
        // compiled.
        assertFalse(new File(tmp.getRoot(), "a.pme").exists());
    }

    @Test
    public void defaultJobWritesPme10AndDerivesTheName() throws Exception
    {
        // Pic.SVG becomes Pic.pme, because the .svg suffix is replaced whatever its case. By
        // contrast, a.xml further down keeps its suffix and gains .pme.
        Svgc.write(tmp.getRoot(), "Pic.SVG", PICTURE);
        Svgc r = Svgc.run(tmp.getRoot(), "-errorlevel", "messages", "Pic.SVG");
        assertEquals(r.toString(), 0, r.exit);
        File pme = new File(tmp.getRoot(), "Pic.pme");
        assertTrue(r.toString(), pme.length() > 0);
        byte[] data = Files.readAllBytes(pme.toPath());
        assertEquals((byte) 0xD3, data[0]);
        assertEquals('P', data[1]);
        assertEquals('M', data[2]);
        assertEquals('E', data[3]);
        assertTrue(r.out, r.out.toLowerCase().contains("complete"));
    }

    @Test
    public void outputOptionAndOtherSuffixes() throws Exception
    {
        Svgc.write(tmp.getRoot(), "a.xml", PICTURE);
        assertEquals(0, Svgc.run(tmp.getRoot(), "a.xml").exit);
        assertTrue(new File(tmp.getRoot(), "a.xml.pme").exists());
        assertEquals(0, Svgc.run(tmp.getRoot(), "-o", "named.pme", "a.xml").exit);
        assertTrue(new File(tmp.getRoot(), "named.pme").exists());
    }

    @Test
    public void wildcardsCompileEveryMatch() throws Exception
    {
        Svgc.write(tmp.getRoot(), "one.svg", PICTURE);
        Svgc.write(tmp.getRoot(), "two.svg", PICTURE);
        Svgc.write(tmp.getRoot(), "three.txt", PICTURE);
        // The pattern is given as an absolute path. *.svg matches one.svg and two.svg but not
        // three.txt, t?o.svg matches two.svg, and none*.svg matches nothing, which exits 1.
        Svgc r = Svgc.run(tmp.getRoot(), new File(tmp.getRoot(), "*.svg").getPath());
        assertEquals(r.toString(), 0, r.exit);
        assertTrue(new File(tmp.getRoot(), "one.pme").exists());
        assertTrue(new File(tmp.getRoot(), "two.pme").exists());
        assertFalse(new File(tmp.getRoot(), "three.pme").exists());
        r = Svgc.run(tmp.getRoot(), new File(tmp.getRoot(), "t?o.svg").getPath());
        assertEquals(r.toString(), 0, r.exit);
        r = Svgc.run(tmp.getRoot(), new File(tmp.getRoot(), "none*.svg").getPath());
        assertEquals(r.toString(), 1, r.exit);
        Svgc.write(tmp.getRoot(), "pic[1].svg", PICTURE);
        // A lone [ is taken literally, so pic[*.svg matches pic[1].svg, and its output keeps the
        // bracket.
        r = Svgc.run(tmp.getRoot(), "pic[*.svg");
        assertEquals(r.toString(), 0, r.exit);
        assertTrue(r.toString(), new File(tmp.getRoot(), "pic[1].pme").exists());
    }

    @Test
    public void documentWithErrorsLeavesNoOutput() throws Exception
    {
        Svgc.write(tmp.getRoot(), "bad.svg", Svgc.svg("<rect x=\"1\" y=\"1\" width=\"10\"/>"));
        Svgc r = Svgc.run(tmp.getRoot(), "bad.svg");
        assertFalse(r.toString(), new File(tmp.getRoot(), "bad.pme").exists());
        // The missing height attribute is named in the console output.
        assertTrue(r.out, r.out.contains("height"));
        assertEquals(r.toString(), 5, r.exit);
        // gzip header, then a deflate block of invalid type: the first read fails
        Svgc.write(tmp.getRoot(), "broken.svgz", new byte[] { 0x1f, (byte) 0x8b, 8, 0, 0, 0, 0, 0, 0, (byte) 0xff, (byte) 0xff, (byte) 0xff });
        Svgc.write(tmp.getRoot(), "good.svg", PICTURE);
        // The broken file fails first, yet good.svg is still compiled, and the run as a whole
        // exits 5.
        r = Svgc.run(tmp.getRoot(), "broken.svgz", "good.svg");
        assertEquals(r.toString(), 5, r.exit);
        assertFalse(r.toString(), new File(tmp.getRoot(), "broken.pme").exists());
        assertTrue(r.toString(), new File(tmp.getRoot(), "good.pme").exists());
    }

    @Test
    public void asciiDumpListsTheElements() throws Exception
    {
        Svgc.write(tmp.getRoot(), "pic.svg", PICTURE);
        Svgc r = Svgc.run(tmp.getRoot(), "-pme", "ascii", "pic.svg");
        assertEquals(r.toString(), 0, r.exit);
        String dump = new String(Files.readAllBytes(new File(tmp.getRoot(), "pic.pme").toPath()));
        // The ascii job writes text that names the rectangle's id and the text content.
        assertTrue(dump, dump.contains("box"));
        assertTrue(dump, dump.contains("Hello"));
    }

    @Test
    public void pme02JobWritesTheOldFormat() throws Exception
    {
        Svgc.write(tmp.getRoot(), "pic.svg", PICTURE);
        Svgc r = Svgc.run(tmp.getRoot(), "-pme", "02", "-bgcolor", "#00ff00", "pic.svg");
        assertEquals(r.toString(), 0, r.exit);
        // read back by the 0.2 decoder, with the background from -bgcolor
        byte[] pme = Files.readAllBytes(new File(tmp.getRoot(), "pic.pme").toPath());
        // A provider is installed before getDecoder is called.
        unnamed.DecoderRegistry.setProvider(new unnamed.DefaultRegistryProvider());
        String mime = unnamed.DefaultRegistryProvider.PME_MIME_TYPE;
        // 0x00ff00 is the #00ff00 given to -bgcolor, read back from the decoded element's
        // backgroundColor.
        assertEquals(0x00ff00, ((unnamed.Element2) unnamed.DecoderRegistry.getDecoder(mime, pme).load(mime, pme, null, null)).backgroundColor);
    }
}
