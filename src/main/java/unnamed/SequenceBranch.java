package unnamed;

import java.util.Iterator;
import java.util.Vector;

/**
 * animation branch
 */
public abstract class SequenceBranch extends SequenceNode {
     public static final String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/mediaengine/model/object/v0_0/SequenceBranch.java#1 $";

    private Vector children = new Vector();

    /**
     * Add a child node.
     * 
     * @param node child node, must be of type SequenceNode
     */
    public void addNode(SequenceNode node) {
        children.add(node);
        node.parent = this;
    }

    /**
     * Get a child node at index i.
     * 
     * @param i node index
     * @exception IndexOutOfBoundsException
     * @return child node
     */
    public SequenceNode getNode(int i) throws IndexOutOfBoundsException {
        try {
            return (SequenceNode) children.get(i);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IndexOutOfBoundsException("index " + i + " is out of range. (35)");
        }
    }

    /**
     * Get the iterator of the children.
     * 
     * @return children iterator
     */
    public Iterator iterator() {
        return children.iterator();
    }

    /**
     * get the number of children
     * 
     * @return number of children
     */
    public int size() {
        return children.size();
    }
}
