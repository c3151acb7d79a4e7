/*
 * Contract for reading and writing text styling, implemented by TextAttribute, Flow and Group2,
 * together with the default values that TextAttribute starts from.
 */
package unnamed;

public interface TextInterface {
	
	public static final String 
		revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/attributes/TextInterface.java#3 $";

	public static final int defaultFontSize = 12;
	public static final String defaultUnit = "px";
	public static final FontStyle defaultFontStyle = FontStyle.NORMAL;
	public static final FontWeight defaultFontWeight = FontWeight.NORMAL;
	/**
	 * The font family default is null, so no family is named until one is set.
	 */
	public static final String defaultFontFamily = null;

	public static final TextDecoration defaultTextAnchor 
		= TextDecoration.NONE;
	
	void setFontWeight(FontWeight fontWeight);
	void setFontStyle(FontStyle fontStyle);
	void setFontSize(int fontSize);
	void setUnit(String unit);
	void setFontFamily(String fontFamily);
	void setTextAnchor(TextDecoration textAnchor);

	FontWeight getFontWeight();
	FontStyle getFontStyle();
	int getFontSize();
	String getUnit();
	String getFontFamily();
	TextDecoration getTextAnchor();
}
