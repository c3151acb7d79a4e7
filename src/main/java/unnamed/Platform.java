package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * Platform services the decoders call: error reports, colour packing, array filling and string
 * decoding.
 */
public class Platform {

    /**
     * Reports an error met while decoding; decoding goes on. code is the decoder's error number.
     */
    public void reportError(Object source, int code, int detail, Throwable e) {
        System.err.println(source.getClass().getName() + " (" + code + "): " + e);
    }

    /**
     * Packs a colour as 0xRRGGBB.
     */
    public int decodeColor(int r, int g, int b) {
        return ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    public void fillInts(int[] values, int value) {
        Arrays.fill(values, value);
    }

    /**
     * Hook called on each decoded 2-bit array before it is stored; nothing to do on this
     * platform.
     */
    public void clearBytes(byte[] values) {
    }

    /**
     * Sets the 3x3 matrix slot at index of a new style entry (nine values by rows, 0x10000 is 1.0,
     * as readMatrix stores them) to the identity.
     */
    public void prepare(int[] table, int index) {
        Arrays.fill(table, index, index + 9, 0);
        table[index] = table[index + 4] = table[index + 8] = 0x10000;
    }

    /**
     * Decodes length bytes from offset in the document's encoding. A null or unknown encoding
     * falls back to the platform default.
     */
    public String decode(byte[] data, int offset, int length, String encoding) {
        if (encoding != null) {
            try {
                return new String(data, offset, length, encoding);
            } catch (UnsupportedEncodingException e) {
            }
        }
        return new String(data, offset, length);
    }

    /**
     * The 0.2 decoder's name for decode.
     */
    public String decodeString(byte[] data, int offset, int length, String encoding) {
        return decode(data, offset, length, encoding);
    }
}
