/*
 * A test helper that runs Main in a new JVM on the current class path, in a given working
 * directory, and captures its exit code and both output streams. It also writes input files and
 * wraps SVG bodies in a full document.
 */
package net.rim.plazmic.app.svgcompiler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts Main in a new JVM on the built classes, as java -jar does, in a working directory of
 * the test's own.
 */
public class Svgc
{
    public int exit;
    public String out;
    public String err;

    public static Svgc run(File dir, String... args) throws Exception
    {
        List cmd = new ArrayList();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        // user.home points at the test folder, so any settings looked up in the home directory
        // come from there.
        cmd.add("-Duser.home=" + dir.getAbsolutePath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(Main.class.getName());
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.directory(dir);
        Process p = pb.start();
        // Closing standard input gives the child an immediate end of input if it reads from it.
        p.getOutputStream().close();
        Svgc r = new Svgc();
        final ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        final InputStream errStream = p.getErrorStream();
        // Standard error is drained on its own thread while this thread reads standard output, so
        // neither pipe can fill up and stall the child. join waits for that drain to finish before
        // err is read. A read failure on standard error is ignored, and err keeps whatever arrived
        // before it.
        Thread t = new Thread() {
            public void run() {
                try { errStream.transferTo(errBytes); } catch (IOException e) { }
            }
        };
        t.start();
        r.out = new String(p.getInputStream().readAllBytes());
        t.join();
        r.err = errBytes.toString();
        r.exit = p.waitFor();
        return r;
    }

    public static File write(File dir, String name, String text) throws IOException
    {
        return write(dir, name, text.getBytes("UTF-8"));
    }

    public static File write(File dir, String name, byte[] data) throws IOException
    {
        File f = new File(dir, name);
        FileOutputStream fos = new FileOutputStream(f);
        fos.write(data);
        fos.close();
        return f;
    }

    /** An SVG document with the DOCTYPE the compiler serves, around the given body. */
    public static String svg(String body)
    {
        return "<?xml version=\"1.0\"?>\n"
            + "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1 Tiny//EN\" "
            + "\"http://www.vectorstudio.example/dtd/1_0/svg.dtd\">\n"
            + "<svg xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" "
            + "width=\"100\" height=\"80\">\n" + body + "\n</svg>\n";
    }

    public String toString()
    {
        return "exit " + exit + "\nout: " + out + "\nerr: " + err;
    }
}
