package unnamed;

/**
 * A decoded PME 0.2 document, as PmeDecoder fills it. Each node of the object table starts at an
 * offset in flagBits: its type code there, its flag word at offset + 1.
 */
public class Element2 implements Context, NameSelector {

    /**
     * the decoder that filled this document
     */
    public Object header;

    /**
     * the document bytes
     */
    public byte[] data;

    /**
     * the MIME type of the document
     */
    public String source;

    public String title;

    public String description;

    /**
     * names of the resources that could not be loaded, one a line
     */
    public String label;

    public int baseOffset;

    /**
     * the version word of the document
     */
    public int baseSize;

    public int width;

    public int originX;

    public int originY;

    /**
     * the background colour
     */
    public int kind;

    /**
     * offset of the entry object
     */
    public int entryCount;

    /**
     * number of audio names at the start of names and values
     */
    public int firstCount;

    /**
     * number of image names after the audio names
     */
    public int secondCount;

    /**
     * number of the other strings in values
     */
    public int thirdCount;

    public int revision;

    public int[] flagBits;

    public int[] tableA;

    public int[] tableB;

    public int[] offsets;

    public int[] indexTable;

    public int[][] matrix;

    public Object[] values;

    public String[] names;

    public short[] shortTable;

    public Element2() {
        reset();
    }

    public void reset() {
        label = "";
    }

    public byte[] getData() {
        return data;
    }

    public int[] getFlagBits() {
        return flagBits;
    }

    public Object[] getValues() {
        return values;
    }

    public final void setFlag(int offset, int status) {
        flagBits[offset + 1] |= status;
    }

    public final boolean hasFlag(int offset, int status) {
        return ((flagBits[offset + 1] & status) == status);
    }

    /**
     * Selector bit 4 gives the audio names, bit 2 the image names, in that order. A 0.2 document
     * has no font or hyperlink names.
     */
    public String[] selectNames(int selector) {
        int count = 0;
        if ((selector & 4) != 0)
            count += firstCount;
        if ((selector & 2) != 0)
            count += secondCount;

        String[] result = new String[count];
        int index = 0;
        if ((selector & 4) != 0 && firstCount > 0) {
            System.arraycopy(names, 0, result, index, firstCount);
            index += firstCount;
        }
        if ((selector & 2) != 0 && secondCount > 0) {
            System.arraycopy(names, firstCount, result, index, secondCount);
        }
        return result;
    }
}
