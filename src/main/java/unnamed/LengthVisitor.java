/*
 * Returns a fixed number for each kind of object reached through ObjectVisitor.dispatch, without
 * reading the object's fields. Calling dispatch on a Rectangle gives 19 and on a TimingContainer
 * gives 5, whatever their contents.
 */
package unnamed;

	public class LengthVisitor extends ObjectVisitor {

		/**
		 * Element
		 */
		public int visit(final Rectangle object) { return 19; }
		/**
		 * ConnectedLineSet and Path share 21, and Svg and TextNode give the same value.
		 */
		public int visit(final ConnectedLineSet object) { return 21; }
		public int visit(final Path object) { return 21; }

		public int visit(final Svg object) { return 21; }
		public int visit(final Group2 object) { return 19; }

		public int visit(final Image object) { return 22; }
		public int visit(final ForeignObjectElement object) { return 23; }
		public int visit(final TextNode object) { return 21; }
		public int visit(final TSpan object) { return 22; }

		public int visit(final SwitchGroup object) { return 19; }

		public int visit(final Ellipse object) { return 19 ; }
		
		/**
		 * Behavior
		 */
		public int visit(final AnimateValues object) { return 30; }
		public int visit(final Audio object) { return 18; }
		public int visit(final Hyperlink object) { return 12; }
		public int visit(final CustomAction object) { return 14; }
		public int visit(final TimingContainer object) { return 5; }

		/**
		 * Attributes
		 */
		public int visitAttribute70(final Attribute object) { return 6; }
	    /**
	     * dispatchAttribute picks these methods from Attribute.type, so an attribute of type 72
	     * always yields 8 and one of type 64 yields 12.
	     */
	    public int visitAttribute72(final Attribute object) { return 8; }
	    public int visitAttribute74(final Attribute object) { return 6; }
	    public int visitAttribute76(final Attribute object) { return 4; }
	    
	    public int visitAttribute64(final Attribute object) { return 12; }
	    public int visitAttribute66(final Attribute object) { return 7; }
	    public int visitAttribute68(final Attribute object) { return 9; }
	    
	    /**
	     * Other
	     */
		public int visit(final Form object) { return 12 ; }
		/**
		 * These three kinds are reached through dispatch's branches outside the visual, behavior
		 * and attribute groups.
		 */
		public int visit(final FontFaceSource object) { return 9 ; }
		
		public int visit(final CustomTrigger object) { return 3 ; }
		
	}
