package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * a class which encodes documents and writes them to an output stream
 */
public class MediaWriter {
    /**
     * the data builder shared by the element writer and the document writer
     */
    public ValueResolver builder;

    /**
     * the table shared by the element writer and the document writer
     */
    public RangeTracker table;

    /**
     * the target object responsible to writing svg object data to the data
     * stream
     */
    public Serializer elementWriter;

    /**
     * the target object responsible for writing the data to the main output
     * stream
     */
    public BinaryEncoder documentWriter;

    /**
     * the data output stream to which the encoded data is sent
     */
    public OutputStream output;

    /**
     * constructs a new MediaWriter. if the PMEDebugger system property names a
     * class, an instance of it is set as the debug listener
     * @param target an data output stream where the media compressor can
     * dump its bytes
     */
    public MediaWriter(OutputStream target) {
        output = target;
        builder = new ValueResolver();
        table = new RangeTracker();
        // Both writers get the same builder and table, which is why finish resets all four
        // together.
        elementWriter = new Serializer(builder, table);
        documentWriter = new BinaryEncoder(builder, table);
        // PMEDebugger must name a class with a no-argument constructor whose instances are a
        // Reader. Any failure to load, create or cast it is printed, and the writer carries on
        // without a listener.
        String decoderClassString = System.getProperty("PMEDebugger");
        if (decoderClassString != null) {
            try {
                Reader listener = (Reader) Class.forName(decoderClassString).newInstance();
                setDebugListener(listener);
            } catch (Exception outerE) {
                outerE.printStackTrace();
            }
        }
    }

    /**
     * writes a document through the element writer and the document writer
     * @param document the document to encode
     */
    public void writeDocument(Scene document)
        throws
            IOException,
            ValueOutOfBoundsException,
            MaxFileSizeException,
            UnsupportedEncodingException,
            Exception {
        // A null document writes nothing. The element writer runs before the document writer over
        // the shared builder and table.
        if (document != null) {
            elementWriter.write(document);
            documentWriter.encode(document);
        }
    }

    /**
     * writes the document to the output stream, if any, and resets all writers
     * @exception IOException
     */
    public void finish() throws IOException {
        // only call if you want the document stream to be output
        if (output != null) {
            // With no output stream the encoded document is dropped, but the state below is still
            // reset. If writeTo throws, the resets are skipped and this document's state is kept.
            documentWriter.writeTo(output);
        }

        // must reset all for next document
        builder.reset();
        table.reset();
        elementWriter.reset();
        documentWriter.reset();
    }

    /**
     * flushes the document writer object
     */
    public void flush() throws IOException {
        documentWriter.flush();
    }

    /**
     * sets the output encoding, which the document writer names ahead of the
     * document and uses for its strings
     * @param text the name of the encoding
     */
    public void writeText(String text) {
        documentWriter.setEncoding(text);
    }

    /**
     * sets a debug listener on the document writer
     */
    public void setDebugListener(Reader debugListener) {
        documentWriter.setReader(debugListener, true);
    }

}
