package unnamed;

/**
 * Plays the referenced sound. Flag A asks for looping, flag B for a notification when it ends.
 */
public class FlagRecord extends SequenceNode {

    private String value;

    private boolean loop;

    private boolean notify;

    public FlagRecord(String value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean isFlagA() {
        return loop;
    }

    public boolean isFlagB() {
        return notify;
    }
}
