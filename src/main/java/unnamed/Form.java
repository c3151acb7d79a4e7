/*
 * Scene element holding a form's markup text, which can be set whole or built up by appending;
 * both paths reject null. The id-only constructor leaves the markup unset until setMarkup is
 * called.
 */
package unnamed;

public class Form extends SceneElement {
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/mediaengine/model/object/v1_0/Form.java#1 $";
    private String markup;

    public Form(String id) {
        super(id);
    }

    public Form(String id, String name) {
        this(id);
        setMarkup(name);
    }

    public String getMarkup() {
        return this.markup;
    }

    public void setMarkup(String markup) {
        if (markup == null) {
            throw new IllegalArgumentException("form markup string cannot be null");
        }
        this.markup = markup;
    }

    public void appendMarkup(String markup) throws IllegalArgumentException {
        if (markup == null) {
            throw new IllegalArgumentException("attempting to append a null string to a form param");
        }
        if (markup == "") {
            return;
        }
        // Concatenates onto the current markup, so appending "b" to "a" gives "ab".
        this.markup = new StringBuffer().append(this.markup).append(markup).toString();
    }
}
