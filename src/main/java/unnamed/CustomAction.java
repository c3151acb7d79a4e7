/*
 * Abstract behavior that carries a resource string and a target form id alongside the inherited
 * begin triggers. The type string becomes the label, and the restart mode is ALWAYS. Neither field
 * is checked for null here.
 */
package unnamed;

public abstract class CustomAction extends Behavior {
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/mediaengine/model/object/v1_0/behavior/CustomAction.java#1 $";
    private String resource;
    private String targetForm;

    public CustomAction(String id, String type, String resource, String targetFormId) {
        super(id, type);
        setResource(resource);
        setTargetForm(targetFormId);
    }

    public String getResource() {
        return this.resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getTargetForm() {
        return this.targetForm;
    }

    public void setTargetForm(String targetForm) {
        this.targetForm = targetForm;
    }
}
