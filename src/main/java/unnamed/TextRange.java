package unnamed;

/**
 * A run of characters in a text object, given by its first character and
 * its length; TextObject pairs each range with one of its colours.
 */
public class TextRange
{
    private int start;

    private int length;

    public TextRange(int start, int length)
    {
        this.start = start;
        this.length = length;
    }

    public int getStart()
    {
        return start;
    }

    public int getLength()
    {
        return length;
    }
}
