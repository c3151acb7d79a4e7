package unnamed;

import java.awt.Color;

/**
 * The converted media document: the root of the visual tree, the root of
 * the sequence tree, its size, title, description and background colour.
 */
public class MediaDocument
{
    /** Document width. */
    private int width;

    /** Document height. */
    private int height;

    /** Root of the visual tree. */
    private VisualNode root = null;

    /** Root of the sequence tree, the entry point of the document. */
    private SequenceNode sequence = null;

    private String title = null;

    private String description = null;

    private Color backgroundColor = null;

    /**
     * Creates a new document of the given size.
     * @param width of the document
     * @param height of the document
     */
    public MediaDocument(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public void setRoot(VisualNode root)
    {
        this.root = root;
    }

    public void setSequence(SequenceNode sequence)
    {
        this.sequence = sequence;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setBackgroundColor(Color color)
    {
        this.backgroundColor = color;
    }

    /**
     * The first of the two size words of the document header: the width.
     */
    public int getFormatVersion()
    {
        return width;
    }

    /**
     * The second of the two size words of the document header: the height.
     */
    public int getDocumentSize()
    {
        return height;
    }

    /**
     * The title, or "" if none was set; the encoder writes it as a string.
     */
    public String getTitle()
    {
        return (title != null) ? title : "";
    }

    /**
     * The description, or "" if none was set.
     */
    public String getDescription()
    {
        return (description != null) ? description : "";
    }

    /**
     * The root of the visual tree.
     */
    public Object getRootObject()
    {
        return root;
    }

    /**
     * The root of the sequence tree, where playing starts.
     */
    public Object getEntryObject()
    {
        return sequence;
    }

    /**
     * The background colour, black if none was set.
     */
    public Color getContent()
    {
        return (backgroundColor != null) ? backgroundColor : Color.black;
    }
}
