package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * class represents a text node of the svg tree.
 */
public class TextNode extends FlowBlock implements Container {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Text.java#2 $";

    private List children = new Vector();

    /**
     * creates a new Text with an ID, line breaking and indentation settings,
     * and a data string
     */
    public TextNode(
        String id,
        boolean breakBefore,
        float indent,
        boolean breakAfter,
        float spaceAfter,
        String data) {
        super(id, breakBefore, indent, breakAfter, spaceAfter, data);
    }

    /////BEGIN CONTAINER INTERFACE/////////////////////////////
    public boolean hasChildren() {
        return !children.isEmpty();
    }
    public Iterator childIterator() {
        return children.iterator();
    }
    public void addChild(SceneElement element) {
        // A null element is ignored without error, unlike Svg and Switch, where null fails the
        // type check.
        if (element != null) {
            checkChild(element);
            ContainerSupport.addChild(element, children, this);
        }
    }
    private void checkChild(SceneElement element) {
        // Only TSpan children are allowed. Any other element throws ClassCastException before the
        // list changes.
        if (!(element instanceof TSpan)) {
            throw new ClassCastException("child of Text must be TSpan");
        }
    }
    /////END CONTAINER INTERFACE/////////////////////////////
}
