package net.rim.plazmic.app.svgcompiler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Pattern;

import net.rim.plazmic.internal.converter.ConversionException;
import net.rim.plazmic.internal.converter.pmetopmebundle.PMEToPMEBundle;
import net.rim.plazmic.internal.converter.svgtopme.PMEConverterContext;
import net.rim.plazmic.internal.converter.svgtopme.SVGCompiler;

import unnamed.CommandLineParser;
import unnamed.ConversionListener;
import unnamed.ErrorEvent;
import unnamed.MessageException;
import unnamed.Messages;
import unnamed.MultiFlag;
import unnamed.NamedArgument;
import unnamed.PMEVersion;
import unnamed.ResourcesExceededException;
import unnamed.StdArgumentLabels;
import unnamed.SvgToPmeConverter2;

/**
 * A user interface with the SVGCompiler. Utilizing the CommandLineParser,
 * this class interprets command-line arguments and then prints errors and
 * progress messages upon compilation of the file.<br>
 * Use main() to compile a file from the command line.<br>
 * 
 */
public class Main implements StdArgumentLabels, ConversionListener {

    /**
     * Revision ID string.
     */
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/app/svgcompiler/Main.java#4 $";

    /**
     * Int value representing what levels of messages should be shown:
     * <br><br>
     * 0 shows nothing.<br>
     * 1 shows errors.<br>
     * 2 shows warnings.<br>
     * 4 shows messages.<br>
     * Valid values are represented by a bitwise combination of this, creating consecutive ints:
     * 1, 2, 3, 4, 5, 6, 7.<br>
     * Bit 0 represents the error level, bit 1 represents the warning level, and bit 2 represents
     * the message level.
     */
    private int messageLevel;

    /**
     * Return code for successful conversion.
     */
    private static final int EXIT_SUCCESS = 0;

    /**
     * Return code for when the input file cannot be opened for reading.
     */
    private static final int EXIT_INPUT_UNREADABLE = 1;

    /**
     * Return code for when the output file cannot be opened for writing.
     */
    private static final int EXIT_OUTPUT_UNOPENABLE = 2;

    /**
     * Return code when the argument given is unrecognized.
     */
    private static final int EXIT_BAD_ARGUMENT = 3;

    /**
     * Return code for when the property file cannot be read.
     */
    private static final int EXIT_PROPERTIES_UNREADABLE = 4;

    /**
     * Return code when compilation completed with errors.
     */
    private static final int EXIT_ERRORS_FOUND = 5;

    /**
     * Indicates that only error messages should be generated.
     */
    private static final byte ERROR_LEVEL_BIT = 1;

    /**
     * Indicates that normal and warning messages should be generated.
     */
    private static final byte WARNING_LEVEL_BIT = 2;

    /**
     * Indicates that all compiler messages, including informational ones, should be generated.
     */
    private static final byte MESSAGE_LEVEL_BIT = 4;

    /**
     * Identifier for the PME 0.2 instruction set.
     */
    private static final String PME_VERSION_02 = "02";

    /**
     * Identifier for the PME 0.3 instruction set.
     */
    private static final String PME_VERSION_03 = "03";

    /**
     * Identifier for the PME 1.0 instruction set.
     */
    private static final String PME_VERSION_10 = "10";

    private static final String DEFAULT_ENCODING = "ASCII";

    // wildcard symbol *
    private static final char WILDCARD_STAR = '*';

    // wildcard symbol ?
    private static final char WILDCARD_QUESTION = '?';

    // wildcard symbol +
    private static final char WILDCARD_PLUS = '+';

    /**
     * The property file containing user settings. This references
     * only the first settings file encountered, using the order:<br>
     * <br>
     * <ol>
     * <li>current working directory
     * <li>user home directory
     * <li>jar package location
     * </ol>
     * <br>
     * There is no cumulative parsing of files of this type.
     */
    private Properties settings;

    /**
     * Incremented by onWarning, and reset after each input file.
     */
    private int errorCount = 0;

    /**
     * Incremented by onFatal, and reset after each input file.
     */
    private int messageCount = 0;

