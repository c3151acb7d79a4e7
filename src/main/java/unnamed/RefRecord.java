package unnamed;

/**
 * Node that shows an external object, such as an image, by reference: the
 * target is catalogued by the encoder and the node keeps its index.
 */
public class RefRecord extends VisualNode
{
    /** The reference: a String (a URI) or the bytes of one. */
    private Object target;

    /**
     * @param target the reference, a String or a byte[]
     * @param x left edge
     * @param y top edge
     */
    public RefRecord(Object target, int x, int y)
    {
        super();
        this.target = target;
        setFlags(x);
        setCap(y);
    }

    public Object getTarget()
    {
        return target;
    }

    public void setTarget(Object target)
    {
        this.target = target;
    }
}
