/*
 * Text flow shape with its own text attributes and a child list that takes at most one FlowRegion
 * and one FlowDiv. Each text setter stores the value in the TextAttribute, then calls
 * setAttributeDisabled with false for the matching inheritable attribute. A child passes the
 * VisualObject check and the region or div count check before ContainerSupport adds it to the
 * list.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Flow extends Shape implements Container, TextInterface {

	/**
	 * source control revision identification string
	 */
	public static final String
		revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Flow.java#1 $";
	
	private List children = new Vector();
	private TextAttribute textAttributes;
	/**
	 * regionCount and paraCount count FlowRegion and FlowDiv children; registerChild keeps each at
	 * 0 or 1.
	 */
	private int regionCount;
	private int paraCount = 0;
	private boolean scroll;
	
	public Flow(String id) {
		super(id);
		textAttributes = new TextAttribute();
		regionCount = 0;
		scroll = false;
	}	

	public void setFontWeight(FontWeight fontWeight) {
		textAttributes.setFontWeight(fontWeight);
		setAttributeDisabled(InheritableAttribute.FONT_WEIGHT, false);
	}
	
	public FontWeight getFontWeight() {
		return textAttributes.getFontWeight();
	}

	public void setFontStyle(FontStyle fontStyle) {
		textAttributes.setFontStyle(fontStyle);
		setAttributeDisabled(InheritableAttribute.FONT_STYLE, false);
	}

	public FontStyle getFontStyle() {
		return textAttributes.getFontStyle();
	}

	public void setFontSize(int fontSize) {
		textAttributes.setFontSize(fontSize);
		setAttributeDisabled(InheritableAttribute.FONT_SIZE, false);
	}

	public int getFontSize() {
		return textAttributes.getFontSize(); 
	}
	
	public void setUnit(String unit) {
		textAttributes.setUnit(unit);
		setAttributeDisabled(InheritableAttribute.FONT_SIZE_UNIT, false);
	}

	public String getUnit() {
		return textAttributes.getUnit();
	}
	
	public void setFontFamily(String fontFamily) {
		textAttributes.setFontFamily(fontFamily);
		setAttributeDisabled(InheritableAttribute.FONT_FAMILY, false);
	}

	public String getFontFamily() {
		return textAttributes.getFontFamily();
	}

	public void setTextAnchor(TextDecoration textAnchor) {
		textAttributes.setTextAnchor(textAnchor);
		setAttributeDisabled(InheritableAttribute.TEXT_DECORATION, false);
	}

	public TextDecoration getTextAnchor() {
		return textAttributes.getTextAnchor();
	}	
	
	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public Iterator childIterator() {
		return children.iterator();
	}
	
	/**
	 * Both checks run before ContainerSupport.addChild, so a child that throws in either check is
	 * never added.
	 */
	public void addChild(SceneElement child) {
		checkFlowChild(child);
		registerChild(child);
		ContainerSupport.addChild(child, children, this);
	}

	private void registerChild(SceneElement child) {
		// A second FlowRegion or FlowDiv throws IllegalArgumentException, and any other type
		// throws ClassCastException.
		if(child instanceof FlowRegion) {
			if(regionCount != 0) throw new IllegalArgumentException(
					"Flow can only have one FlowRegion");
			else
			regionCount++;
		}
		else if(child instanceof FlowDiv){
			if(paraCount != 0) throw new IllegalArgumentException(
			"Flow can only have one FlowPara");
			else
			paraCount++;
		}else throw new ClassCastException(
		"Flow can only have FlowRegion and FlowDiv as children");
	}
	
	/**
	 * Case-insensitive; only "scroll" sets the flag and no value clears it. A null argument throws
	 * on toLowerCase.
	 */
	public void setOverflow(String overflow) {
		if(overflow.toLowerCase().equals("scroll")) 
			scroll = true;
	}
	
	public boolean isScroll() {
		return scroll;
	}
	
	public boolean hasRegion() {
		if(regionCount != 0) return true;
		return false;
	}
	
	public boolean hasPara() {
		if(paraCount != 0) return true;
		return false;
	}

	private void checkFlowChild(SceneElement child) {
		if( ((child instanceof VisualObject) == false)){
				throw new ClassCastException("child of Group must be VisualObject");
		}
	}
}
