package unnamed;

import java.util.Iterator;
import java.util.Vector;

public class Group extends Primitive
{
    /***********************************************************************
     * This is the revision ID string that will show up in object files.
     * It can be used to find out what revision of the code a particular
     * binary or .java file corresponds to.  Just do a strings on the binary,
     * and grep for revisionId.
     */
     public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/vectorkit/internal/mediaengine/model/object/v0_0/Group.java#1 $";

    /**
     * CHILD_NONE equals CHILD_DEFAULT (-2), so the two cannot be told apart by value.
     */
    public final static int CHILD_DEFAULT = -2;
    public final static int CHILD_ALL     = -1;
    public final static int CHILD_UNKNOWN = -3;
    public final static int CHILD_NONE    = -2;
    
    private Vector children = new Vector();

    private boolean closed;
    private int currentChild;
    private boolean smooth;

    /**
     * Creates a new instance of Group
     */
    public Group() {
        setCurrentChild(Group.CHILD_DEFAULT);
        this.closed = false;
    }

    /**
     * Get the index of the current visible child
     * @return Index of current child if positive, or Group.CHILD_ALL or Group.CHILD_NONE if negative
     */
    public int getCurrentChild() {
        return currentChild;
    }
        
    /**
     * Update which child is currently visible
     * @param n Index of current child if positive or Group.CHILD_ALL or Group.CHILD_NONE if negative
     */
    public void setCurrentChild(int n) throws IllegalArgumentException {
        // Any non-negative index is accepted without checking it against the child count. Values
        // of -4 and below are rejected.
        if (n >= 0 || n == CHILD_ALL || n == CHILD_DEFAULT || n == CHILD_UNKNOWN)
        {
            currentChild = n;
        } else {
            throw new IllegalArgumentException("currentChild: " + n +" is not valid. (5)");
        }
    }

    /**
     * Add a child to this group
     */
    public void addChild(VisualNode vn) {
        children.add(vn);
    }

    /**
     * Get a particular child by its index in this group.  It will be the same
     * index used by setCurrentChild().
     */
    public VisualNode getChild(int index) throws IndexOutOfBoundsException
    {
        // Vector.get throws ArrayIndexOutOfBoundsException for a bad index. It is rethrown as a
        // plain IndexOutOfBoundsException with the index in the message.
        try {
            return (VisualNode)children.get(index);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IndexOutOfBoundsException("index " + index + " is out of range. (7)");
        }
    }
    
    /**
     * Get an iterator for the children of this group
     */
    public Iterator getChildren() {        
        return children.iterator();
    }

    /**
     * Get the number of child nodes in this group
     */
    public int getChildCount() {
        return children.size();
    }

    /**
     * Return true if the shapes of this group are drawn smooth.
     */
    public boolean isSmooth() {
        return smooth;
    }

    /**
     * Set whether the shapes of this group are drawn smooth.
     */
    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    /**
     * Return true if this group has been closed.
     */
    public boolean isClosed() {
        return closed;
    }

    /**
     * Close to marked that this node is complete, with all
     * of its children added.
     */
    public void close() {
        closed = true;
    }
}
