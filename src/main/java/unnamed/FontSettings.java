/*
 * Holds a text style: a face name, a point size, a level limited to zero or a multiple of ten up
 * to 100, and a set of boolean style switches. The constructor sends every default through the
 * setters, so the null-face fallback and the level check apply from the start. Turning bold or
 * italic on also raises the changed switch, which only a direct setChanged call lowers again.
 */
package unnamed;

////////////////////////////////////////////////////////////////////////////////
// Class: FontSettings
////////////////////////////////////////////////////////////////////////////////

public class FontSettings
{
    public static final String  rcsid = "$Id: //depot/main/advancedgraphics/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/Font.java#0 $";
    /**
     * These are the accepted levels besides zero; setLevel rejects any other integer, so 15 or 110
     * throw IllegalArgumentException.
     */
    public static final int     LEVEL_10                        = 10;
    public static final int     LEVEL_20                        = 20;
    public static final int     LEVEL_30                        = 30;
    public static final int     LEVEL_40                        = 40;
    public static final int     LEVEL_50                        = 50;
    public static final int     LEVEL_60                        = 60;
    public static final int     LEVEL_70                        = 70;
    public static final int     LEVEL_80                        = 80;
    public static final int     LEVEL_90                        = 90;
    public static final int     LEVEL_100                       = 100;
    /**
     * Used both as the starting face and as the replacement whenever setFace receives null, so the
     * face is never null after construction.
     */
    public static final String  DEFAULT_FACE    = "System";
    public static final int     DEFAULT_SIZE    = 12;
    /**
     * Zero is the one accepted level outside the LEVEL_ constants; setLevel matches it with the
     * literal case 0.
     */
    public static final int     DEFAULT_LEVEL   = 0;

    private String              face;
    private int                 size;
    /**
     * Always one of 0, 10, 20 and so on up to 100, since setLevel is the only writer of this field
     * and validates first.
     */
    private int                 level;
    private boolean             kerning;
    private boolean             bold;
    private boolean             italic;
    private boolean             underline;
    private boolean             strikeThrough;
    private boolean             overline;
    /**
     * Set true as a side effect of setBold(true) or setItalic(true); passing false to either
     * leaves it as it was.
     */
    private boolean             changed;
    private boolean             shadow;
    private boolean             outline;
    private boolean             smallCaps;
    private boolean             blink;
    private boolean             hidden;
    private boolean             rotated;
    private boolean             mirrored;
    private boolean             reversed;
    /**
     * Unlike face, the family name has no fallback and stays null until set.
     */
    private String              familyName;

    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////

