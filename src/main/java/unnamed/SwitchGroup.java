package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * switch group holding visual node children, one of which is selected for
 * display.
 */
public class SwitchGroup
    extends Shape
    implements Container, TextInterface {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/SwitchGroup.java#2 $";

    /**
     * holds a list of visual node children
     */
    private List children = new Vector();

    /**
     * the child that is displayed
     */
    private VisualObject selectedChild;

    /**
     * the name of the child that is displayed
     */
    private String selectedName;

    /**
     * text styling attributes common to text containers
     */
    private TextAttribute styling = new TextAttribute();
    /**
     * map of nodes by id
     */
    private Map childrenById = new HashMap();

    /**
     * uses an id of element
     */
    public SwitchGroup(String id) {
        // selectedName and selectedChild are kept separately. Setting one never changes the other.
        super(id);
        selectedName = null;
    }

    public void selectChild(VisualObject child) {
        // contains compares with equals. A child not yet present is appended and selected without
        // the type check or the ContainerSupport.addChild call that addChild uses.
        if (children.contains(child)) {
            selectedChild = child;
        } else {
            // the child isn't found in this switch so we must add
            // it as a child
            children.add(child);
            selectedChild = child;
            // The id map is keyed by getName(). A later child with the same name replaces the
            // earlier map entry, while both stay in the list.
            childrenById.put(child.getName(), child);

        }
    }

    public void setSelectedName(String name) {
    	this.selectedName = name;
    }
    
    public String getSelectedName() {
    	return selectedName;
    }
    	
    public VisualObject getSelectedChild() {
        return selectedChild;
    }

    /////BEGIN TEXTSTYLING INTERFACE/////////////////////////////////////////////
    /**
     * sets the font weight property
     */
    public void setFontWeight(FontWeight weight) {
        styling.setFontWeight(weight);
        // Same pattern as every text setter here: store the value in styling and pass false to
        // setAttributeDisabled for that attribute.
        setAttributeDisabled(InheritableAttribute.FONT_WEIGHT, false);
    }
    /**
     * Gets the fontWeight attribute of this object
     */
    public FontWeight getFontWeight() {
        return styling.getFontWeight();
    }
    /**
     * Sets the font style property
     */
    public void setFontStyle(FontStyle style) {
        styling.setFontStyle(style);
        setAttributeDisabled(InheritableAttribute.FONT_STYLE, false);
    }
    /**
     * Gets the fontStyle attribute of this object
     */
    public FontStyle getFontStyle() {
        return styling.getFontStyle();
    }
    /**
     * Sets the font size property
     */
    public void setFontSize(int size) {
        styling.setFontSize(size);
        setAttributeDisabled(InheritableAttribute.FONT_SIZE, false);
    }
    /**
     * Gets the font size attribute of this object
     */
    public int getFontSize() {
        return styling.getFontSize();
    }
    /**
     * Sets the font unit
     */
    public void setUnit(String unit) {
        styling.setUnit(unit);
        setAttributeDisabled(InheritableAttribute.FONT_SIZE_UNIT, false);
    }
    /**
     * Gets the font size unit of measure
     */
    public String getUnit() {
        return styling.getUnit();
    }
    /**
     * Sets the font family property
     */
    public void setFontFamily(String family) {
        styling.setFontFamily(family);
        setAttributeDisabled(InheritableAttribute.FONT_FAMILY, false);
    }
    /**
     * Gets the fontFamily attribute of this object
     */
    public String getFontFamily() {
        return styling.getFontFamily();
    }
    /**
     * Sets the text decoration property
     */
    public void setTextDecoration(TextDecoration decoration) {
        styling.setTextAnchor(decoration);
        setAttributeDisabled(InheritableAttribute.TEXT_DECORATION, false);
    }
    /**
     * Gets the textDecoration attribute of this object
     */
    public TextDecoration getTextDecoration() {
        return styling.getTextAnchor();
    }
    /**
     * The text decoration under its TextInterface name
     */
    public void setTextAnchor(TextDecoration decoration) {
        setTextDecoration(decoration);
    }
    public TextDecoration getTextAnchor() {
        return getTextDecoration();
    }
    /////END TEXTSTYLING INTERFACE/////////////////////////////////////////////
    /////BEGIN CONTAINER INTERFACE/////////////////////////////
    public boolean hasChildren() {
        return !children.isEmpty();
    }
    public Iterator childIterator() {
        return children.iterator();
    }

    /**
     * Returns the child node with the given id, or null if there is no such node.
     * @param id an id to match for
     * @return The matching child node or null
     */
    public SceneElement getChildById(String id) {
        // Null for an unknown id.
        return (SceneElement)childrenById.get(id);
    }

    public void addChild(SceneElement element) {
        // The type check runs first, so a non-VisualObject or null element throws ClassCastException
        // before the list or the map change.
        checkChild(element);
        ContainerSupport.addChild(element, children, this);
        childrenById.put(element.getName(), element);
    }
    private void checkChild(SceneElement element) {
        if (!(element instanceof VisualObject)) {
            throw new ClassCastException("child of SwitchGroup must be VisualObject");
        }
    }
    /////END CONTAINER INTERFACE/////////////////////////////
}
