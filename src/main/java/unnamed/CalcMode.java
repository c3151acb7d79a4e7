/*
 * Holds the four interpolation modes as shared instances compared by identity. fromString turns
 * calcMode attribute text into one of them.
 */
package unnamed;

public class CalcMode {
    public final static CalcMode LINEAR =
        new CalcMode("linear");
    public final static CalcMode DISCRETE =
        new CalcMode("discrete");
    public final static CalcMode CUBIC =
        new CalcMode("cubic");
    public final static CalcMode PACED =
        new CalcMode("paced");

    private final String value;

    private CalcMode(String id) {
        value = id;
    }

    public String toString() {
        return value;
    }

    /*
    * Maps a calcMode attribute value to its mode; "spline" maps to
    * CUBIC. Unknown or missing values yield null.
    */

    public static CalcMode fromString(String mode) {
        CalcMode calcMode = null;

        if (mode == null) {
            return calcMode;
        }

        // Matching is exact and case-sensitive, so "Linear" or "cubic" gives null.
        if (mode.equals("linear")) {
            calcMode = LINEAR;
        } else if (mode.equals("discrete")) {
            calcMode = DISCRETE;
        } else if (mode.equals("spline")) {
            calcMode = CUBIC;
        } else if (mode.equals("paced")) {
            calcMode = PACED;
        }

        return calcMode;
    }
}
