package unnamed;

import org.w3c.dom.Element;

/**
 * Animation of the visibility attribute: "visible" is 1 and "hidden" 0, and the values change
 * without interpolation. When the animation shows or hides its target for good, the hotspots
 * inside the target are switched on or off with it.
 */
public class AnimateVisibility extends AnimateNumber {

    /** ListRecord actions */
    private static final byte ACTION_OFF = 10;
    private static final byte ACTION_ON = 20;

    public AnimateVisibility(Element e, Environment en) {
        super(e, en);
    }

    protected AnimationFlags getProperty(InternalTarget target, VisualNode node) {
        return AnimationFlags.VISIBILITY;
    }

    protected double[] parseValue(String value, String attributeName)
            throws InvalidAttributeException {
        String visibility = value.trim();
        double result;

        if (visibility.equals("visible")) {
            result = 1;
        } else if (visibility.equals("hidden")) {
            result = 0;
        } else {
            throw new InvalidAttributeException("invalid value", attributeName, value);
        }
        return new double[] { result };
    }

    /**
     * @return 1 unless the target element is hidden
     */
    protected double[] resolveValue(Element targetElement, String attributeName) {
        Boolean visible = AnimationContext.readFlag(targetElement);

        return new double[] { (visible != null && !visible.booleanValue()) ? 0 : 1 };
    }

    protected byte getInterpolation() {
        return Interpolator.CALC_DISCRETE;
    }

    /**
     * When the animation freezes and every given value is the same, a ListRecord turns the
     * hotspots below the target on or off; they are bound to it when the hotspots are built.
     */
    protected void appendActions(SequenceBranch animation, VisualNode node, double[][] values) {
        boolean freeze = (fill != null) && fill.toLowerCase().equals(FILL_FREEZE);
        int given = values.length - (freeze ? 0 : 1);
        double last = values[given - 1][0];

        if (!freeze) {
            return;
        }
        for (int i = 0; i < given; i++) {
            if (values[i][0] != last) {
                return;
            }
        }

        ListRecord actions = new ListRecord(last == 0 ? ACTION_OFF : ACTION_ON);
        reporter.attachAction(node, actions.getHandler());
        animation.addNode(actions);
    }
}
