/*
 * Base node of the visual model. It keeps an x and y pair in flags and cap, plus an alpha, a
 * visibility flag, and a running list of drawing and transform commands. Each command method
 * appends an integer type code to commandTypes and its arguments to commandArgs. The shift methods
 * also move the stored offsets.
 */
package unnamed;

import java.io.Serializable;
import java.util.Vector;

public abstract class VisualNode implements ObjectConstants, Serializable {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/mediaengine/model/object/v0_0/VisualNode.java#1 $";

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_NONE = 0;

    /**
     * HotspotSupport writes x and y positions into flags and cap.
     */
    private int flags;
    private int cap;
    private int commandCount;
    private int alpha = 255;
    /**
     * Not index-aligned with commandArgs, because addCurve appends three arguments for one type
     * code.
     */
    private Vector commandTypes = new Vector();
    private Vector commandArgs = new Vector();
    private boolean dirty;
    private boolean hasMatrix;
    private boolean visible;
    private double offsetX;
    private double offsetY;

    public VisualNode() {
        flags = 0;
        cap = 0;
        visible = true;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void setAlpha(int alpha) {
        // Only values below 255 are stored and mark the node dirty; 255 or more is ignored, so
        // alpha cannot go back up to 255 once lowered.
        if (alpha < 255) {
            this.alpha = alpha;
            setDirty(true);
        }
    }

    public int getAlpha() {
        return alpha;
    }

    public void shiftX(double num) {
        offsetX += num;
        commandTypes.add(new Integer(0));
        commandArgs.add(new Double(num));
        commandCount++;
    }

    public void shiftY(double num) {
        offsetY += num;
        commandTypes.add(new Integer(1));
        commandArgs.add(new Double(num));
        commandCount++;
    }

    /**
     * Moves both offsets by the same amount: shiftXY(4) after offsets (1, 2) gives (5, 6).
     */
    public void shiftXY(double num) {
        offsetX += num;
        offsetY += num;
        commandTypes.add(new Integer(2));
        commandArgs.add(new Double(num));
        commandCount++;
    }

    public void addArc(double num) {
        commandTypes.add(new Integer(3));
        commandArgs.add(new Double(num));
        commandCount++;
    }

    public void addLine(double num) {
        commandTypes.add(new Integer(4));
        commandArgs.add(new Double(num));
        commandCount++;
    }

    public void addQuad(double num) {
        commandTypes.add(new Integer(5));
        commandArgs.add(new Double(num));
        commandCount++;
    }

    public void addClose(double num) {
        commandTypes.add(new Integer(6));
        commandArgs.add(new Double(num));
        commandCount++;
    }

    public void addCurve(double xVal, double yVal, double kappa) {
        commandTypes.add(new Integer(7));
        commandArgs.add(new Double(xVal));
        commandArgs.add(new Double(yVal));
        commandArgs.add(new Double(kappa));
        commandCount++;
    }

    public void addRotation(double num) {
        commandTypes.add(new Integer(8));
        commandArgs.add(new Double(num));
        commandCount++;
    }

    public void addScale(double num) {
        commandTypes.add(new Integer(9));
        commandArgs.add(new Double(num));
        commandCount++;
    }

    public void addTransform(double[] matrix) {
        // A 6-entry matrix, or a longer one whose entries 6, 7 and 8 are 0, 0 and 1, gets code 11;
        // any other gets 12. The count is set to 1, not incremented, and the array is stored by
        // reference.
        if (matrix.length == 6) {
            commandTypes.add(new Integer(11));
        } else {
            if ((matrix[6] == 0) && (matrix[7] == 0) && (matrix[8] == 1)) {
                commandTypes.add(new Integer(11));
            } else {
                commandTypes.add(new Integer(12));
            }
        }
        commandCount = 1;
        commandArgs.add(matrix);
        hasMatrix = true;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int num) {
        flags = num;
    }

    public int getCap() {
        return cap;
    }

    public void setCap(int num) {
        cap = num;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean show) {
        visible = show;
    }

    /**
     * Scales 0..1 to 0..255 with Math.round: 0.5f gives 128 and 1f gives 255.
     */
    public int toByteAlpha(float value) {
        return Math.round((value * (float)255));
    }

    /**
     * The cast truncates toward zero: 2.7 gives 2 and -2.7 gives -2.
     */
    public int getOffsetX() {
        return (int)offsetX;
    }

    public int getOffsetY() {
        return (int)offsetY;
    }

    public void setOffsetX(int x) {
        offsetX = x;
    }

    public void setOffsetY(int y) {
        offsetY = y;
    }
}
