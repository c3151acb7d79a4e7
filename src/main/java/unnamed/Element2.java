package unnamed;

/**
 * A decoded PME 0.2 document, as PmeDecoder fills it. Each node of the object table starts at an
 * offset in objectTable: its type code there, its flag word at offset + 1.
 */
public class Element2 implements Context, NameSelector {

    /**
     * the decoder that filled this document
     */
    public Object decoder;

    /**
     * the document bytes
     */
    public byte[] data;

    /**
     * the MIME type of the document
     */
    public String mimeType;

    public String title;

    public String description;

    /**
     * names of the resources that could not be loaded, one a line
     */
    public String unloadedNames;

    public int textCount;

    /**
     * the version word of the document
     */
    public int version;

    public int width;

    public int height;

    public int pointListCount;

    /**
     * the background colour
     */
    public int backgroundColor;

    /**
     * offset of the entry object
     */
    public int entryOffset;

    /**
     * number of audio names at the start of names and values
     */
    public int audioCount;

    /**
     * number of image names after the audio names
     */
    public int imageCount;

    /**
     * number of the other strings in values
     */
    public int otherStringCount;

    public int hotspotCount;

    public int[] objectTable;

    public int[] keyTimes;

    public int[] keyValues;

    public int[] hotspotOffsets;

    public int[] objectLists;

    public int[][] coordinates;

    public Object[] values;

    public String[] names;

    public short[] shortTable;

    public Element2() {
        reset();
    }

    public void reset() {
        unloadedNames = "";
    }

    public byte[] getData() {
        return data;
    }

    public int[] getObjectTable() {
        return objectTable;
    }

    public Object[] getValues() {
        return values;
    }

    public final void setFlag(int offset, int status) {
        objectTable[offset + 1] |= status;
    }

    public final boolean hasFlag(int offset, int status) {
        return ((objectTable[offset + 1] & status) == status);
    }

    /**
     * Selector bit 4 gives the audio names, bit 2 the image names, in that order. A 0.2 document
     * has no font or hyperlink names.
     */
    public String[] selectNames(int selector) {
        int count = 0;
        if ((selector & 4) != 0)
            count += audioCount;
        if ((selector & 2) != 0)
            count += imageCount;

        String[] result = new String[count];
        int index = 0;
        if ((selector & 4) != 0 && audioCount > 0) {
            System.arraycopy(names, 0, result, index, audioCount);
            index += audioCount;
        }
        if ((selector & 2) != 0 && imageCount > 0) {
            System.arraycopy(names, audioCount, result, index, imageCount);
        }
        return result;
    }
}