    /**
     * Incremented by onError, and reset after each input file.
     */
    private int warningCount = 0;

    /**
     * Set when any input file finished with a nonzero error count.
     */
    private boolean errorsFound = false;

    /**
     * Boolean value indicating whether the output should be checked
     * against the PME specification for consistency. This option is
     * disabled via the "noversion" program flag.
     */
    private boolean versionCheck = true;

    /**
     * The file name of the settings file to be parsed.
     */
    private static final String PROPERTIES_FILE_NAME = "svgc.properties";

    /**
     * The stream where output is to be sent.
     */
    private PrintStream output = System.out;

    /**
     * Instantiates an SVG compiler using the default property file
     * values.
     */
    public Main() {
        // Defaults are loaded first so that command-line flags and the -p file in run() can
        // overwrite them.
        loadSettings();
    }

    /**
     * An entry point used for converting from names of files in an SVG
     * format to PME or PMB, using command-line arguments.
     *
     * @param args Command line argument to be parsed by the compiler.
     */
    public static void main(String[] args) throws Exception {
        // hasErrors() decides between EXIT_ERRORS_FOUND and EXIT_SUCCESS. Every other exit code is
        // raised by System.exit inside run().
        Main main = new Main();
        main.run(args);
        if (main.hasErrors()) {
            System.exit(5);
        } else {
            System.exit(0);
        }
    }

