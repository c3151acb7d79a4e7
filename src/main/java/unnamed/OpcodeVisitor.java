/*
 * Maps each object to a one-byte code through ObjectVisitor.dispatch. Most kinds get a constant.
 * Rectangle and Ellipse switch to a second code with the 0x80 bit set when their two dimensions
 * are equal, and attributes return their own type field unchanged.
 */
package unnamed;

	public class OpcodeVisitor extends ObjectVisitor {

		/**
		 * Element
		 */
		public int visit(final Rectangle object) {
			// A 10-by-10 rectangle gives 0xA4 and a 10-by-20 one gives 0x24.
			return object.getWidth() == object.getHeight() ? 0xA4 : 0x24;
		}
		public int visit(final ConnectedLineSet object) { return 0x28; }
		public int visit(final Path object) { return 0x28; }

		public int visit(final Svg object) { return 0x2E; }
		public int visit(final Group2 object) { return 0x30; }

		public int visit(final Image object) { return 0x2A; }
		public int visit(final ForeignObjectElement object) { return 0x2C; }
		public int visit(final TextNode object) { return 0x32; }
		public int visit(final TSpan object) { return 0x20; }

		public int visit(final SwitchGroup object) { return 0xB0; }

		/**
		 * Radii 5 and 5 give 0xA2; radii 5 and 8 give 0x22.
		 */
		public int visit(final Ellipse object) { return object.getRadiusX() == object.getRadiusY() ? 0xA2 : 0x22 ; }
		
		/**
		 * Behavior
		 */
		public int visit(final AnimateValues object) { return 0x01; }
		public int visit(final Audio object) { return 0x03; }
		public int visit(final Hyperlink object) { return 0x09; }
		public int visit(final CustomAction object) { return 0x05; }
		public int visit(final TimingContainer object) { return 0x07; }

		/**
		 * Attributes
		 */
		public int visitAttribute70(final Attribute attribute) { return attribute.type; }
	    /**
	     * The code is the type itself, so an attribute of type 72 encodes as 72 (0x48).
	     */
	    public int visitAttribute72(final Attribute attribute) { return attribute.type; }
	    public int visitAttribute74(final Attribute attribute) { return attribute.type; }
	    public int visitAttribute76(final Attribute attribute) { return attribute.type; }
	    
	    public int visitAttribute64(final Attribute attribute) { return attribute.type; }
	    public int visitAttribute66(final Attribute attribute) { return attribute.type; }
	    public int visitAttribute68(final Attribute attribute) { return attribute.type; }
	    
	    /**
	     * Other
	     */
		public int visit(final Form object) { return 0x60 ; }
		/**
		 * Form, FontFaceSource and CustomTrigger take the consecutive codes 0x60, 0x61 and 0x62.
		 */
		public int visit(final FontFaceSource object) { return 0x61 ; }
		
		public int visit(final CustomTrigger object) { return 0x62 ; }

	}
