package unnamed;

/**
* Class that defines a text element, which may contain information
* like title and description elements
* 
*/
public class DescriptionElement extends SceneElement {
    /**
     * Content of a desc or title element; SceneBuilder copies it into a scene parameter.
     */
    public String text;

    private final SceneBuilder owner;

    public DescriptionElement (SceneBuilder parentBuilder, String name, String value) { 
        super (name);
        owner = parentBuilder;
        text = value;
    }
}
