package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class parses the command line. The parser makes no assumptions or
 * attempts to validate option arguments. For example, the parser does not
 * care if an option has no associated argument or if an option that
 * required an argument is parsed without one.
 */
public class CommandLineParser
{
    public static final String revisionId =
        "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/cmdline/ArgumentParser.java#1 $";

    /* Character denoting - before the option name on the command line */
    private static final char optionPrefix = '-';

    /**
     * One ParseResult is shared by every call to parse(). Unmatched values add up across calls,
     * and arguments stay marked present.
     */
    private ParseResult result = new ParseResult();  /* Stores the values that matched no argument */

    private Vector arguments = new Vector();  /* Registered command-line arguments */

    /**
     * The CommandLineParser constructor.
     */
    public CommandLineParser()
    {
    }

    /**
     * Adds an argument to the parser.
     *
     * @param argument The argument
     * @return The updated argument parser object
     * @see Argument
     */
    public CommandLineParser addArgument(Argument argument)
    {
        arguments.addElement(argument);

        return this;
    }

    /**
     * Returns the first unused argument of type type that matches option.
     *
     * @param type The argument type
     * @param option The option name
     * @return The argument
     */
    private Argument findArgument(Class type, String option)
    {
        for(Enumeration argumentEnum = arguments.elements(); argumentEnum.hasMoreElements(); )
        {
            Argument argument = (Argument)argumentEnum.nextElement();

            if(type.isInstance(argument))
            {
                // If the argument has not already been parsed, check the option.
                if(!argument.isPresent())
                {
                    if(argument.matches(option))
                    {
                        return argument;
                    }
                }
            }
        }
        return null;
    }

    /**
     * An internal method used by the parse() method. It processes the
     * option at index i of args.
     *
     * @param args The command-line arguments
     * @param i Starting option index
     * @param result Collector for values that match no argument
     * @return Next option index
     * @throws MessageException Thrown if an unknown short flag is given
     */
    private int parseToken(String[] args, int i, ParseResult result)
        throws MessageException
    {
        // Get next argument
        String opt = args[i++];

        // Option argument
        if(opt.startsWith(String.valueOf(optionPrefix)))
        {
            // -o option
            Argument argument = findArgument(valueOptionClass == null ? (valueOptionClass = loadClass("unnamed.NamedArgument")) : valueOptionClass, opt.substring(1));
            // Value options are tried first, then flags, then each character as a short flag. A
            // value option takes the next token even if it starts with '-'. At the end of the
            // input its value is null.
            if(argument != null)
            {
                // We found one.
                argument.setPresent(true);

                // If the next element contains an argument...
                if(i < args.length)
                {
                    // Then assign it as the option value
                    argument.setName(args[i++]);
                }
                else
                {
                    // Otherwise, assign the option value to null
                    argument.setName(null);
                }
            }
            else
            {
                // -f flag
                argument = findArgument(flagOptionClass == null ? (flagOptionClass = loadClass("unnamed.MultiFlag")) : flagOptionClass, opt.substring(1));
                if(argument != null)
                {
                    // We found one.  There's no argument provided, though.
                    argument.setPresent(true);
                }
                else
                {
                    // -abc short mode flags
                    // Loop through each character in the token that we
                    // were given and check that it corresponds to a
                    // valid short flag option
                    for(int index = 1; index < opt.length(); index++)
                    {
                        // Get a character and attempt to match it against
                        // the valid arguments list
                        argument = findArgument(shortFlagClass == null ? (shortFlagClass = loadClass("unnamed.CharFlag")) : shortFlagClass, opt.substring(index, index + 1));

                        // If no valid argument found
                        if(argument == null)
                        {
                            // The whole token goes into the message. Flags already set from
                            // earlier characters stay set. A lone "-" runs no iterations, so it is
                            // accepted without error if it matches no value option or flag.
                            throw new MessageException(opt);
                        }

                        // Otherwise, set the flag to present and continue
                        argument.setPresent(true);
                    }
                }
            }
        }
        // Positional argument
        else
        {
            // Positional arguments are filled in the order they were registered. Extra tokens go
            // into the unmatched values.
            Argument argument = findArgument(positionalClass == null ? (positionalClass = loadClass("unnamed.PositionalArgument")) : positionalClass, null);
            if(argument != null)
            {
                argument.setPresent(true);
                argument.setName(opt);
            }
            else
            {
                // Otherwise, collect it as an unmatched value
                result.values.addElement(opt);
            }
        }
        // The index has moved on by one token, or by two when a value option took the next one.
        return i;
    }

    /**
     * Checks if any Required Arguments are missing.
     *
     * @return True if any Required Arguments are missing
     */
    private boolean hasMissingRequired()
    {
        for(Enumeration argumentEnum = arguments.elements(); argumentEnum.hasMoreElements(); )
        {
            Object object = argumentEnum.nextElement();

            // If it is a required argument
            if(object instanceof RequiredArgument)
            {
                // Cast it back for readability
                RequiredArgument argument = (RequiredArgument)object;

                // If it is missing, then we have missing options
                if(argument.getRequired() && !argument.isPresent())
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An external method used to parse a list of command-line
     * arguments.
     *
     * @param args A series of arguments submitted from the command line
     * @return count The number of values that matched no argument
     * @throws ParserException Thrown if a marked Required Argument is missing
     * @throws MessageException Thrown if an invalid switch used
     * @see Argument
     * @see RequiredArgument
     */
    public int parse(String[] args)
        throws ParserException, MessageException
    {
        // Sequentially parse options
        for(int i = 0; i < args.length;/* Increment in parseToken() */)
        {
            i = parseToken(args, i, result);
        }

        // Get the number of unmatched values for the caller
        int count = result.values.size();

        // If there are any missing required arguments
        if(hasMissingRequired())
        {
            // This check runs only after every token has been processed. The exception carries the
            // unmatched count.
            throw new ParserException(count);
        }

        // Otherwise, return the count and continue
        return count;
    }

    /**
     * This allows the caller to iterate over the values that didn't match
     * any argument in the series of arguments submitted to parse().
     *
     * @return The enumeration
     * @see Enumeration
     * @see Enumeration#nextElement()
     */
    public Enumeration getParsedValues()
    {
        // The enumeration reads the live vector, so a later parse() call changes what it returns.
        return result.values.elements();
    }

    /* Argument classes, loaded by name on first use */
    public static Class valueOptionClass;
    public static Class flagOptionClass;
    public static Class shortFlagClass;
    public static Class positionalClass;
    /**
     * These classes are loaded by name on first use and cached in the public fields above. A
     * missing class becomes a NoClassDefFoundError, an Error rather than an exception.
     */
    public static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

    /**
     * Holds the values that matched no argument.
     */
    public static class ParseResult
    {
        // Local storage
        public Vector values = new Vector();

        /**
         * Only CommandLineParser can create a ParseResult.
         */
        private ParseResult()
        {
        }
    }
}
