/*
 * Command-line argument that matches one exact, case-sensitive string. getName reports that string
 * only after the base class marks the argument present, and null otherwise.
 */
package unnamed;

public class MultiFlag extends Argument {
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/cmdline/MultiFlag.java#1 $";
    private String value;

    public MultiFlag(String value) {
        this.value = value;
    }

    public boolean matches(String arg) {
        return arg.equals(this.value);
    }

    public boolean isPresent() {
        return super.isPresent();
    }

    public String getName() {
        return isPresent() ? this.value : null;
    }
}
