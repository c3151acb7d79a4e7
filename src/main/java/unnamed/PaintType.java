package unnamed;

public class PaintType
{
	private String label;

	public static final PaintType SOLID = new PaintType("solid");
	public static final PaintType GRADIENT = new PaintType("gradient");
	public static final PaintType PATTERN = new PaintType("pattern");
	public static final PaintType NONE = new PaintType("none");
	/** The solid colour type under the name the writers use. */
	public static final PaintType COLOR = SOLID;

	/**
	 * The private constructor limits instances to the four constants, so types can be compared
	 * with ==.
	 */
	private PaintType(String p_label)
	{
		label = p_label;
	}

	public String toString()
	{
        return label;
	}
}
