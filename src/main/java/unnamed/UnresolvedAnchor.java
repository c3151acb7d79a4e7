package unnamed;

/**
 * Holds an anchor id together with its target and node
 * until the anchor reference can be resolved.
 */
public class UnresolvedAnchor {
	
	/**
	 * source control revision identification string
	 */
	public static final String 
		revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/svgtopme_383/UnresolvedAnchor.java#2 $";

	/**
	 * Set once by the constructor with no setters, so the holder never changes after creation. No
	 * value is checked for null.
	 */
	private String anchorId;
	private BaseTrigger target; 
	private SceneElement node;
		
	public UnresolvedAnchor(String anchorId, BaseTrigger target, SceneElement node) {
		this.anchorId = anchorId;
		this.target = target;
		this.node = node;
	}
	
	public String getAnchorId() {
		return anchorId;
	}
	
	public BaseTrigger getTarget() {
		return target;
	}

	public SceneElement getNode() {
		return node;
	}
}
