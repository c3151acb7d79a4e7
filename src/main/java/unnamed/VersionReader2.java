/*
 * Reads the header that PmbBundleWriter writes: four magic bytes, then four version bytes,
 * returned as a dotted string, with a ParseException2 code on any mismatch or shortfall. The array
 * and read cursor are kept in fields that readByte advances, so parseVersion is synchronized to
 * stop concurrent calls from sharing one cursor.
 */
package unnamed;

public class VersionReader2 implements VersionParser
{
    private byte[] data;
    private int offset = 0;

    public synchronized String parseVersion(byte[] data, int offset) throws ParseException2
    {
        this.data = data;
        this.offset = offset;

        // magic
        {
            int magic;
            magic = readInt();

            // readInt assembles the four bytes big-endian. 0xDF<<24 sets the sign bit on both
            // sides of the comparison, so the values still match.
            if(magic != ( 0xDF<<24 | 'P'<<16 | 'M'<<8 | 'B'))
                throw new ParseException2(3); ////not a .pmb file
        }

        // version
        int major    = readByte();
        int minor    = readByte();
        int revision = readByte();
        int flags    = readByte();

        // Only versions up to 0.1.6 are accepted; for example, revision 7 is rejected here.
        if(major > 0 || minor > 1 || revision > 6)
            throw new ParseException2(1); ////unsupported version

        if(major < 0 || minor < 1)
            throw new ParseException2(2); ////corrupted data

        return ""+major+'.'+minor+'.'+flags+'.'+revision;
    }

    private int readInt() throws ParseException2
    {
        return (((readByte()<<24) + (readByte()<<16) + (readByte()<<8) + (readByte()<<0)));
    }

    private int readByte() throws ParseException2
    {
        if(data.length - offset < 1)
            throw new ParseException2(4); //not enough bytes

        // Masking with 0xFF returns 0 to 255, so bytes such as 0xDF do not sign-extend.
        return (int)(data[offset++] & 0xFF);
    }

}
