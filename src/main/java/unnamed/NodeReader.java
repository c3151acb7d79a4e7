/*
 * Feeds bytes collected in a ByteArrayOutputStream to an MmeDecoder that fills a Metadata tree,
 * either all at once or a section or node at a time. setStream must run first, since it binds the
 * buffer and starts a fresh tree. Each read decodes the whole current buffer, then empties it and
 * throws if bytes were left unread, so exactly one complete unit must be appended before each
 * call. finish resolves the roots at the end.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public class NodeReader implements Reader {

    public MmeDecoder decoder;
    public ByteArrayOutputStream output;
    public Metadata tree;
    // set while nodes come one by one; the writer leaves out their section id, so the rest of
    // that section (the names) is read with the next section
    private boolean inNodes;

    public NodeReader() {
        // If getting the registry throws, a default provider is registered before the decoder is
        // built.
        try {
            DecoderRegistry.getRegistry();
        } catch (final Exception e) {
            DecoderRegistry.register(new DefaultRegistryProvider());
        }
        decoder = new MmeDecoder();
    }

    public void setStream(Object output) {
        this.output = (ByteArrayOutputStream) output;
        this.tree = new Metadata();
        this.inNodes = false;
        decoder.initDocument(tree, null, 0, null);
    }

    public void readAll() throws Exception {
        feedBuffer();
        decoder.attachVersion();
        checkNoUnreadBytes();
    }

    public void readSection() throws Exception {
        feedBuffer();
        if (inNodes) {
            inNodes = false;
            decoder.executeOpcode(7, true);
        }
        int opcode = decoder.bitReader.readValue(0);
        System.out.println("Reading section: 0x" + Integer.toHexString(opcode));
        decoder.executeOpcode(opcode, true);
        checkNoUnreadBytes();
    }

    public void readNode() throws Exception {
        feedBuffer();
        inNodes = true;
        // The table size before reading marks where a new node starts; if it grew, the node's type
        // is at table[offset+1].
        int offset = tree.tableSize;
        System.out.println("Reading node at runtime offset: " + offset);
        decoder.readOpcode();
        if (offset < tree.tableSize)
            System.out.println("Node is added. Type: 0x" + Integer.toHexString(tree.table[offset+1]) + " Id: " + tree.lookupName(offset));
        else
            System.out.println("Warning! Node is not added.");
        checkNoUnreadBytes();
    }

    private void feedBuffer() {
        decoder.bitReader.setData(output.toByteArray(),0,false);
    }

    private void checkNoUnreadBytes() throws Exception {
        // The buffer is emptied before the check, so it is cleared even when the exception is
        // thrown.
        output.reset();
        if (decoder.bitReader.remaining() > 0)
            throw new RuntimeException("Error! Read left unread bytes: " + decoder.bitReader.remaining());
    }

    public void finish() throws ParseException2 {
        decoder.resolveRoots();
    }

}
