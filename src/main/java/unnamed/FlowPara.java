/*
 * A FlowBlock subclass for paragraphs that adds only a name-only constructor and no behaviour of
 * its own.
 */
package unnamed;

/**
 * A paragraph of flowing text.
 */
public class FlowPara extends FlowBlock {
    public static final String revisionTag = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/FlowPara.java#1 $";

    public FlowPara(String name) {
        super(name);
    }
}