    /**
     * Parses the command line arguments and uses them to compile
     * SVG data into a PME or PMB file, according to the setting
     * of the arguments.
     *
     * @param args String array used to specify settings:
     * <ul>
     * <li>help           Prints usage information
     * <li>version        Prints version information
     * <li>splitcomplex   Splits complex events
     * <li>nosplitcomplex Combines complex events.
     * <li>p              Loads next argument as a property file
     * <li>bgcolor        Passes in the color to be used as a background
     * behind transparent images.
     * <li>outputencoding Compiles to the given character encoding.
     * <li>pmb            Bundles the compiled output into a result named
     * ({file}).pmb.
     * <li>pme            Adjusts the output file to the given PME
     * instruction set.
     * <li>o              Names the file to which output is to be sent.
     * <li>file...        Lists the names of the files to be compiled.
     * </ul>
     */
    private void run(String[] args) throws ConversionException {

        CommandLineParser clp = new CommandLineParser();

        MultiFlag helpFlag = new MultiFlag("help");
        MultiFlag versionFlag = new MultiFlag("version");
        MultiFlag splitComplex = new MultiFlag("splitcomplex");
        MultiFlag noSplitComplex = new MultiFlag("nosplitcomplex");
        MultiFlag pmbFlag = new MultiFlag("pmb");
        MultiFlag noVersionFlag = new MultiFlag("noversion");

        NamedArgument pmeOpt = new NamedArgument("pme");
        NamedArgument logfileOpt = new NamedArgument("logfile");
        NamedArgument outputOpt = new NamedArgument("o");
        NamedArgument propFileName = new NamedArgument("p");
        NamedArgument errorLevel = new NamedArgument("errorlevel");
        NamedArgument outputencoding = new NamedArgument("outputencoding");
        NamedArgument bgcolor = new NamedArgument("bgcolor");

        clp.addArgument(helpFlag);
        clp.addArgument(versionFlag);
        clp.addArgument(splitComplex);
        clp.addArgument(noSplitComplex);
        clp.addArgument(pmbFlag);
        clp.addArgument(logfileOpt);
        clp.addArgument(outputOpt);
        clp.addArgument(propFileName);
        clp.addArgument(errorLevel);
        clp.addArgument(outputencoding);
        clp.addArgument(pmeOpt);
        clp.addArgument(bgcolor);
        clp.addArgument(noVersionFlag);

        int files = 0;

        try {
            // parse and store arguments
            files = clp.parse(args);
        } catch (MessageException ex) {
            // determine if the flag is an unrecognized option
            String errFormat = Messages.getFormattedString("unrecognized_option", new Object[] {
                    "", ex.getDetail()
            });
            // An unparsable command line stops before any settings or files are touched.
            System.out.println(errFormat.trim());
            System.exit(EXIT_BAD_ARGUMENT);
        }

        Enumeration argumentEnum = clp.getParsedValues();

        // if the version option is chosen, everything else should be
        // ignored, because no files should be parsed

        boolean versionMode = false;
        if (versionFlag.getName() != null) {
            versionMode = true;
        }

        if (noVersionFlag.isPresent()) {
            versionCheck = false;
        }

        boolean pmb = false;
        if (pmbFlag.isPresent()) {
            pmb = true;
        }

        // print usage if arguments are insufficient
        if (files == 0 || helpFlag.getName() != null) {
            if (!versionMode) {
                printUsage();
                System.exit(0);
            }
        }

        // request for version?
        if (versionFlag.getName() != null) {
            String version = Messages.getFormattedString("version", new Object[] {
                ""
            });

            String VERSION_BUILD_NUMBER = "3.0.0.";
            String build = VERSION_BUILD_NUMBER + "5";
            version = version.concat(build);
            System.out.println(version.trim());

            if (helpFlag.getName() != null)
            // user asked for both help and version info. give both.
            {
                printUsage();
            }

            System.exit(EXIT_SUCCESS);
        }

        if (splitComplex.getName() != null) {
            settings.setProperty("svgc.splitcomplex", "true");
        }

        // This is applied after -splitcomplex, so when both flags are given, nosplitcomplex wins.
        if (noSplitComplex.getName() != null) {
            settings.setProperty("svgc.splitcomplex", "false");
        }

        // check for -outputencoding flag
        String outputEncodingFlag = outputencoding.getName();
        if (outputEncodingFlag != null) {
            settings.setProperty("svgc.outputencoding", outputEncodingFlag);
        }

        // check for -bgcolor flag
        String bgcolor2 = bgcolor.getName();
        if (bgcolor2 != null) {
            settings.setProperty("svgc.bgColor", bgcolor2);
        }

        // check for -errorlevel flag
        messageLevel = ERROR_LEVEL_BIT | WARNING_LEVEL_BIT; // default errorlevel
        if (errorLevel.getName() != null) {
            String level = errorLevel.getName();
            if (level.equals("errors")) {
                messageLevel = ERROR_LEVEL_BIT;
            } else if (level.equals("warnings")) {
                messageLevel = WARNING_LEVEL_BIT | ERROR_LEVEL_BIT;
            } else if (level.equals("messages")) {
                messageLevel = MESSAGE_LEVEL_BIT | WARNING_LEVEL_BIT | ERROR_LEVEL_BIT;
            } else {
                String errFormat = Messages.getFormattedString("unrecognized_option", new Object[] {
                        "", level
                });
                System.out.println(errFormat.trim());
                System.exit(EXIT_BAD_ARGUMENT);
            }
        }

        // a logfile is not supported: report it and stop
        String logfileName = logfileOpt.getName();
        // -logfile is reported through onWarning (counted as an error and printed), yet the run
        // still exits with EXIT_SUCCESS.
        if (logfileName != null) {
            ErrorEvent e = new ErrorEvent("logfile_error", "logfile_error", new Object[] {
                logfileName
            });

            onWarning(e);

            System.exit(EXIT_SUCCESS);
        }

        // update the program properties based on the given property file name
        if (propFileName.getName() != null) {
            String fileName = propFileName.getName();
            try {
                FileInputStream fis = new FileInputStream(fileName);
                settings.load(fis);
                fis.close();
            } catch (IOException ex) {
                // trouble reading the property file
                ErrorEvent e = new ErrorEvent("propfile_not_read", "propfile_not_read", new Object[] {
                    fileName
                });

                onWarning(e);

                // An unreadable -p file is reported and ends the run with
                // EXIT_PROPERTIES_UNREADABLE. Nothing has been compiled at this point.
                System.exit(EXIT_PROPERTIES_UNREADABLE);
            }
        }

        // can't specify more than one input file if an output file is given
        if ((files > 1) && (outputOpt.isPresent())) {

            String errFormat = Messages.getFormattedString("invalid_input_for_output_option", new Object[] {
                    "", "o"
            });
            System.out.println(errFormat.trim());

            System.exit(EXIT_BAD_ARGUMENT);
        }

        if (pmeOpt.isPresent() && PMEVersion.parse(pmeOpt.getName()) == null) {
            String errFormat = Messages.getFormattedString("unrecognized_option", new Object[] {
                    "", "-pme " + pmeOpt.getName()
            });
            System.out.println(errFormat.trim());
            printUsage();
            System.exit(EXIT_BAD_ARGUMENT);
        }

        // for each file passed in, open the input and output streams
        while (argumentEnum.hasMoreElements()) {

            String inputFile = (String)argumentEnum.nextElement();

            List filesList = expandWildcards(inputFile);

            if ((filesList.size() > 1) && (outputOpt.isPresent())) {
                String errFormat = Messages.getFormattedString("invalid_input_for_output_option", new Object[] {
                        "", "o"
                });
                System.out.println(errFormat.trim());
                System.exit(EXIT_BAD_ARGUMENT);
            }

            for (int i = 0; i < filesList.size(); i++) {
                String fileName = (String)filesList.get(i);

                File fileObj = new File(fileName);
                InputStream in = null;
                try {
                    in = new FileInputStream(fileObj);
                } catch (IOException e1) {
                    ErrorEvent ev = new ErrorEvent("inputfile_not_opened", "inputfile_not_opened",
                            new Object[] {
                                fileName
                            });
                    onError(ev);
                    // A single unreadable input ends the whole run, so the remaining files are not
                    // compiled.
                    System.exit(EXIT_INPUT_UNREADABLE);
                }

                String outputName = outputOpt.getName();
                if (outputName == null) {
                    // The extension test ignores case, but the kept prefix keeps its case.
                    // "Pic.SVG" becomes "Pic.pme", "a.svgz" becomes "a.pme" (5 characters cut),
                    // and any other name gets the suffix appended, so "a.xml" becomes "a.xml.pme".
                    // With -pmb the suffix is ".pmb" instead.
                    if (fileName.toLowerCase().endsWith(".svg")
                            || fileName.toLowerCase().endsWith(".mvg")) {
                        if (pmb) {
                            outputName = fileName.substring(0, fileName.length() - 4) + ".pmb";
                        } else {
                            outputName = fileName.substring(0, fileName.length() - 4) + ".pme";
                        }
                    } else if (fileName.toLowerCase().endsWith(".svgz")) {
                        if (pmb) {
                            outputName = fileName.substring(0, fileName.length() - 5) + ".pmb";
                        } else {
                            outputName = fileName.substring(0, fileName.length() - 5) + ".pme";
                        }
                    } else {
                        if (pmb) {
                            outputName = fileName + ".pmb";
                        } else {
                            outputName = fileName + ".pme";
                        }
                    }
                }

                File outputFile = new File(outputName);

                OutputStream out = null;

                try {
                    // With -pmb the compiled PME is kept in memory. The .pmb file is only opened
                    // afterwards, when the buffer is bundled.
                    if (pmb) {
                        out = new ByteArrayOutputStream();
                    } else {
                        out = new FileOutputStream(outputName);
                    }
                } catch (IOException e) {
                    ErrorEvent ev = new ErrorEvent("outputfile_not_opened", "outputfile_not_opened",
                            new Object[] {
                                outputName
                            });
                    onError(ev);

                    // the output file could not be opened
                    System.exit(EXIT_OUTPUT_UNOPENABLE);
                }

                // All of these are routed through onFatal, so they appear only at the "messages"
                // level.
                this.printVersion();
                ErrorEvent hereHere = new ErrorEvent("", "copyright_notice");
                onFatal(hereHere);
                hereHere = new ErrorEvent("", "website");
                onFatal(hereHere);
                hereHere = new ErrorEvent("Compiling file " + fileName, "compiling_file",
                        new Object[] {
                                fileName, outputName
                        });
                onFatal(hereHere);

                // if we've gotten this far, we've passed the barrier of invalid
                // command-line input, and the compilation proper can be started.

                String pmeVersionString = PME_VERSION_10;

                if (pmeOpt.isPresent()) {
                    pmeVersionString = pmeOpt.getName();
                }

                compileStream(in, out, pmeVersionString, fileName);

                try {
                    in.close();
                    out.close();
                } catch (IOException noBigDeal) {
                }
                ;

                if (pmb) {

                    FileOutputStream fos = null;
                    ByteArrayInputStream bais = null;

                    try {

                        bais = new ByteArrayInputStream(((ByteArrayOutputStream)out).toByteArray());
                        // The file is opened before the error check, so on errors the empty file
                        // just created is removed by the delete below.
                        fos = new FileOutputStream(outputName);

                        PMEToPMEBundle b = new PMEToPMEBundle();

                        // If the compile step raised any error, no bundle is written.
                        if (errorCount > 0) {
                            File outputFile2 = new File(outputName);
                            outputFile2.delete();
                        } else {
                            b.setInputFileDirectoryName(fileName);
                            b.convert(bais, fos, null);
                        }

                        fos.close();
                        bais.close();

                    } catch (ResourcesExceededException ree) {
                        ErrorEvent e = new ErrorEvent(
                                "Error: Too many external resources. Maximum of 255.",
                                "resources_exceeded",
                                new Object[] {
                                    fileName
                                });

                        onWarning(e);

                        try {
                            fos.close();
                            bais.close();
                        } catch (IOException e1) {
                        }

                    } catch (ConversionException ee) {

                        // This also counts as an error. The output is deleted here, and again by
                        // the errorCount check below.
                        ErrorEvent e = new ErrorEvent("Error: " + ee.getMessage(), "Missing File",
                                new Object[] {
                                    fileName
                                });

                        onWarning(e);

                        try {
                            fos.close();
                            bais.close();
                        } catch (IOException e1) {
                        }
                        ;
                        File outputFile2 = new File(outputName);
                        outputFile2.delete();

                    } catch (java.io.IOException e) {
                        // An I/O failure while bundling goes through onError, which does not count
                        // as an error; an output file this run opened is closed and removed.
                        ErrorEvent ev = new ErrorEvent("pmbfile_warning", "pmbfile_warning",
                                new Object[0]);
                        onError(ev);
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e1) {
                            }
                            new File(outputName).delete();
                        }

                    }

                }

                // Any counted error removes this file's output. With -pme output the stream was
                // already closed above.
                if (errorCount > 0) {
                    File outputFile2 = new File(outputName);
                    outputFile2.delete();
                } else {
                    // print completion message
                    ErrorEvent ev = new ErrorEvent("Compilation Complete.", "compilation_complete");
                    onFatal(ev);
                }

                // The counters cover one file at a time. The delete-or-complete decision above,
                // and the summary printed in compileStream, reflect only the events raised for the
                // current file.
                if (errorCount > 0) {
                    errorsFound = true;
                }
                warningCount = 0;
                messageCount = 0;
                errorCount = 0;

            }

        } // end of loop to open input/output streams

    }

    /**
     * Convert a wildcard pattern to a java regular expression
     * specified in the documentation of java.util.regex.Pattern,
     * to be used with java.util.regex.Pattern.matches(regex, input).
     * Each wildcard symbol (*, + or ?) is prefixed with "." so that it
     * applies to any character.
     *
     * @param wild A string presenting a wildcard pattern.
     *
     * @return Returns a string representing a java regular expression
     *         matching the input.
     */
    private String wildcardToRegex(String wild) {
        int pointer = 0;
        String regex = wild;
        // A "." is inserted before each wildcard, and the pointer then skips both the dot and the
        // wildcard, so each one is prefixed exactly once. For example, "a*.svg" becomes "a.*.svg".
        // "?" becomes ".?" (zero or one character) and "+" becomes ".+" (one or more). Other
        // characters that are not letters or digits are escaped, except ".", which passes through
        // as regex syntax, so "pic?.svg" becomes "pic.?.svg" and matches "pic.svg" as well as
        // "pic1.svg".
        while (pointer < regex.length()) {
            if (regex.charAt(pointer) == WILDCARD_STAR || regex.charAt(pointer) == WILDCARD_PLUS
                    || regex.charAt(pointer) == WILDCARD_QUESTION) {
                String part1, part2;
                if (pointer != 0) {
                    part1 = regex.substring(0, pointer);
                } else {
                    part1 = "";
                }

                part2 = regex.substring(pointer, regex.length());

                regex = part1.concat(".").concat(part2);

                pointer += 2;
            } else if (regex.charAt(pointer) != '.' && !Character.isLetterOrDigit(regex.charAt(pointer))
                    && !Character.isSurrogate(regex.charAt(pointer))) {
                regex = regex.substring(0, pointer) + "\\" + regex.substring(pointer);
                pointer += 2;
            } else {
                pointer++;
            }
        }

        return regex;
    }

    /**
     * @param path The path represents part of a file's name. It might
     *             contain wildcards(*, ?, +).
     *
     * @return Returns true if the string contains a wildcard.
     */
    private boolean containsWildcard(String path) {
        // returns true if the path contains wildcard symbols
        // see wildcardToRegex() for the valid ones
        int index = path.indexOf(WILDCARD_STAR);
        if (index == -1) {
            index = path.indexOf(WILDCARD_PLUS);
        }
        if (index == -1) {
            index = path.indexOf(WILDCARD_QUESTION);
        }

        if (index == -1) {
            return false;
        }

        return true;
    }

    /**
     * @param path The path represents part of a file's name. It might
     *             contain wildcards(*, ?, +).
     *
     * @return Returns a list containing the absolute paths of the
     *         files in the same folder specified by path with names which
     *         match the name part of path; if none match, the list holds
     *         path itself.
     */
    private List expandWildcards(String path) {
        boolean wilds = containsWildcard(path);
        List expandList = new Vector();

        if (wilds) {
            File f = new File(path);

            if (f != null) {
                // a name without a directory part refers to the current directory
                String parentName = f.getParent();
                File parent = new File(parentName != null ? parentName : ".");
                // This is null when the directory does not exist or is not a directory, and then
                // nothing is matched. Results are absolute paths, in the order listFiles returns
                // them, and a directory whose name matches is included too.
                File[] files = parent.listFiles();

                // Only the name part is matched against the pattern. Wildcards in the directory
                // part are used literally.
                String regex = wildcardToRegex(f.getName());

                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (Pattern.matches(regex, files[i].getName())) {
                            expandList.add(files[i].getAbsolutePath());
                        }
                    }
                }

                // When nothing matches, the pattern itself is kept. Opening it then fails and the
                // run exits with EXIT_INPUT_UNREADABLE.
                if (expandList.isEmpty()) {
                    expandList.add(path);
                }

                return expandList;
            } else {
                expandList.add(path);
            }
        } else {
            expandList.add(path);
        }

        return expandList;
    }

    /**
     * Conducts the compilation, transferring data from an input stream
     * to an output stream containing the compiled data.
     *
     * @param in the InputStream to be converted
     * @param out the OutputStream into which the translated file will
     * be written
     * @param pmeVersionString the identifier of the PME instruction set
     * to compile to
     * @param inputName the name of the file that is to be compiled
     */
    private void compileStream(InputStream in, OutputStream out, String pmeVersionString,
            String inputName) {

        PMEVersion pmeVersion = null;
        PMEConverterContext ctx = null;

        // The -pme value is also checked in run() before any output is opened. An
        // unknown value prints usage and exits with EXIT_BAD_ARGUMENT.
        pmeVersion = PMEVersion.parse(pmeVersionString);
        if (pmeVersion == null) {
            String e = "-pme " + pmeVersionString;
            String errFormat = Messages.getFormattedString("unrecognized_option", new Object[] {
                    "", e
            });
            System.out.println(errFormat.trim());
            printUsage();
            System.exit(EXIT_BAD_ARGUMENT);
        }

        // add this to the properties map
        settings.put("svgc.pmeVersion", pmeVersionString);

        ctx = new PMEConverterContext(settings);

        // obtain compiler
        SvgToPmeConverter2 converter = SVGCompiler.getConverter(pmeVersion);
        converter.setStrict(versionCheck);
        converter.addListener(this);

        try {
            converter.setBaseDirectory(inputName);
            // ConversionException is swallowed, and failures show up only through the listener
            // callbacks and their counters.
            converter.convert(in, out, ctx); // ACTUAL CALL TO THE COMPILER
        } catch (net.rim.plazmic.internal.converter.ConversionException e) {
            // problems are reported through the listener callbacks
        }

        // The counts are read before onError increments warningCount for this summary event
        // itself. It prints only when the warning bit is set.
        ErrorEvent ev = new ErrorEvent("num_warnings_and_messages", "num_warnings_and_messages",
                new Object[] {
                        warningCount + "", messageCount + ""
                });

        onError(ev);

        if (errorCount > 0) {
            // print() bypasses the level bits, so this line appears even when errors are otherwise
            // hidden.
            print(Messages.getFormattedString("error_encountered_exiting", new Object[] {
                errorCount + ""
            }));
        }
    }

    /**
     * Standard method for displaying usage information of the compiler.
     */
    public void printUsage() {
        this.getClass().getName();

        // Usage goes to System.err, while version and errors go to System.out.
        System.err.println("");
        System.err.println(Messages.getString("usage_usage"));
        System.err.println("    " + Messages.getString("usage_command"));
        System.err.println(Messages.getString("usage_options"));
        System.err.println("    -help" + "\n\t" + Messages.getString("usage_help_desc"));
        System.err.println("    -version" + "\n\t" + Messages.getString("usage_version_desc"));
        System.err.println("    -errorlevel" + "\n\t" + "errors" + "    "
                + Messages.getString("usage_errorlevel_desc_1") + "\n\t" + "warnings" + "  "
                + Messages.getString("usage_errorlevel_desc_2") + "\n\t" + "messages" + "  "
                + Messages.getString("usage_errorlevel_desc_3"));
        System.err.println("    -splitcomplex" + "\n\t" + Messages.getString("usage_splitcomplex_desc"));
        System.err.println("    -nosplitcomplex" + "\n\t" + Messages.getString("usage_nosplitcomplex_desc"));
        System.err.println("    -pmb" + "\n\t" + Messages.getString("usage_pmb_desc"));
        System.err.println("    -p <propertyfile>" + "\n\t" + Messages.getString("usage_propertyfile_desc"));
        System.err.println("    -outputencoding <encoding>" + "\n\t" + Messages.getString("usage_outputencoding_desc"));
        System.err.println("    -bgcolor <color>" + "\n\t" + Messages.getString("usage_bgcolor_desc"));
        System.err.println("    -o <outputfile>" + "\n\t" + Messages.getString("usage_outputfile_desc"));
    }

    /**
     * Standard method for displaying version information about the
     * SVG compiler.
     */
    public void printVersion() {
        // The build number is passed as the phrase argument. The line shows only at the "messages"
        // level.
        ErrorEvent ev = new ErrorEvent("", "version", new Object[] {
            "5"
        });
        onFatal(ev);
    }

    /**
     * Loads the settings from the first properties file found.
     */
    public void loadSettings() {
        settings = new Properties();

        String path = null;
        InputStream fis = null;

        // user dir, user home, then jar
        path = findSettingsFile(PROPERTIES_FILE_NAME);

        // If no file is found or it cannot be read, settings stays empty and all compiler defaults
        // apply.
        if (path != null) {
            try {
                fis = new FileInputStream(path);
                settings.load(fis);
            } catch (IOException ex) {
                ;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Searches the current working directory, user home directory,
     * and package location for the first instance of a properties file.
     *
     * @param fName the name for the file
     * @return the path of the file found, or null if none exists
     */
    public String findSettingsFile(String fName) {
        String path = null;

        // look for file in user.dir
        path = System.getProperty("user.dir") + System.getProperty("file.separator") + fName;
        if (!new File(path).exists()) {

            // look for file in user.home
            path = System.getProperty("user.home") + System.getProperty("file.separator") + fName;
            if (!new File(path).exists()) {

                // look for file in jar
                URL url = getClass().getClassLoader().getResource(fName);
                // A resource is accepted only if its URL path names an existing file. A copy
                // packed inside a jar archive does not, so the search then returns null.
                if (url != null) {
                    try {
                        path = new File(url.toURI()).getPath();
                    } catch (Exception ex) {
                        path = url.getFile();
                    }
                    if (!new File(path).exists()) {
                        path = null;
                    }
                } else {
                    path = null;
                }
            }
        }

        return path;
    }

    /**
     * Overrides the method inherited from <code>ConversionListener</code>,
     * adding message tags and warning count.
     *
     * @param e the ErrorEvent that was generated during conversion
     */
    public void onError(ErrorEvent e) {
        // Although this is the error callback, it counts toward warningCount and prints only when
        // the warning bit is set. It never touches errorCount, so an event routed here neither
        // deletes the output nor changes the exit code.
        warningCount++;

        if ((messageLevel & WARNING_LEVEL_BIT) != 0) {
            String key = e.getKey();
            Object[] args = e.getArgs();
            // With arguments, the localized "warning" word is passed as argument 0 of the phrase.
            // Without arguments, the fixed English prefix "Warning: " is used instead.
            if (args.length > 0) {
                // prepend word "warning"
                Object[] newargs = new Object[args.length + 1];
                newargs[0] = Messages.getString("warning");
                System.arraycopy(args, 0, newargs, 1, args.length);

                // find proper phrase in property file and fill in parameters
                String errorPhrase = Messages.getFormattedString(key, newargs);

                // output the warning message
                if (errorPhrase != null) {
                    print(errorPhrase);
                } else {
                    print(e.getMessage());
                }
            } else {
                print("Warning: " + e.getMessage());
            }
        }
    }

    /**
     * Overrides the method inherited from <code>ConversionListener</code>,
     * adding message tags, and error count.
     *
     * @param e the ErrorEvent that was generated during conversion
     */
    public void onWarning(ErrorEvent e) {
        // Every event routed here, whatever its source, counts toward errorCount. A nonzero
        // errorCount deletes the current output file and makes hasErrors() true. The event prints
        // only when the error bit is set, which every -errorlevel value includes.
        errorCount++;

        if ((messageLevel & ERROR_LEVEL_BIT) != 0) {
            // get the message key
            String key = e.getKey();
            Object[] args = e.getArgs();
            // prepend word "error"
            Object[] newargs = new Object[args.length + 1];

            newargs[0] = Messages.getString("error");
            System.arraycopy(args, 0, newargs, 1, args.length);

            // find proper phrase in property file and fill in parameters
            String errorPhrase = Messages.getFormattedString(key, newargs);

            // output the error message
            if (errorPhrase != null) {
                print(errorPhrase);
            } else {
                print(e.getMessage());
            }
        }
    }

    /**
     * Overrides the method inherited from <code>ConversionListener</code>
     * and adds message tags.
     *
     * @param e the ErrorEvent that was generated during conversion
     */
    public void onFatal(ErrorEvent e) {

        messageCount++;

        if ((messageLevel & MESSAGE_LEVEL_BIT) != 0) {
            // get the message key
            String key = e.getKey();
            Object[] args = e.getArgs();
            // prepend word "message"
            Object[] newargs = new Object[args.length + 1];

            newargs[0] = Messages.getString("message");
            System.arraycopy(args, 0, newargs, 1, args.length);

            // find proper phrase in property file and fill in parameters
            String errorPhrase = Messages.getFormattedString(key, newargs);

            // output the message
            if (errorPhrase != null) {
                print(errorPhrase);
            } else {
                print(e.getMessage());
            }
        }
    }

    /**
     * Writes unconditionally. Callers apply the level filtering.
     */
    private void print(String s) {
        output.println(s);
    }

    public boolean hasErrors() {
        return errorsFound || errorCount > 0;
    }
}
