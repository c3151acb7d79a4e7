package unnamed;

/**
 * A SequenceBranch with no members of its own. An empty one stands for no animation in a hotspot
 * slot.
 */
public class AnyFork extends SequenceBranch {
	/** The revision id identifies this build. */
	public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/mediaengine/model/object/v0_0/AnyFork.java#1 $";
}
