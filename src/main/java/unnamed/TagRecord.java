package unnamed;

/**
 * Follows a link: the value is the link string.
 */
public class TagRecord extends SequenceNode {

    private String value;

    public TagRecord(String value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
