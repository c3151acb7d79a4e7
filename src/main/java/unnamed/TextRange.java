package unnamed;

/**
 * A run of characters in a text object; TextObject holds an array of them.
 */
public class TextRange
{
}
