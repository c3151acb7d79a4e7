package unnamed;

/**
 * Defines the standard argument labels for the command line tools.
 */
public interface StdArgumentLabels {
    public final static String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/cmdline/StdArgumentLabels.java#2 $";

    // the following constants are the standard label/value-pairs
    public static final String HELP = "help"; // for help screen

    public static final String VERSION = "version"; // for version screen

    public static final String LOGFILE = "logfile"; // path of log file

    public static final String OUTPUT = "o"; // path of output file

    public static final String PROFILE = "p"; // output performance profile data

    public static final String ERRORLEVEL = "errorlevel"; // error printing level

    public static final String SPLIT_CONCAVE = "splitconcave"; // polygon preprocessing

    public static final String NO_SPLIT_CONCAVE = "nosplitconcave"; // polygon preprocessing

    public static final String SPLIT_COMPLEX = "splitcomplex"; // polygon preprocessing

    public static final String NO_SPLIT_COMPLEX = "nosplitcomplex"; // polygon preprocessing

    public static final String SPLIT_POLYGONS = "splitpolygons"; // polygon preprocessing

    public static final String NO_SPLIT_POLYGONS = "nosplitpolygons"; // polygon preprocessing

    public static final String PMB = "pmb"; // generate PMB output file

    public static final String OUTPUT_ENCODING = "outputencoding";

    public static final String BGCOLOR = "bgcolor"; // image background color

    public static final String ERRORS = "errors"; // log errors

    public static final String WARNINGS = "warnings"; // log warnings

    public static final String MESSAGES = "messages"; // log messages

    public static final String PME = "pme"; // generate PME output file.

    public static final String NO_VERSION = "noversion"; // output file
}
