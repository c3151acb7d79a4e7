package unnamed;

/**
 * A node that stands in for another record: it takes no room of its own in
 * the written stream and shares its value's place.
 */
public class ValueRecord extends VisualNode
{
    private Object value;

    public ValueRecord(Object value)
    {
        super();
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }
}
