package unnamed;

/**
 * Action built from an XForms submit element: submits the instance named
 * by the submission attribute. The target form is the model, so that
 * SceneBuilder finds the form by it; the submission id is the resource.
 */
public class SubmissionItem extends CustomAction {

    public SubmissionItem(String id, String type, String model, String submission) {
        super(id, type, submission, model);
    }
}
