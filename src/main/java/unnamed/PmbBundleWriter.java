package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import net.rim.plazmic.internal.converter.ConversionException;

/**
 * Utility class for writing a PME bundle.
 *
 */
public class PmbBundleWriter
    extends OutputStream
{
    /**
     * Version string
     */
    public static final String VERSION_ID = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/pmetopmebundle/PMEBundleOutputStream.java#1 $";

    // PME Bundler format constants

    /** Buffer size. */
    private static final int BUFFER_SIZE = 100;
    /** Major version number. */
    private static final byte FORMAT_MAJOR = 0;
    /** Minor version number. */
    private static final byte FORMAT_MINOR = 1;
    /** Revision number. */
    private static final byte FORMAT_REVISION = 6;
    /** Format flags */
    private static final byte FORMAT_FLAGS = 0;
    /** Magic string. */
    private static final String MAGIC = "pmetopmb";
    /** Mime type. */
    private static final String MIME_TYPE = "application/x-vnd.rim.pme";
    /** Char set. */
    private static final String CHARSET = "US-ASCII";

    /** Pme stream. */
    private final OutputStream out;
    /** Current checksum. */
    private int checksum;
    /** Buffer. */
    private byte[] buffer;

    /**
     * Constructor requires wrapping stream.
     *
     * @param out for writing data
     */
    public PmbBundleWriter(OutputStream out)
        throws IOException
    {
        this.out = out;
        // Set before writeHeader because the header and MIME string pass through write() and are
        // summed.
        this.checksum = 0;
        writeHeader();
        writeString(MIME_TYPE);

        buffer = new byte[BUFFER_SIZE];
    }

    /**
     * Overrides {@link OutputStream#close()} method.
     */
    public void close()
        throws IOException
    {
        out.close();
        checksum = 0;
    }

    /**
     * Overrides {@link OutputStream#flush()} method.
     */
    public void flush()
        throws IOException
    {
        out.flush();
    }

    /**
     * Overrides {@link OutputStream#write(byte[])} method.
     * Updates the checksum.
     */
    public void write(byte[] b)
        throws IOException
    {
        out.write(b);

        // Sums signed byte values, so bytes 0x80 to 0xFF subtract. For example, 0xDF adds -33.
        for(int i=0; i<b.length; ++i)
            checksum += b[i];
    }

    /**
     * Overrides {@link OutputStream#write(byte[],int,int)} method.
     * Updates the checksum.
     */
    public void write(byte[] buffer, int offset, int length)
        throws IOException
    {
        out.write(buffer, offset, length);

        for(int i=offset; i<offset+length; ++i)
        {
            checksum += buffer[i];
        }
    }

    /**
     * Overrides {@link OutputStream#write(int)} method.
     * Updates the checksum.
     */
    public void write(int v)
        throws IOException
    {
        out.write(v);

        // The cast sums the same low byte out.write emits, as a signed value.
        checksum += (byte)v;
    }

    /**
     * Writes the resources bundle to the stream.
     *
     * @param contents contents of PME file
     * @param resources list of {@link ExternalResource} objects
     */
    public void writeBundle(byte[] contents, List resources)
        throws ConversionException,
               IOException,
               ResourcesExceededException
    {
        // Order is fixed: 3-byte length, entry table with checksum and trailer, contents,
        // checksum, then each resource followed by a checksum. The sum is never reset in between,
        // so each checksum also covers the earlier checksum bytes.
        writeLength(contents.length);
        writeEntries(resources);
        write(contents);
        writeChecksum();
        writeFiles(resources);
    }

    /**
     * Writes out the header for a given list of resources.
     *
     * @param resources list of {@link ExternalResource} objects
     */
    private void writeEntries(List resources)
        throws IOException,
               ResourcesExceededException
    {
        // The count must fit in one byte. At 256 or more, this throws after the length bytes are
        // already written.
        if(resources.size() > 255)
            throw new ResourcesExceededException();

        write((byte)(resources.size() & 0xFF));

        for(Iterator ir=resources.iterator(); ir.hasNext();)
        {
            ExternalResource r = (ExternalResource)ir.next();

            String contentType = r.getContentType();

            // A null content type is written as a zero-length string.
            writeString((contentType == null? "": contentType));
            writeString(r.initMimeTypes());
        }

        writeChecksum();
        writeTrailer();
    }

    /**
     * Pipes bytes from the InputStream into this stream.
     * @param in Input source stream.
     */
    private void copyStream(InputStream in) throws IOException
    {
        byte[] tmp = new byte[BUFFER_SIZE];
        int bytesInBuffer;

        while (true)
        {
            bytesInBuffer = in.read(tmp);
            if (bytesInBuffer == -1)
              break;
            // read may fill less than tmp, so only bytesInBuffer bytes are written.
            write(tmp, 0, bytesInBuffer);
        }
    }

    /**
     * Writes out the individual resource files.
     *
     * @param resources list of {@link ExternalResource} objects
     */
    private void writeFiles(List resources)
        throws ConversionException,
               IOException
    {
        int i=0;
        InputStream in;

        // Capped at 255 to match the one-byte entry count.
        for (Iterator ir=resources.iterator(); ir.hasNext() && i < 255;)
        {
            ExternalResource r = (ExternalResource)ir.next();

            try
            {
                in = r.openStream2();
                try
                {
                    copyStream(in);
                }
                finally
                {
                    in.close();
                }
                writeChecksum();
                ++i;
            }
            catch(IOException ioe)
            {
                String name = r.getUrl().toString();

                if (name.startsWith("file:/"))
                  name = name.replaceFirst("file:/", "");
                name = name.replace('/', '\\');

                // A failure to open or copy stops the bundle. Only the IOException message is
                // kept.
                throw new ConversionException(ioe.getMessage());
            }

        }
    }

    /**
     * Writes out the 3-byte length of the PME file.
     *
     * @param length length of the file
     */
    private void writeLength(int length)
        throws IOException
    {
        // Big-endian, 3 bytes. 70000 (0x011170) becomes 01 11 70. Bits above 23 are dropped.
        byte b1 = (byte)(length >> 16);
        byte b2 = (byte)((length >> 8) & 0xff);
        byte b3 = (byte)(length & 0xff);

        write(b1);
        write(b2);
        write(b3);
    }

    /**
     * Writes out a two byte value derived from the checksum.
     */
    private void writeChecksum()
        throws IOException
    {
        // Low 16 bits of the running sum, high byte first. A sum of -33 (0xFFFFFFDF) writes FF DF.
        byte b1 = (byte)((checksum >> 8) & 0xFF);
        byte b2 = (byte)(checksum & 0xff);

        write(b1);
        write(b2);
    }

    /**
     * Writes out the four byte trailer.
     */
    private void writeTrailer()
        throws IOException
    {
        // CR, LF, space, LF.
        write(0x0D);
        write(0x0A);
        write(0x20);
        write(0x0A);
    }

    /**
     * Writes out the header string and version number.
     */
    private void writeHeader()
        throws IOException
    {
        // Must match the magic and the highest version VersionReader2 accepts, 0.1.6.
        write(0xDF);
        write('P');
        write('M');
        write('B');

        write(FORMAT_MAJOR);
        write(FORMAT_MINOR);
        write(FORMAT_REVISION);
        write(FORMAT_FLAGS);
    }

    /**
     * Writes out a string to the stream beginning with a 2-byte length.
     */
    private void writeString(String aString)
        throws IOException
    {
        // The prefix counts chars. For ASCII text that equals the bytes written. Lengths above
        // 65535 lose their high bits.
        int stringLength = aString.length();
        byte b1 = (byte)((stringLength >> 8) & 0xFF);
        byte b2 = (byte)(stringLength & 0xFF);

        /* Write the length of the string. */
        write(b1);
        write(b2);

        write(aString.getBytes(CHARSET));
    }
}
