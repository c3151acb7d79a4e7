/*
 * A command-line argument identified by a fixed name, matched by exact, case-sensitive string
 * equality.
 */
package unnamed;

public class NamedArgument extends RequiredArgument {
    public static final String revisionTag = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/cmdline/NamedArgument.java#1 $";
    
	private String name;

	public NamedArgument(String name) {
		this.name = name;
	}
	
	public boolean matches(String name) {
		// A null argument throws NullPointerException here, while a null stored name simply never
		// matches a non-null argument.
		if (name.equals(this.name)) {
			return true;
			
		} else {
		
			return false;
		}
	}

	public boolean isPresent() {
		return super.isPresent();
	}

	/**
	 * Delegates to RequiredArgument; the name given to this constructor is read only by matches.
	 */
	public String getName() {
		return super.getName();
	}

}
