/*
 * Custom action with no resource whose target form id must be given. A null or empty id is
 * rejected after the super call, which Java requires to come first.
 */
package unnamed;

public class SubmitAction extends CustomAction {
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/mediaengine/model/object/v1_0/behavior/FormReset.java#1 $";

    public SubmitAction(String id, String type, String formId) {
        super(id, type, null, formId);
        if (formId == null || formId == "") {
            throw new IllegalArgumentException("target form for a submission action cannot be null or the empty string");
        }
    }
}
