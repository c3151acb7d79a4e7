package unnamed;

/**
 * The properties an Interpolator entry can animate. The constants are the only instances and are
 * compared with ==. Each carries the key code that StreamEncoder turns into the offset of the
 * animated field inside the target record: 1 and 2 are the position, 3 and 6 the first channel
 * of the stroke and fill colours (a colour animation gives three values per key time), 11 and 12
 * the width and height, 14 the current child of a group. Codes 9, 10, 13 and 40 refer to the
 * node itself, and 0 to no node at all.
 */
public class AnimationFlags
{
    /** No target field; used by entries without a key, such as a delay. */
    public static final AnimationFlags ENTRY_KIND_DEFAULT = new AnimationFlags(0);

    public static final AnimationFlags KEY_TYPE_1 = new AnimationFlags(1);
    public static final AnimationFlags KEY_TYPE_2 = new AnimationFlags(2);
    public static final AnimationFlags KEY_TYPE_3 = new AnimationFlags(3);
    public static final AnimationFlags KEY_TYPE_4 = new AnimationFlags(4);
    public static final AnimationFlags KEY_TYPE_5 = new AnimationFlags(5);
    public static final AnimationFlags KEY_TYPE_6 = new AnimationFlags(6);
    public static final AnimationFlags KEY_TYPE_7 = new AnimationFlags(7);
    public static final AnimationFlags KEY_TYPE_8 = new AnimationFlags(8);
    public static final AnimationFlags KEY_TYPE_9 = new AnimationFlags(9);
    public static final AnimationFlags KEY_TYPE_10 = new AnimationFlags(10);
    public static final AnimationFlags KEY_TYPE_11 = new AnimationFlags(11);
    public static final AnimationFlags KEY_TYPE_12 = new AnimationFlags(12);
    public static final AnimationFlags KEY_TYPE_13 = new AnimationFlags(13);
    public static final AnimationFlags KEY_TYPE_14 = new AnimationFlags(14);
    /** Same field as KEY_TYPE_11 and KEY_TYPE_12, under a code of their own. */
    public static final AnimationFlags KEY_TYPE_11_ALT = new AnimationFlags(15);
    public static final AnimationFlags KEY_TYPE_12_ALT = new AnimationFlags(16);
    public static final AnimationFlags KEY_TYPE_40 = new AnimationFlags(40);

    /** x and cx, and the x of a translation. */
    public static final AnimationFlags X = KEY_TYPE_1;
    public static final AnimationFlags TRANSLATE_X = KEY_TYPE_1;
    /** Moves the node along the X axis. */
    public static final AnimationFlags ENTRY_KIND_LINEAR = KEY_TYPE_1;
    /** y and cy, and the y of a translation. */
    public static final AnimationFlags Y = KEY_TYPE_2;
    public static final AnimationFlags TRANSLATE_Y = KEY_TYPE_2;
    /** stroke colour; also the one colour of a text record. */
    public static final AnimationFlags STROKE = KEY_TYPE_3;
    public static final AnimationFlags FILL = KEY_TYPE_6;
    public static final AnimationFlags WIDTH = KEY_TYPE_11;
    public static final AnimationFlags HEIGHT = KEY_TYPE_12;
    public static final AnimationFlags RX = KEY_TYPE_11_ALT;
    public static final AnimationFlags RY = KEY_TYPE_12_ALT;
    public static final AnimationFlags VISIBILITY = KEY_TYPE_13;
    public static final AnimationFlags CURRENT_CHILD = KEY_TYPE_14;
    public static final AnimationFlags FILL_OPACITY = KEY_TYPE_9;
    public static final AnimationFlags STROKE_OPACITY = KEY_TYPE_10;
    public static final AnimationFlags OPACITY = KEY_TYPE_40;
    /** r has no field of its own in the records; its code matches no key type. */
    public static final AnimationFlags RADIUS = new AnimationFlags(17);

    private int value;

    private AnimationFlags(int value)
    {
        this.value = value;
    }

    /**
     * @return the key code of this property
     */
    public int getValue()
    {
        return value;
    }

    /**
     * @return the key code, as stored with an Interpolator entry
     */
    public int getFlags()
    {
        return value;
    }
}
