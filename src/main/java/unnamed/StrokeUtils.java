package unnamed;

/**
 * Utility class for stroke related methods.
 */
public class StrokeUtils {
    public static final String ID = "$Id: //depot/projects/workshop/3.0/src/com/example/vectorkit/internal/converter/svgtopme/StrokeUtils.java#1 $";

    /**
     * Generate the corresponding lineCap constant based on the given
     * svg lineCap constant string
     *
     * @param lineCap the string we want to generate the constant from
     * @return the constant corresponding to the string value
     */
    public static final int parseLineCap(String lineCap) {
        // "butt" and any unrecognized name map to 1; lineCap must not be null.
        int lineCapConstant = 1;
        if (lineCap.equals("butt")) {
            lineCapConstant = 1;
        } else if (lineCap.equals("round")) {
            lineCapConstant = 2;
        } else if (lineCap.equals("square")) {
            lineCapConstant = 3;
        }
        return lineCapConstant;
    }

    /**
     * Generate the corresponding lineJoin constant based on the given
     * svg lineJoin constant string
     *
     * @param lineJoin the string we want to generate the constant from
     * @return the constant corresponding to the string value
     */
    public static final int parseLineJoin(String lineJoin) {
        // Unrecognized names fall back to 1, the same as "miter"; lineJoin must not be null.
        int lineJoinConstant = 1;
        if (lineJoin.equals("bevel")) {
            lineJoinConstant = 3;
        } else if (lineJoin.equals("miter")) {
            lineJoinConstant = 1;
        } else if (lineJoin.equals("round")) {
            lineJoinConstant = 2;
        }
        return lineJoinConstant;
    }
}
