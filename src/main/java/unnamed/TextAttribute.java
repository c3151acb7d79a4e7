/*
 * Holder of text styling values that starts from the defaults declared in TextInterface; font
 * weight and style reject null with NullPointerException, while the other setters store any value.
 */
package unnamed;

public class TextAttribute implements TextInterface {
	/**
	 * source control revision identification string
	 */
	public static final String
		revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/attributes/TextAttribute.java#1 $";
	
	private FontWeight fontWeight;
	private FontStyle fontStyle;
	private int fontSize;
	private String unit;
	private String fontFamily;
	private TextDecoration textAnchor;
	
	/**
	 * Starts at size 12 in px, normal style and weight, no font family, and TextDecoration.NONE as
	 * the anchor.
	 */
	public TextAttribute() {
		this.fontWeight = defaultFontWeight;
		this.fontStyle = defaultFontStyle;
		this.fontSize = defaultFontSize;
		this.unit = defaultUnit;
		this.fontFamily = defaultFontFamily;
		this.textAnchor = defaultTextAnchor;
	}

	public void setFontWeight(FontWeight fontWeight) {
		if(fontWeight != null) 
			this.fontWeight = fontWeight;
		else
			throw new NullPointerException("font weight");
	}
	
	public void setFontStyle(FontStyle fontStyle) {
		if(fontStyle != null) 
			this.fontStyle = fontStyle;
		else
			throw new NullPointerException("font style");
	}
	
	/**
	 * Stored without a range check, so zero or negative sizes are kept.
	 */
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}
	
	public void setTextAnchor(TextDecoration textAnchor) {
		this.textAnchor = textAnchor;
	}
	
	public FontWeight getFontWeight() {
		return fontWeight;
	}

	public FontStyle getFontStyle() {
		return fontStyle;
	}

	public int getFontSize() {
		return fontSize;
	}

	public String getUnit() {
		return unit;
	}
	
	public String getFontFamily() {
		return fontFamily;
	}
	
	public TextDecoration getTextAnchor() {
		return textAnchor;
	}
}
