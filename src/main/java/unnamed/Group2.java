/*
 * Each text setter stores the value in this group's TextAttribute, then calls setAttributeDisabled
 * with false for the matching inheritable attribute. addChild rejects anything that is not a
 * VisualObject with ClassCastException before handing the child, the list and this group to
 * ContainerSupport, which does the adding. Unlike Flow, it takes any number and any kind of visual
 * child.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/** 
 * Container for visual scene elements that carries its own
 * text attributes.
 */

public class Group2 extends Shape 
	implements Container, TextInterface {

	/**
	 * source control revision identification string 
	 */
	public static final String
		revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Group.java#1 $";

	/**
	 * childIterator returns this list's own iterator, so callers walk the current children.
	 */
	private List children = new Vector();
	private TextAttribute textAttributes; 
	
	/**
	 * Text attributes start from the TextInterface defaults.
	 */
	public Group2(String id) {
		super(id);
		textAttributes = new TextAttribute();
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
	 * The type check runs first, so a rejected child never reaches ContainerSupport.
	 */
	public void addChild(SceneElement child) {
		checkChild(child);
		ContainerSupport.addChild(child, children, this);
	}

	private void checkChild(SceneElement child) {
		if( ((child instanceof VisualObject) == false)){
				throw new ClassCastException("child of Group must be VisualObject");
		}
	}
}
