package unnamed;

public class TSpan extends FlowBlock {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/TSpan.java#1 $";

    /**
     * creates a new span with an id, line breaking and indentation settings,
     * an offset x and y, and data
     */
    public TSpan(
        String id,
        boolean breakBefore,
        float indent,
        boolean breakAfter,
        float spaceAfter,
        float offsetX,
        float offsetY,
        String data) {
        super(id, breakBefore, indent, breakAfter, spaceAfter, data);
        // The offsets are applied after the Text constructor has run.
        setOffsetX(offsetX);
        setOffsetY(offsetY);
    }
}
