package unnamed;

/**
 * SequenceNode - a node in an animation sequence.
 *
 */
public abstract class SequenceNode implements ObjectConstants {
    public final static String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/mediaengine/model/object/v0_0/SequenceNode.java#1 $";

    // parent node
    public SequenceBranch parent = null;

}
