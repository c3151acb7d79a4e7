package unnamed;

/**
 * Pairs a custom action built from an XForms element with the markup of
 * that element. SceneBuilder binds the action to its target form and
 * appends the markup to the form.
 */
public interface ActionHolder {

    /**
     * Returns the action, or null if none was built.
     */
    public CustomAction getAction();

    /**
     * Returns the serialized markup of the element, or null if it could not
     * be serialized.
     */
    public String getMarkup();
}
