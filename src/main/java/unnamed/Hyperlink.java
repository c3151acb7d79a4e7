/*
 * Behavior that holds a link target, set once in the constructor and read through getHref.
 */
package unnamed;

public class Hyperlink extends Behavior {

	/**
	 * source control revision identification string 
	 */
	public static final String
		revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/Hyperlink.java#1 $";
	
	private String href;
	
	public Hyperlink(String id, String element, String href) {
		super(id, element);
		this.href = href;
	}
	
	public String getHref() {
		return href;
	}
	
}
