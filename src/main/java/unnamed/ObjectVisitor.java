/*
 * Declares one int-returning visit method per object kind and a dispatch that selects among them
 * by runtime type, so subclasses such as LengthVisitor and OpcodeVisitor compute a number per
 * object without their own type checks. dispatch first sorts the object into a group
 * (VisualObject, Behavior, Attribute, or one of three standalone types), then tests concrete types
 * in a fixed order. Attributes are routed further by their numeric type field. Any type not
 * covered throws a RuntimeException instead of returning a default.
 */
package unnamed;

	public abstract class ObjectVisitor {

		/**
		 * Element
		 */
		abstract public int visit(final Rectangle object) throws Exception;
		abstract public int visit(final ConnectedLineSet object) throws Exception;
		abstract public int visit(final Path object) throws Exception;

		abstract public int visit(final Svg object) throws Exception;
		abstract public int visit(final Group2 object) throws Exception;

		abstract public int visit(final Image object) throws Exception;
		abstract public int visit(final ForeignObjectElement object) throws Exception;
		abstract public int visit(final TextNode object) throws Exception;
		abstract public int visit(final TSpan object) throws Exception;

		abstract public int visit(final SwitchGroup object) throws Exception;

		abstract public int visit(final Ellipse object) throws Exception ;
		
		/**
		 * Behavior
		 */
		abstract public int visit(final AnimateValues object) throws Exception;
		abstract public int visit(final Audio object) throws Exception;
		abstract public int visit(final Hyperlink object) throws Exception;
		abstract public int visit(final CustomAction object) throws Exception;
		abstract public int visit(final TimingContainer object) throws Exception;

		/**
		 * Attributes
		 */
		abstract public int visitAttribute70(final Attribute object) throws Exception;
		abstract public int visitAttribute72(final Attribute object) throws Exception;
	    abstract public int visitAttribute74(final Attribute object) throws Exception;
	    abstract public int visitAttribute76(final Attribute object) throws Exception;
	    
	    abstract public int visitAttribute64(final Attribute object) throws Exception;
	    abstract public int visitAttribute66(final Attribute object) throws Exception;
	    abstract public int visitAttribute68(final Attribute object) throws Exception;
	    
	    /**
	     * Other
	     */
		abstract public int visit(final Form object) throws Exception;
		abstract public int visit(final FontFaceSource object) throws Exception;
		
		abstract public int visit(final CustomTrigger object) throws Exception;
		
		/**
		 * Calls the visit method that matches the runtime type of the object.
		 */
		public int dispatch(final Object object) throws Exception {
			// The first matching instanceof wins, so a subtype has to be tested before any listed
			// supertype.
			if (object instanceof VisualObject) {
				if (object instanceof Rectangle) {
					return this.visit((Rectangle)object);
				} else if (object instanceof Group2) {
					return this.visit((Group2)object);
				} else if (object instanceof Svg) {
					return this.visit((Svg)object);
				} else if (object instanceof TextNode) {
					return this.visit((TextNode)object);
				} else if (object instanceof TSpan) {
					return this.visit((TSpan)object);
				} else if (object instanceof Polygon) {
					return this.visit((Polygon)object);
				} else if (object instanceof Polyline) {
					return this.visit((Polyline)object);
				} else if (object instanceof Path) {
					return this.visit((Path)object);
				} else if (object instanceof Ellipse) {
					return this.visit((Ellipse)object);
				} else if (object instanceof ForeignObjectElement) {
					return this.visit((ForeignObjectElement)object);
				} else if (object instanceof Image) {
					return this.visit((Image)object);
				} else if (object instanceof SwitchGroup) {
					return this.visit((SwitchGroup)object);
				} else {
					// A new VisualObject kind needs both a branch here and an abstract visit
					// method, or it ends up here.
					throw new RuntimeException("unknown visual object: " + object);
				}
			} else if (object instanceof Behavior) {
				if (object instanceof AnimateValues) {
					return this.visit((AnimateValues)object);
				} else if (object instanceof Audio) {
					return this.visit((Audio)object);
				} else if (object instanceof Hyperlink) {
					return this.visit((Hyperlink)object);
				} else if (object instanceof SubmissionItem) {
					return this.visit((SubmissionItem)object);
				} else if (object instanceof SubmitAction) {
					return this.visit((SubmitAction)object);
				} else if (object instanceof TimingContainer) {
					return this.visit((TimingContainer)object);
				} else {
					throw new RuntimeException("unknown behavior object: " + object);
				}
			} else if (object instanceof Attribute) {
				// Attributes are told apart by their numeric type field, not by their class.
				return this.dispatchAttribute((Attribute) object);
			} else if (object instanceof Form) {
				return visit((Form) object);
			} else if (object instanceof FontFaceSource) {
				return visit((FontFaceSource) object);
			} else if (object instanceof CustomTrigger) {
				return visit((CustomTrigger) object);
			} else {
				// Null also ends here, because instanceof is false for null, giving the message
				// "unknown object: null".
				throw new RuntimeException("unknown object: "+object);
			}
		}
		
		/**
		 * Calls the visitAttribute method whose number equals Attribute.type, so type 72 calls
		 * visitAttribute72. Only 64, 66, 68, 70, 72, 74 and 76 are accepted, and any other value
		 * throws. Exceptions from the visit methods pass out unchanged.
		 */
		public int dispatchAttribute(final Attribute attribute) throws Exception {
			switch(attribute.type) {
				case 76:
					return this.visitAttribute76(attribute);
				case 68:
				    return this.visitAttribute68(attribute);
				case 66:
				    return this.visitAttribute66(attribute);
				case 72:
				    return this.visitAttribute72(attribute);
				case 64:
				    return this.visitAttribute64(attribute);
				case 70:
				    return this.visitAttribute70(attribute);
			    case 74:
				    return this.visitAttribute74(attribute);
			    default:
			        throw new RuntimeException("unknown attribute object: " + attribute);
			}
		}

	}
