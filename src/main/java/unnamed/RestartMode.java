/*
 * Holds the three restart modes as shared instances; fromString maps restart attribute text to one
 * of them.
 */
package unnamed;

public class RestartMode {
    public final static RestartMode ALWAYS =
        new RestartMode("always");
    public final static RestartMode WHEN_NOT_ACTIVE =
        new RestartMode("whenNotActive");
    public final static RestartMode NEVER =
        new RestartMode("never");

    private final String value;

    private RestartMode(String id) {
        value = id;
    }

    public String getValue() {
        return value;
    }

    public static RestartMode fromString(String text) {
        RestartMode mode = null;

        // Null, or any text other than the three exact values, gives a null mode.
        if (text != null) {
            if (text.equals("always")) {
                mode = ALWAYS;
            } else if (text.equals("whenNotActive")) {
                mode = WHEN_NOT_ACTIVE;
            } else if (text.equals("never")) {
                mode = NEVER;
            }
        }

        return mode;
    }
}