    public FontSettings()
    {
        // Defaults go through the setters rather than field initialisers, so DEFAULT_LEVEL must
        // stay a value setLevel accepts or construction will throw.
        setFace(DEFAULT_FACE);
        setSize(DEFAULT_SIZE);
        setLevel(DEFAULT_LEVEL);

        // Kerning and the later switches only store their value; bold and italic are the two with
        // a side effect on changed.
        setKerning(false);
        setBold(false);
        setItalic(false);
        setUnderline(false);
        setStrikeThrough(false);
        setOverline(false);
        // Called after setBold(false) and setItalic(false); since false never raises the switch,
        // the object starts with changed false either way.
        setChanged(false);
        setShadow(false);
        setOutline(false);
        setSmallCaps(false);
        setBlink(false);
        setHidden(false);
        setRotated(false);
        setMirrored(false);
        setReversed(false);
        setFamilyName(null);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Methods
    ////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////
    // setFace
    ////////////////////////////////////////////////////////////////////////////

    public void setFace(String face)
    {
        // A null argument restores DEFAULT_FACE instead of storing null; an empty string is stored
        // as given.
        if (face != null) {
            this.face = face;
        } else {
            this.face = DEFAULT_FACE;
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // setSize
    ////////////////////////////////////////////////////////////////////////////

    public void setSize(int size)
    {
        // No range check here: zero or negative sizes are stored as passed.
        this.size = size;
    }

    ////////////////////////////////////////////////////////////////////////////
    // setLevel
    ////////////////////////////////////////////////////////////////////////////

    public void setLevel(int level)
    {
        // Only the eleven listed values pass; for example 30 is stored, while 35 throws and leaves
        // the previous level in place.
        switch(level) {
        case 0   :
        case LEVEL_10:
        case LEVEL_20:
        case LEVEL_30:
        case LEVEL_40:
        case LEVEL_50:
        case LEVEL_60:
        case LEVEL_70:
        case LEVEL_80:
        case LEVEL_90:
        case LEVEL_100:
            this.level = level;
            break;
        default  :
            // The message carries the rejected value, for example "35 is not valid.".
            throw new IllegalArgumentException(level + " is not valid.");
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // setKerning
    ////////////////////////////////////////////////////////////////////////////

    public void setKerning(boolean kerning)
    {
        this.kerning = kerning;
    }

    ////////////////////////////////////////////////////////////////////////////
    // setBold
    ////////////////////////////////////////////////////////////////////////////

    public void setBold(boolean bold)
    {
        this.bold = bold;

        // Only a true value touches changed, so setBold(false) after setBold(true) clears bold but
        // keeps changed true.
        if (bold) setChanged(true);
    }

    ////////////////////////////////////////////////////////////////////////////
    // setItalic
    ////////////////////////////////////////////////////////////////////////////

    public void setItalic(boolean italic)
    {
        this.italic = italic;

        // Same one-way rule as setBold: italic on raises changed, italic off does not lower it.
        if (italic) setChanged(true);
    }

    ////////////////////////////////////////////////////////////////////////////
    // setUnderline
    ////////////////////////////////////////////////////////////////////////////

    public void setUnderline(boolean underline)
    {
        this.underline = underline;
    }

    ////////////////////////////////////////////////////////////////////////////
    // setStrikeThrough
    ////////////////////////////////////////////////////////////////////////////

    public void setStrikeThrough(boolean strikeThrough)
    {
        this.strikeThrough = strikeThrough;
    }

    ////////////////////////////////////////////////////////////////////////////
    // setOverline
    ////////////////////////////////////////////////////////////////////////////

    public void setOverline(boolean overline)
    {
        this.overline = overline;
    }

    ////////////////////////////////////////////////////////////////////////////
    // setChanged
    ////////////////////////////////////////////////////////////////////////////

    public void setChanged(boolean changed)
    {
        // The only way to lower changed once bold or italic has raised it.
        this.changed = changed;
    }

    ////////////////////////////////////////////////////////////////////////////
    // setShadow
    ////////////////////////////////////////////////////////////////////////////

    public void setShadow(boolean shadow)
    {
        this.shadow = shadow;
    }

    ////////////////////////////////////////////////////////////////////////////
    // setOutline
    ////////////////////////////////////////////////////////////////////////////

    public void setOutline(boolean outline)
    {
        this.outline = outline;
    }

    ////////////////////////////////////////////////////////////////////////////
    // setSmallCaps
    ////////////////////////////////////////////////////////////////////////////

    public void setSmallCaps(boolean smallCaps)
    {
        this.smallCaps = smallCaps;
    }

    ////////////////////////////////////////////////////////////////////////////
    // setBlink
    ////////////////////////////////////////////////////////////////////////////

    public void setBlink(boolean blink)
    {
        this.blink = blink;
    }

    ////////////////////////////////////////////////////////////////////////////
    // setHidden
    ////////////////////////////////////////////////////////////////////////////

    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    ////////////////////////////////////////////////////////////////////////////
    // setRotated
    ////////////////////////////////////////////////////////////////////////////

    public void setRotated(boolean rotated)
    {
        this.rotated = rotated;
    }

    ////////////////////////////////////////////////////////////////////////////
    // setMirrored
    ////////////////////////////////////////////////////////////////////////////

    public void setMirrored(boolean mirrored)
    {
        this.mirrored = mirrored;
    }

    ////////////////////////////////////////////////////////////////////////////
    // setReversed
    ////////////////////////////////////////////////////////////////////////////

    public void setReversed(boolean reversed)
    {
        this.reversed = reversed;
    }

    ////////////////////////////////////////////////////////////////////////////
    // setFamilyName
    ////////////////////////////////////////////////////////////////////////////

    public void setFamilyName(String familyName)
    {
        // Stored without any null check or default, unlike setFace.
        this.familyName = familyName;
    }
}
