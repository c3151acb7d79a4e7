package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Writes a converted media document to an output. The converter calls
 * writeText with the output encoding, then write, end and close.
 */
public interface DocumentWriter
{
    /**
     * Sets the character encoding used for the text of the document.
     * @param encoding name of the character encoding
     */
    public void writeText(String encoding);

    /**
     * Writes the given document.
     * @param document to write
     */
    public void write(MediaDocument document) throws IOException, ValueOutOfBoundsException,
            MaxFileSizeException, UnsupportedEncodingException;

    /**
     * Copies what was written to the output.
     */
    public void end() throws IOException;

    /**
     * Closes the writer's buffers; later writes fail.
     */
    public void close() throws IOException;
}
