/*
 * Base for parsed transform attributes. The constructor splits the text on commas and whitespace
 * and parses every token as a Double into values. Each subclass then sets type and checks the
 * count, and create picks the subclass from the type name.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * <code>Transform</code>
 */
public abstract class Transform 
{
	/** version id for tracking source control. */
	public static final String VERSION_ID = "$Id: //depot/main/advancedgraphics/src/net/rim/plazmic/internal/dataformat/svg/Style.java#2 $";
	public static final String SKEW_X = "skewX";
	public static final String SKEW_Y = "skewY";
	public static final String MATRIX = "matrix";
	public static final String ROTATE = "rotate";
	public static final String SCALE = "scale";
	public static final String TRANSLATE = "translate";

	/**
	 * Holds the numbers in input order and is public, so callers can modify it directly.
	 */
	public ArrayList values = null;
	/**
	 * Set by each subclass after super returns; it stays empty until then.
	 */
	public String type = "";
    
	/**
	 * Constructor.
	 */
	public Transform(String transform) 
		throws InvalidAttributeException
	{
		StringTokenizer tokens = null;
		// Runs of commas and whitespace both separate tokens, so "1, 2 3" yields [1.0, 2.0, 3.0].
		// An empty string gives an empty list, which each subclass's count check rejects.
		tokens = new StringTokenizer(transform, ", \t\n\r\f");

		values = new ArrayList();
		
		while (tokens.hasMoreTokens())
		{
			String token = tokens.nextToken().trim();

			try
			{
				// A token such as "1px" fails here, and the failure is rethrown as
				// InvalidAttributeException with the whole original text.
				Double value = new Double(token);
				values.add(value);
			}
			catch (Exception e)
			{
				throw new InvalidAttributeException(e.getMessage(), "transform", transform);
			}
		}
	}

	/**
	 * Create the correct Transform subtype. Also verifies the values.
	 */
	public static Transform create(String type, String transform) 
		throws InvalidAttributeException 
	{
		// A null or unrecognised type returns null rather than throwing. Bad values still throw
		// InvalidAttributeException from the chosen subclass.
		try
		{
			if (type == null)
			{
				return null;
			}
			
			if (type.equals(SKEW_X))
			{
				return new SkewXTransform(type, transform);
			}
			else if (type.equals(SKEW_Y))
			{
				return new SkewYTransform(type, transform);
			}
			else if (type.equals(MATRIX))
			{
				return new MatrixTransform(type, transform);
			}
			else if (type.equals(ROTATE))
			{
				return new RotateTransform(type, transform);
			}
			else if (type.equals(SCALE))
			{
				// "scale" maps to TransformPairParser and "translate" to TransformTripleParser.
				return new TransformPairParser(type, transform);
			}
			else if (type.equals(TRANSLATE))
			{
				return new TransformTripleParser(type, transform);
			}
			else
			{
				return null;
			}
		}
		catch (InvalidAttributeException iae)
		{
			throw iae;
		}
	}
	
	public List getValues()
	{
		return this.values;
	}
	
	public String getType()
	{
		return this.type;
	}
	
	/**
	 * For example "rotate[45.0]", using the list's own formatting.
	 */
	public String toString()
	{
		return getType() + getValues();
	}
}
