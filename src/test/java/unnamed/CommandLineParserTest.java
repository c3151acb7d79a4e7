/*
 * Checks that the parser fills value options and flags mixed in among plain arguments, and returns
 * the plain arguments, in order, both as its count and through getParsedValues.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Enumeration;

import org.junit.Test;

public class CommandLineParserTest
{
    @Test
    public void valueOptionFlagAndPositionalValues() throws Exception
    {
        CommandLineParser parser = new CommandLineParser();
        NamedArgument output = new NamedArgument("o");
        MultiFlag pmb = new MultiFlag("pmb");
        parser.addArgument(output).addArgument(pmb);

        // -o takes out.pme as its value and -pmb takes none, which leaves a.svg and b.svg as the
        // two plain values.
        int count = parser.parse(new String[] { "-o", "out.pme", "a.svg", "-pmb", "b.svg" });

        assertTrue(output.isPresent());
        assertEquals("out.pme", output.getName());
        assertTrue(pmb.isPresent());
        assertEquals(2, count);
        Enumeration values = parser.getParsedValues();
        assertEquals("a.svg", values.nextElement());
        assertEquals("b.svg", values.nextElement());
    }

    @Test
    public void valueOptionAtTheEndHasNoValue() throws Exception
    {
        CommandLineParser parser = new CommandLineParser();
        NamedArgument output = new NamedArgument("o");
        parser.addArgument(output);

        // With no value after it, -o is still marked present, but its value stays null.
        parser.parse(new String[] { "-o" });

        assertTrue(output.isPresent());
        assertNull(output.getName());
    }
}
