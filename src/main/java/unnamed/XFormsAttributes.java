/*
 * Adds five XForms attribute names to those in BaseAttributes: model, submission, ref, x and y.
 */
package unnamed;

public class XFormsAttributes extends BaseAttributes {
    public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/dataformat/xforms/XFormsAttributes.java#1 $";
    public static final String MODEL = "model";
    public static final String SUBMISSION = "submission";
    public static final String REF = "ref";
    public static final String X_ATTR = "x";
    public static final String Y_ATTR = "y";
}
