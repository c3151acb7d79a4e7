/*
 * Reads big-endian integers, length-prefixed strings and arrays from a byte array at a moving
 * cursor, and keeps a running sum of values read so a block can be checked against its stored
 * total. setData must be called before any read, and passing resetOffset true starts a new sum.
 * readValue is the core decoder: readString and endBlock go through it, so their bytes count
 * toward the sum, while readInt and readUtf8 move the cursor without adding to it.
 */
package unnamed;

import java.io.IOException;

public class ByteReader
{
  private byte[] buffer2;

  /**
   * Index of the next byte to read; every read advances it.
   */
  private int pos2;

  /**
   * Sum of all values returned by readValue since the last reset; endBlock compares it with the
   * count stored at the end of a block.
   */
  private int consumed2;

  public ByteReader()
  {
  }

  public void setData(byte[] buffer, int start, boolean resetOffset)
  {
    buffer2 = buffer;
    pos2 = start;
    if (resetOffset)
      consumed2 = 0;
  }

  public int remaining()
  {
    return buffer2.length - pos2;
  }

  public final int readInt() throws IOException
  {
    if (buffer2.length - pos2 < 4)
      throw new IOException();
    // The top byte is not masked, so its sign carries into the result: bytes FF FF FF FE give -2.
    return (buffer2[pos2++] << 24)
           + ((buffer2[pos2++] & 0xff) << 16)
           + ((buffer2[pos2++] & 0xff) << 8)
           + ((buffer2[pos2++] & 0xff) << 0);
  }

  public String readString(String encoding) throws ParseException2
  {
    if (buffer2.length - pos2 < 2)
      throw new ParseException2(4);
    // Type 1 reads an unsigned two-byte length.
    int count = readValue(1);

    if (buffer2.length - pos2 < count)
      throw new ParseException2(4);
    String stringValue = DecoderRegistry.getInstance().decode(buffer2, pos2, count, encoding);
    // Skips the decoded bytes through readValue(4) instead of moving pos2 directly, so each byte,
    // taken as a signed 8-bit value, is added to the block sum.
    for (; count > 0; count--)
      readValue(4);

    return stringValue;
  }

  public void readArray(int[] values, int offset, int count, int dataType)
  {
    int endOffset = offset+count;
    while (offset < endOffset)
      values[offset++] = readValue(dataType);
  }

  public int readValue(int dataType)
  {
    int value = 0;
    int numBytes;
    boolean signExtend;

    // check if the value needs sign extension
    signExtend = (dataType & 0x04) != 0;

    // read in the value
    numBytes = dataType & 0x03;
    // The low two bits give the number of extra bytes after the first, so a value is 1 to 4 bytes
    // long; type 1 on bytes 12 34 gives (0x12 << 8) | 0x34 = 0x1234. No bounds check is made here.
    while (numBytes > 0)
    {
      value = (value | ((int)buffer2[pos2++] & 0xff)) << 8;
      numBytes--;
    }
    value |= (int)buffer2[pos2++] & 0xff;

    if (signExtend)
    {
      // sign extend data
      switch (dataType)
      {
        case 0x04: // S8
          value = (int)(byte)value;
          break;

        case 0x05: // S16
          value = (int)(short)value;
          break;

        case 0x06: // S24
          // Values above 0x800000 become value - 0x1000000, so 0xFFFFFF gives -1.
          if (value > 0x800000)
            value = -0x800001 + (value - 0x800000) + 1;
          break;

        case 0x07: // S32
        default:
          // S32 is native Java integer, and is already sign extended
          break;
      }
    }

    // update the counter for the block
    consumed2 += value;
    return value;
  }

  public void endBlock() throws ParseException2
  {
    // read in the counter value for the block
    int count = readValue(7);
    // readValue also added the counter itself; take it back out
    consumed2 -= count;
    // A mismatch means the values read do not add up to the stored count. consumed2 is not cleared
    // here.
    if (count != consumed2)
      throw new ParseException2(10);
  }

  public final String readUtf8() throws ParseException2
  {
    if (buffer2.length - pos2 < 2)
      throw new ParseException2(4);
    // Two-byte big-endian length, then modified UTF-8 in one-, two- or three-byte forms.
    int size = ((buffer2[pos2++] & 0xff) << 8) + ((buffer2[pos2++] & 0xff) << 0);
    if (buffer2.length - pos2 < size)
      throw new ParseException2(4);
    int start = pos2;
    // The cursor moves past the whole string before decoding, so after a decoding error it already
    // sits beyond it.
    pos2 += size;

    StringBuffer buf = new StringBuffer(size);

    for (int i = 0; i < size; )
    {
      int c = buffer2[start+i] & 0xff;
      switch (c >> 4)
      {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7: // 0xxxxxxx
          ++i;
          buf.append((char) c);
          break;
        case 12:
        case 13: // 110xxxxx 10xxxxxx
          i += 2;
          if (i > size)
            throw new ParseException2(4);
          int t = buffer2[start + i - 1];
          if ((t & 0xc0) != 0x80)
            throw new ParseException2(4);
          buf.append((char) (((c & 0x1f) << 6) | (t & 0x3f)));
          break;
        case 14: // 1110xxxx 10xxxxxx 10xxxxxx
          i += 3;
          if (i > size)
            throw new ParseException2(4);
          int t1 = buffer2[start + i - 2];
          int t2 = buffer2[start + i - 1];
          if ((t1 & 0xc0) == 0x80 && (t2 & 0xc0) == 0x80)
            buf.append((char) (((c & 0x0f) << 12) | ((t1 & 0x3f) << 6) | ((t2 & 0x3f) << 0)));
          else
            throw new ParseException2(4);
          break;
        // Lead bytes of the form 10xxxxxx (continuations) and 1111xxxx (four-byte forms) are
        // rejected.
        default:
          throw new ParseException2(4);
      }
    }

    return new String(buf);
  }
}
