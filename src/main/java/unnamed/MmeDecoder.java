/*
 * Decodes a bit-packed document into the flat int table and side arrays of a Metadata object,
 * resolving forms, external objects, images, sounds and fonts through a caller-supplied
 * ContentLoader. load calls decodeBody, which rebinds the reader with initDocument, checks the
 * header, then dispatches section codes through executeOpcode until code 0xff or the end of data.
 * Width codes from section 0x03 and array sizes from section 0x05 must come before section 0x07,
 * which reads every entry through readOpcode, links the tree and builds animation tables. Entries
 * refer to each other by stream position, and references to positions not yet read wait in fixups
 * until that entry is appended.
 */
package unnamed;

import java.io.IOException;

/**
 * Decodes binary documents of type application/x-vnd.rim.pme into the
 * element table of a {@link Metadata} object. Embedded resources (images,
 * sounds, fonts, foreign objects) are resolved through a
 * {@link ContentLoader}.
 */
public class MmeDecoder implements ContentLoader {

    // shared service for filling arrays and logging exceptions
    public Platform utils = DecoderRegistry.getPlatform();

    // reader over the bytes of the document
    public ByteReader bitReader;

    // the decoded document
    public Metadata document;

    // map of name/value pairs for exchange of information with ContentLoader
    public PropertyMap context;

    // user provided loader that maps embedded resources to end-user objects
    public ContentLoader resolver;

    /**
     * Limit for stream positions, read in section 0x05: readPendingFrames keeps reading entries
     * while position is below it, and position grows by elementSize per entry, so it counts
     * position units rather than entries.
     */
    private int elementCount;
    /**
     * Pending forward references, stored as triples of (stream position, target array selector,
     * offset in that array); resolveFixups writes the address into the target once an entry at
     * that position is appended, then sets all three values to -1.
     */
    private int[] fixups;
    /**
     * Next free slot in fixups; storeFixup advances it by 3 for each reference it cannot resolve
     * yet.
     */
    private int fixupCount;
    /**
     * Stream position of the next entry; decodeOpcode adds elementSize and readUnknownElement adds
     * the size it reads, so it differs from the table address whenever entry sizes in the stream
     * and in the table differ.
     */
    private int position;
    /**
     * Stream positions of entries whose table address differs from their position, in ascending
     * order because position only grows; findLabelAddress relies on that order for its binary
     * search.
     */
    private int[] labelPositions;
    /**
     * Table addresses parallel to labelPositions: labelAddresses[i] is where the entry at
     * labelPositions[i] was appended.
     */
    private int[] labelAddresses;
    /**
     * Number of used pairs in labelPositions and labelAddresses.
     */
    private int labelCount;
    /**
     * Scratch buffer of nine matrix values for readMatrix, allocated by initDocument only when a
     * document is bound.
     */
    private int[] transformValues;
    /**
     * Next slot of document.ranges and document.spans, filled by copyIntArray.
     */
    private int intArrayCount;
    /**
     * Next slot of document.data and document.extraData, filled by copyByteArray.
     */
    private int byteArrayCount;
    /**
     * Next slot of document.regions; readFormElement advances it once per form entry, even when no
     * region was loaded.
     */
    private int elementIndex;
    /**
     * Next slot of document.values for readExtRef; readTables starts it past the image and sound
     * slots.
     */
    private int objectCount;
    /**
     * Next slot of document.imageNames, filled by readEntityElement with inline names.
     */
    private int stringCountA;
    /**
     * Next slot of document.audioNames, filled by readStringRef with inline names.
     */
    private int stringCountB;
    /**
     * Next slot of document.texts, advanced by nextTableIndex.
     */
    private int keyCount;
    /**
     * Next slot of document.hyperlinks, filled by readBlockRef.
     */
    private int mapCount;
    /**
     * Next free slot of document.triggers; each point list takes one count slot plus four slots
     * per point.
     */
    private int dataIndex;
    /**
     * Next slot of document.keys and document.keyNames, filled by readNameEntry.
     */
    private int attributeCount;
    /**
     * Next slot of document.aux, used by readElementAttributes for entries whose flags carry 0x20.
     */
    private int visibleCount;
    /**
     * Next slot of pointTables, taken by readTextField when it reads a point table inline.
     */
    private int firstNodeIndex;
    /**
     * Next slot of scaleTables, taken by readTextField when it reads a scale table inline.
     */
    private int lastNodeIndex;
    /**
     * Next staging slot of intArrays for readIntArray.
     */
    private int intArrayIndex;
    /**
     * Next staging slot of byteArrays for readByteArray.
     */
    private int byteArrayIndex;
    /**
     * Next slot of document.textContents, filled by readImageElement.
     */
    private int charArrayCount;
    /**
     * Next slot of document.labels, filled by readNameStringsDirective.
     */
    private int stringArrayCount;
    /**
     * Next slot of document.fontNames, filled by readNameStringsDirective.
     */
    private int urlCount;
    /**
     * Next slot of document.fontFaces; each font directive records its table address there.
     */
    private int indexCount;

    /**
     * Staging int arrays decoded inline; copyIntArray copies one into both ranges and spans, so a
     * later entry can copy the same staged array again by index.
     */
    private int[][] intArrays;

    /**
     * Staging byte arrays, copied into data and extraData in the same way as intArrays.
     */
    private byte[][] byteArrays;

    /**
     * Number of text-field shapes read since the last table section; applyTransforms builds that
     * many key-time and key-value tables.
     */
    private int frameCount;
    /**
     * Point tables indexed by a text field's slot 19; every table read inline starts with 0 and
     * ends with 0x10000.
     */
    private int[][] pointTables;
    /**
     * Scale tables indexed by a text field's slot 20, later copied into document.keyValues.
     */
    private int[][] scaleTables;
    /**
     * Time of each text-field shape, queued in read order; applyTransforms polls it in step with
     * endTimes.
     */
    private IntQueue startTimes;
    /**
     * Table address of each text-field shape, queued in the same order as startTimes so that the
     * two polls pair up.
     */
    private IntQueue endTimes;

    // bit widths read from the header

    private int intBitsA;
    /**
     * Like intBitsA, each of these holds a width code unpacked by readFlags, two or three bits
     * wide, or one bit for flagA1 to flagA3, and passed to bitReader.readValue for one kind of
     * field.
     */
    private int intBitsB;
    private int colorBits;
    private int fontBits;
    private int sizeBits;
    private int lengthBits;
    private int flagBits;
    private int countBits;
    private int offsetBits;
    private int indexBits;
    private int shapeBits;
    private int groupBits;
    private int styleBits;
    private int stringIndexBits;
    private int flagA1;
    private int flagA2;
    private int flagA3;
    private int refBitsA;
    private int refBitsB;
    private int refBitsC;
    private int stringBits;
    private int indexBitsB;
    private int indexBitsC;
    private int alignBits;
    private int bitsA;
    private int bitsB;
    private int bitsC;

    /**
     * Minimal constructor.
     */
    public MmeDecoder() {
        // The reader and both queues are created once and reused by every load; setData rebinds
        // the reader and readTables clears the queues.
        bitReader = new ByteReader();
        startTimes = new IntQueue();
        endTimes = new IntQueue();
    }

    /**
     * Reading the raw bytes of a document into an object suitable for querying
     * and processing its content.
     * 
     * @param mimeType specify the type of object you wish to retrieve -
     * application/x-vnd.rim.pme
     * @param source the document bytes or an already decoded document
     * @param props context giving hints on how to perform that deserialization
     * @param loader deserialize embedded objects
     * @return object corresponding to a supported mime-type
     * @throws ParseException2 when the document cannot be parsed
     */
    public synchronized Object load(String mimeType, Object source, PropertyMap props, Object loader)
            throws ParseException2 {
        // Stays null for any other mime type and for a source that is neither a Metadata nor a
        // byte array.
        Object result = null;
        if ("application/x-vnd.rim.pme".equals(mimeType)) {
            // A Metadata source is decoded again from its own buffer without reallocating its
            // arrays or resolving embedded resources; resolver is not set on this path.
            if (source instanceof Metadata) {
                decodeBody(source, ((Metadata) source).buffer, 0, false, null);
                result = source;
            } else if (source instanceof byte[]) {
                // The loader is only taken if it implements ContentLoader; otherwise forms,
                // external objects and embedded resources are read but not loaded.
                if (loader instanceof ContentLoader) {
                    resolver = (ContentLoader) loader;
                }
                result = decodeBytes(null, (byte[]) source, 0, props);
                if (result instanceof Metadata) {
                    ((Metadata) result).mimeType = mimeType;
                }
                // Dropping the loader after decoding keeps it from being used by a later load that
                // supplies none.
                resolver = null;
            }
        }
        return result;
    }

    /**
     * Lookups by name are not served by this decoder: the result is null for every input.
     */
    public Object loadByName(String name, String mimeType,
            PropertyMap props, Object deserializer) throws ParseException2 {
        return null;
    }

    /**
     * Reading bytes into the supplied document, allocating one if null.
     *
     * @param data byte buffer holding the document
     * @param offset where in the data to start reading
     * @return the decoded document
     * @throws ParseException2 when the document cannot be parsed
     */
    private Object decodeBytes(Object target, byte[] data, int offset, PropertyMap props)
            throws ParseException2 {
        // A fresh Metadata is made when the caller gives none; decodeBody then allocates all its
        // arrays because withTables is true.
        if (target == null) {
            target = new Metadata();
        }
        decodeBody(target, data, offset, true, props);
        return target;
    }

    /**
     * Actual document data parsing.
     *
     * @param target document into which the content of data is decoded
     * @param data byte buffer holding the document
     * @param offset where in the data to start reading
     * @param withTables whether the document tables are (re)allocated and
     * embedded resources are resolved
     * @throws ParseException2 when the document cannot be parsed
     */
    private void decodeBody(Object target, byte[] data, int offset,
            boolean withTables, PropertyMap props) throws ParseException2 {

        // Binds the reader, the document and the context and zeroes every counter, so a second
        // load starts from a clean state.
        initDocument(target, data, offset, props);
        attachVersion();
        int opcode;
        // Section codes are read until the reader is empty or the code 0xff ends the document; any
        // other code goes to executeOpcode.
        while (bitReader.remaining() > 0
                && (opcode = bitReader.readValue(0)) != 0xff) {
            executeOpcode(opcode, withTables);
        }
        // Images, sounds and fonts are resolved only after all sections are read, because their
        // names and offsets come from sections read earlier.
        if (withTables) {
            resolveEmbedded();
        }
        // clear references to any external dependencies
        initDocument(null, null, 0, null);
    }

    /**
     * Runs one section. Sections 0x02 to 0x07 have fixed readers; any other code is skipped by
     * reading a count with width code lengthBits and then that many values with width code 4, so
     * the next section starts in step. This only works once readFlags has set lengthBits.
     */
    public void executeOpcode(int opcode, boolean withTables)
            throws ParseException2 {
        switch (opcode) {
            case 0x02:
                readStrings();
                break;
            case 0x03:
                readFlags();
                break;
            case 0x04:
                readColors();
                break;
            case 0x05:
                readTables(withTables);
                break;
            case 0x06:
                bitReader.endBlock();
                break;
            case 0x07:
                // Entries must be read first: readTextField fills the queues and tables that
                // applyTransforms consumes, and resolveRoots needs every child link in place.
                readPendingFrames();
                readNameStrings();
                applyTransforms();
                break;
            default:
                // For example, a count of 3 skips three values read with width code 4.
                int count = bitReader.readValue(lengthBits);
                for (int i1 = 0; i1 < count; i1++) {
                    bitReader.readValue(4);
                }
        }
    }

    /**
     * Initializes buffers where document data is parsed and put into.
     *
     * @param data byte buffer holding the document
     * @param offset where in the data to start reading
     */
    public void initDocument(Object target, byte[] data, int offset,
            PropertyMap props) {

        // With null data, as used at the end of decodeBody, the reader is detached from the
        // caller's buffer.
        bitReader.setData(data, offset, true);

        // Target may be null; the null checks below then skip every document update.
        document = (Metadata) target;
        context = props;
        // The context carries the document under "Media" so a loader can reach it while objects
        // are resolved.
        if (context != null) {
            context.put("Media", document);
        }
        if (document != null) {
            // reset runs before the buffer and decoder are attached, so those two fields survive
            // it.
            document.reset();
            document.buffer = data;
            document.decoder = this;
            transformValues = new int[9];
        }
        urlCount = 0;
        stringArrayCount = 0;
        indexCount = 0;
        charArrayCount = 0;

        intArrayCount = 0;
        byteArrayCount = 0;

        elementIndex = 0;
        elementCount = 0;
        fixupCount = 0;
        position = 0;
        labelCount = 0;
        objectCount = 0;

        stringCountA = 0;
        stringCountB = 0;
        keyCount = 0;
        dataIndex = 0;
        attributeCount = 0;
        visibleCount = 0;
        firstNodeIndex = 0;
        lastNodeIndex = 0;
        mapCount = 0;
        intArrayIndex = 0;
        byteArrayIndex = 0;

        // Nulling the label and fixup arrays makes the first addFixup and storeFixup of the next
        // document allocate fresh ones.
        labelAddresses = null;
        labelPositions = null;
        fixups = null;

        intArrays = null;
        byteArrays = null;
        pointTables = null;
        scaleTables = null;
    }

    /**
     * Assign version of the decoded document.
     *
     * @throws ParseException2 when the document header is not valid
     */
    public void attachVersion() throws ParseException2 {
        // Sets the document revision from the header; readVersion throws before anything is stored
        // when the header is invalid.
        document.revision = readVersion();
    }

    /**
     * Reads and checks the header of a document.
     *
     * @return version of the document data within the buffer
     * @throws ParseException2 when the document header is not valid
     */
    public int readVersion() throws ParseException2 {
        // Reads three ints: the first and third must equal fixed values or ParseException2(3) is
        // thrown, and the middle one is returned as the version. An IOException from the reader
        // becomes ParseException2(4).
        int versionA = -1;
        int versionB = -1;
        try {
            versionA = bitReader.readInt();
            if (versionA != -749712059) {
                throw new ParseException2(3);
            }

            versionB = bitReader.readInt();

            // Code 1 is thrown when the version word shifted right by 8 is above 65536; the
            // message shows bits 16 to 23 and that shifted value, joined by a dot.
            if (versionB >>> 8 > 65536) {
                throw new ParseException2(
                        1,
                        "" + ((versionB & 0x00FF0000) >>> 16) + "." + (versionB >>> 8));
            }
            if (((versionB & 0x00FF0000) >>> 16) < 0) {
                throw new ParseException2(
                        2,
                        "" + ((versionB & 0x00FF0000) >>> 16) + "." + (versionB >>> 8));
            }

            int versionC = bitReader.readInt();

            if (versionC != 218767370) {
                throw new ParseException2(3);
            }

            // The whole middle int is returned, not the extracted fields.
            return versionB;
        } catch (IOException ex) {
            throw new ParseException2(4);
        }
    }

    /**
     * Reading the string pool section of the document.
     *
     * @throws ParseException2 when a malformed bit-pattern is detected
     */
    public void readStrings() throws ParseException2 {

        // An encoding that fails to read is only reported, so document.encoding keeps whatever
        // reset left and later strings are read with it.
        try {
            document.encoding = bitReader.readUtf8();
        } catch (ParseException2 ex) {
            utils.reportError(this, 0x16, -1, ex);
        }

        // The stored count is doubled: a stored 3 yields six strings. A count of zero leaves
        // document.properties as it was.
        int length = bitReader.readValue(0) << 1;
        if (length > 0) {
            document.properties = new String[length];
            for (int i1 = 0; i1 < length; i1++) {
                document.properties[i1] = bitReader.readString(document.encoding);
            }
        }
    }

    /**
     * Reading number sizes (number of bits per value) of the document.
     *
     * @throws ParseException2 when a malformed bit-pattern is detected
     */
    public void readFlags() throws ParseException2 {

        // The first word packs twelve 2-bit width codes, from groupBits in bits 22-23 down to
        // indexBits in bits 0-1. For example a = 0x300 gives lengthBits = (0x300 >>> 8) & 3 = 3
        // and zero for every other field.
        int a = bitReader.readValue(3);
        groupBits = (a >>> 22) & 0x3;
        bitsC = (a >>> 20) & 0x3;
        intBitsA = (a >>> 18) & 0x3;
        intBitsB = (a >>> 16) & 0x3;
        styleBits = (a >>> 14) & 0x3;
        fontBits = (a >>> 12) & 0x3;
        sizeBits = (a >>> 10) & 0x3;
        lengthBits = (a >>> 8) & 0x3;
        flagBits = (a >>> 6) & 0x3;
        countBits = (a >>> 4) & 0x3;
        offsetBits = (a >>> 2) & 0x3;
        indexBits = (a & 0x3);

        // The second word mixes 2-bit, 3-bit and 1-bit fields; colorBits, indexBitsB, indexBitsC,
        // bitsB and bitsA take three bits, flagA1 to flagA3 one bit each.
        int b = bitReader.readValue(3);
        shapeBits = (b >>> 30) & 0x3;
        colorBits = (b >>> 27) & 0x7;
        stringIndexBits = (b >>> 25) & 0x3;
        flagA1 = (b >>> 24) & 0x1;
        flagA2 = (b >>> 23) & 0x1;
        flagA3 = (b >>> 22) & 0x1;
        refBitsA = (b >>> 20) & 0x3;
        refBitsB = (b >>> 18) & 0x3;
        refBitsC = (b >>> 16) & 0x3;
        stringBits = (b >>> 14) & 0x3;
        indexBitsB = (b >>> 11) & 0x7;
        indexBitsC = (b >>>  8) & 0x7;
        alignBits = (b >>> 6) & 0x3;
        bitsB = (b >>> 3) & 0x7;
        bitsA = (b & 0x7);
    }

    /**
     * Reading colour settings of the decoded document.
     *
     * @throws ParseException2 when a malformed bit-pattern is detected
     */
    public void readColors() throws ParseException2 {
        // Bit 0 of the flags sets visibility and bit 0x10 the background flag; the three following
        // values are masked to 0-255 and handed to utils.decodeColor.
        int flags = bitReader.readValue(0);

        document.visible = (flags & 1) != 0;
        if ((flags & 0x10) != 0) {
            document.hasBackground = true;
        } else {
            document.hasBackground = false;
        }
        int r = bitReader.readValue(0) & 0xff;
        int g = bitReader.readValue(0) & 0xff;
        int b = bitReader.readValue(0) & 0xff;
        document.backgroundColor = utils.decodeColor(r, g, b);
    }

    /**
     * Reading table sizes for the tree structure of the document.
     *
     * @throws ParseException2 when a malformed bit-pattern is detected
     */
    public void readTables(boolean withTables) throws ParseException2 {

        // The position limit, the point and scale table counts and further counts are each read
        // with their own width code set by readFlags, so section 0x03 must come first.
        elementCount = bitReader.readValue(flagBits);
        int pointTableCount = bitReader.readValue(countBits);
        int scaleTableCount = bitReader.readValue(offsetBits);

        // Both table arrays are allocated on every pass, even when withTables is false, because
        // readTextField writes into them.
        pointTables = new int[pointTableCount][];
        scaleTables = new int[scaleTableCount][];

        int extraCount = bitReader.readValue(sizeBits);
        int keyTotal = bitReader.readValue(shapeBits);

        // A zero length leaves intArrays null, as initDocument left it; the same holds for
        // byteArrays below.
        int intTableLen = bitReader.readValue(flagA1);
        if (intTableLen > 0) {
            intArrays = new int[intTableLen][];
        }
        int byteTableLen = bitReader.readValue(flagA1);
        if (byteTableLen > 0) {
            byteArrays = new byte[byteTableLen][];
        }
        // The second length, which sizes ranges and spans, is only present in the stream when the
        // first length is non-zero.
        int intTableLenB = intTableLen > 0
                ? bitReader.readValue(flagA1) : 0;
        int byteTableLenB = byteTableLen > 0
                ? bitReader.readValue(flagA1) : 0;

        // Ten counts share width code stringIndexBits; only the aux count uses indexBits.
        int localCount = bitReader.readValue(stringIndexBits);
        int superCount = bitReader.readValue(stringIndexBits);
        int charArrayTotal = bitReader.readValue(stringIndexBits);
        int labelsCount = bitReader.readValue(stringIndexBits);
        int nestedCount = bitReader.readValue(stringIndexBits);
        int lineCount = bitReader.readValue(stringIndexBits);
        int signatureCount = bitReader.readValue(stringIndexBits);
        int memberCount = bitReader.readValue(stringIndexBits);
        document.entryCount = bitReader.readValue(stringIndexBits);
        int regionCount = bitReader.readValue(stringIndexBits);
        int auxCount = bitReader.readValue(indexBits);

        // document.values is laid out as images at 0 to localCount-1, sounds from localCount, then
        // external objects. With localCount 2, superCount 3 and entryCount 4 the array has 9
        // slots: images 0-1, sounds 2-4, objects 5-8, and objectCount starts at 5.
        document.imageOffset = 0;

        document.audioOffset = localCount;
        objectCount = localCount + superCount;

        // When decoding again into an existing document only the table is cleared; every other
        // array keeps its size and contents.
        if (withTables == false) {
            utils.fillInts(document.table, 0x0);

        } else {
            // Each array is reallocated only when its length no longer matches the count just
            // read; a matching array is reused and keeps old values until overwritten.
            if ((document.ranges == null)
                    || (document.ranges.length != intTableLenB)) {
                document.ranges = intTableLenB > 0 ? new int[intTableLenB][] : null;
                document.spans = intTableLenB > 0 ? new int[intTableLenB][] : null;
            }
            if ((document.data == null)
                    || (document.data.length != byteTableLenB)) {
                document.data = byteTableLenB > 0 ? new byte[byteTableLenB][] : null;
                document.extraData = byteTableLenB > 0 ? new byte[byteTableLenB][] : null;
            }
            if ((document.table == null)
                    || (document.table.length < elementCount)) {
                // The table is sized to 1.8 times elementCount, for example 180 slots for 100, and
                // is only replaced when it is shorter than elementCount.
                document.table = new int[ (int) (0.9 * 2.0f * elementCount)];
            } else {
                utils.fillInts(document.table, 0x0);
            }
            if ((document.triggers == null)
                    || (document.triggers.length != extraCount)) {
                document.triggers = new int[extraCount];
            }
            if ((document.keys == null)
                    || (document.keys.length != keyTotal)) {
                document.keys = new int[keyTotal];
                document.keyNames = new String[keyTotal];
            }
            if ((document.aux == null)
                    || (document.aux.length != auxCount)) {
                document.aux = new int[auxCount];
            }
            if ((document.regions == null)
                    || (document.regions.length != regionCount)) {
                document.regions = new ElementListener[regionCount];
            }
            // Images, sounds and external objects share the one values array, so all three counts
            // size it.
            int valueCount = localCount + superCount + document.entryCount;
            if ((document.values == null)
                    || (document.values.length != valueCount)) {
                document.values = new Object[valueCount];
                document.audioNames = superCount > 0 ? new String[superCount] : null;
                document.imageNames = localCount > 0 ? new String[localCount] : null;
            }
            if ((document.textContents == null)
                    || (document.textContents.length != charArrayTotal)) {
                document.textContents = charArrayTotal > 0 ? new char[charArrayTotal][] : null;
            }
            if ((document.labels == null)
                    || (document.labels.length != labelsCount)) {
                document.labels = labelsCount > 0 ? new String[labelsCount] : null;
            }
            if ((document.fontNames == null)
                    || (document.fontNames.length != nestedCount)) {
                document.fontNames = nestedCount > 0 ? new String[nestedCount] : null;
            }
            if ((document.fontFaces == null)
                    || (document.fontFaces.length != lineCount)) {
                document.fontFaces = lineCount > 0 ? new int[lineCount] : null;
            }
            if ((document.texts == null)
                    || (document.texts.length != signatureCount)) {
                document.texts = signatureCount > 0 ? new String[signatureCount] : null;
            }
            if ((document.hyperlinks == null)
                    || (document.hyperlinks.length != memberCount)) {
                document.hyperlinks = memberCount > 0 ? new String[memberCount] : null;
            }
        }

        // Starting a fresh animation set here keeps queued text fields from an earlier table
        // section out of the next applyTransforms.
        startTimes.clear();
        endTimes.clear();
        frameCount = 0;
    }

    /**
     * Reading elements.
     *
     * @param element node in the decoded tree structure
     * @throws ParseException2 when a malformed bit-pattern is detected
     */
    public void decodeElement(int element) throws ParseException2 {
        // Slot 10 receives the entry's sequence number from document.elementCount, which is
        // incremented for each element decoded.
        document.table[element + 10] = document.elementCount++;
        readElementAttributes(element);
        // Dispatch is on the type in slot 1; the 0x80 variants share a reader, and the line, curve
        // and path readers clear 0x80 from slot 1.
        switch (document.table[element + 1]) {
            case 0x20: {
                readRectElement(element);
                break;
            }
            case 0x22: {
                readLineElement(element);
                break;
            }
            case (0x22 | 0x80): {
                readLineElement(element);
                break;
            }
            case 0x24: {
                readCurveElement(element);
                break;
            }
            case (0x24 | 0x80): {
                readCurveElement(element);
                break;
            }
            case 0x28: {
                readFillElement(element);
                break;
            }
            case 0x2a: {
                readEntityElement(element);
                break;
            }
            case 0x2c: {
                readFormElement(element);
                break;
            }
            case 0x2e: {
                readRootElement(element);
                break;
            }
            case 0x30: {
                readPathElement(element);
                break;
            }
            case (0x30 | 0x80): {
                readPathElement(element);
                break;
            }
            case 0x32: {
                readImageElement(element);
                break;
            }
            default: {
            }
        }
        // The mask keeps bits 1-7, 9-15, 17-18 and nothing above bit 18 of the flags, dropping the
        // selector bits that were only needed while reading. For example 0x8000041 becomes 0x40.
        document.table[element + 8] &= 0x6fefe;

        int flags = document.table[element + 8];
        // With bit 0x40 set, bit 0x80 ends up in slots 8 and 9 only if it was already in the
        // flags; otherwise it is forced into both.
        if ((flags & 0x40) != 0) {
            document.table[element + 8] |= (flags & 0x80) > 0 ? 0x80 : 0x0;
            document.table[element + 8 + 1] |= (flags & 0x80) > 0 ? 0x80 : 0x0;
        } else {
            document.table[element + 8] |= 0x80;
            document.table[element + 8 + 1] |= 0x80;
        }
        // Applied last so none of the rewriting above can touch the bits 0xFF000000 passed to
        // document.setFlag.
        document.setFlag(element, 0xFF000000);

    }

    /**
     * Reads the header shared by all element types, an optional packed colour, two duplicated
     * value pairs and the visibility and opacity blocks, in that stream order.
     */
    private void readElementAttributes(int element)
            throws ParseException2 {
        readElementHeader(element);
        int flags = document.table[element + 8];
        if ((flags & 0x400) != 0) {
            int value = 0;
            // Mask bits 1, 2 and 4 select components placed at bits 16, 8 and 0. For example mask
            // 0x5 followed by 0x12 and 0x34 stores 0x120034 in slot 18.
            int mask = bitReader.readValue(0);
            if ((mask & 0x1) != 0) {
                value |= bitReader.readValue(0) << 16;
            }
            if ((mask & 0x2) != 0) {
                value |= bitReader.readValue(0) << 8;
            }
            if ((mask & 0x4) != 0) {
                value |= bitReader.readValue(0) << 0;
            }
            document.table[element + 18] = value;
        }

        // Slots 11 and 12 receive the same value, as do 13 and 14, so both copies start equal;
        // readFormElement passes slots 11 and 13 to the region.
        document.table[element + 12] =
                document.table[element + 11] = bitReader.readValue(bitsA);
        document.table[element + 14] =
                document.table[element + 13] = bitReader.readValue(bitsB);

        readVisibilityBlock(element);
        readOpacityBlock(element);

        // The flags read before the colour block still hold bit 0x20 here, because decodeElement
        // only masks them after the type reader finishes.
        if ((flags & 0x20) != 0) {
            document.aux[visibleCount++] = element;
        }
    }

    /**
     * Clip and mask references go to slots 20 and 21; every element type reader calls this first.
     */
    public void readElementLayout(int element) {

        readClipBlock(element);
        readMaskBlock(element);
    }

    /**
     * Slot 22 holds a resolved reference or -1, slot 23 a text index that either points at text
     * stored inline or is read as an index, and slots 25 and 26 two further values.
     */
    private void readImageElement(int element)
            throws ParseException2 {
        readElementLayout(element);
        int flags = document.table[element + 8];

        if ((flags & 0x4000000) != 0) {
            storeFixup(0, element + 22,
                    bitReader.readValue(stringBits));
        } else {
            document.table[element + 22] = -1;
        }

        // Inline text is stored as a char array at charArrayCount, and the element records that
        // index.
        if ((flags & 0x8000000) != 0) {
            document.textContents[charArrayCount] =
                    bitReader.readString(document.encoding).toCharArray();
            document.table[element + 23] = charArrayCount;
            ++charArrayCount;
        } else {
            document.table[element + 23] = bitReader.readValue(stringIndexBits);
        }

        // Zeroed here because readRectElement is the only caller that reads a value for slot 24.
        document.table[element + 24] = 0;

        document.table[element + 25] = bitReader.readValue(bitsA);
        document.table[element + 26] = bitReader.readValue(bitsB);
    }

    /**
     * Reads the full image layout first and then overwrites the zeroed slot 24 with a value read
     * with width code fontBits.
     */
    private void readRectElement(int element)
            throws ParseException2 {

        readImageElement(element);
        document.table[element + 24] = bitReader.readValue(fontBits);
    }

    private void readPathElement(int element)
            throws ParseException2 {
        readElementLayout(element);
        // type keeps the 0x80 bit even after slot 1 is cleared, so the 0xb0 test below is only
        // true for the 0x80 variant of path entries.
        int type = document.table[element + 1];
        if ((type & 0x80) != 0) {
            document.table[element + 1] = type ^ 0x80;
        }
        int flags = document.table[element + 8];

        if ((flags & 0x4000000) != 0) {
            storeFixup(0, element + 22,
                    bitReader.readValue(stringBits));
        } else {
            document.table[element + 22] = -1;
        }

        // Only the 0xb0 variant has its own slots 23 and 24: one value read with width code
        // alignBits is resolved into both, or both become -2 when flag 0x4000 is set and -1
        // otherwise. Plain paths get -2.
        if (type == 0xb0) {
            if ((flags & 0x2000) != 0) {
                int value = bitReader.readValue(alignBits);
                storeFixup(0, element + 23, value);
                storeFixup(0, element + 24, value);

            } else {
                document.table[element + 23] =
                        document.table[element + 24] =
                        (flags & 0x4000) != 0 ? -2 : -1;
            }
        } else {
            document.table[element + 23] =
                    document.table[element + 24] = -2;
        }
    }

    /**
     * Fills the geometry shared by entity, form and root entries: duplicated pairs in slots 22/23
     * and 24/25, a reference in slot 30, an optional value in slot 28 and -1 in slots 26 and 27.
     */
    private void readCommonFields(int element)
            throws ParseException2 {
        int flags = document.table[element + 8];
        document.table[element + 23] =
                document.table[element + 22] = bitReader.readValue(refBitsA);
        document.table[element + 25] =
                document.table[element + 24] = bitReader.readValue(refBitsA);
        // This test reads the flags through document.hasFlag rather than the local copy, so it
        // sees slot 8 as it stands now.
        if (document.hasFlag(element, 0x400000)) {
            storeFixup(0, element + 30,
                    bitReader.readValue(stringBits));
        } else {
            document.table[element + 30] = -1;
        }

        if ((flags & 0x2000) != 0) {
            document.table[element + 28] = bitReader.readValue(0);
        }

        document.table[element + 27] =
                document.table[element + 26] = -1;
    }

    /**
     * Entity entries carry layout, common fields, -1 in slots 20 and 21 and, in slot 31, an index
     * into document.values within the image range.
     */
    private void readEntityElement(int element)
            throws ParseException2 {
        readElementLayout(element);
        readCommonFields(element);
        document.table[element + 20] =
                document.table[element + 21] = -1;
        int flags = document.table[element + 8];

        // reference within list of objects
        document.table[element + 31] = -1;

        // An inline name is appended to imageNames; otherwise the stream gives an index. Either
        // way imageOffset is added to make slot 31 a values index.
        if ((flags & 0x8000000) != 0) {
            document.imageNames[stringCountA] =
                    bitReader.readString(document.encoding);
            document.table[element + 31] = stringCountA + document.imageOffset;
            ++stringCountA;
        } else {
            document.table[element + 31] = bitReader.readValue(stringIndexBits)
                    + document.imageOffset;
        }
    }

    /**
     * Reads one string into document.texts and returns the slot it took, so callers can store it
     * as a class or string index.
     */
    private int nextTableIndex() throws ParseException2 {
        document.texts[keyCount] =
                bitReader.readString(document.encoding);
        return keyCount++;
    }

    /**
     * Reads a form entry and, with a loader present, asks it for an ElementListener named by the
     * entry's class string, then gives that listener the entry address, the document and its
     * geometry.
     */
    private void readFormElement(int element)
            throws ParseException2 {
        readElementLayout(element);
        readCommonFields(element);
        document.table[element + 20] =
                document.table[element + 21] = -1;

        int flags = document.table[element + 8];

        int classIndex;

        // reference within list of objects
        document.table[element + 31] = -1;
        // Flag 0x2000000 stores the class string inline, flag 0x800000 refers to one by index, and
        // with neither the class index is -1.
        if ((flags & 0x2000000) != 0) {
            classIndex = document.table[element + 32] = nextTableIndex();
        } else {
            document.table[element + 32] = (flags & 0x800000) != 0
                    ? bitReader.readValue(stringIndexBits) : -1;

            classIndex = document.table[element + 32];
        }
        if ((flags & 0x8000000) != 0) {
            // The reference string is read whether or not a loader exists, so the stream stays in
            // step.
            String ref = bitReader.readString(document.encoding);
            if (resolver != null) {
                try {
                    // With no class index the type asked for is "foreignObject".
                    String type = classIndex == -1 ? "foreignObject"
                            : document.texts[classIndex];
                    ElementListener region = (ElementListener) resolver.load(type,
                            ref, context, null);
                    if (region != null) {
                        region.indexChanged(element);
                        region.attach(document);
                        region.valueChanged(
                                document.table[element + 11],
                                document.table[element + 13]);
                        region.rangeChanged(
                                document.table[element + 22],
                                document.table[element + 24]);
                    }
                    // A null region is stored as well, and slot 31 then still names this index;
                    // when the loader throws, both stay unchanged and slot 31 keeps -1.
                    document.regions[elementIndex] = region;
                    document.table[element + 31] = elementIndex;
                } catch (Exception ex) {
                }
            }
        }
        // Advanced for every form entry, so region indexes line up with form entries in stream
        // order.
        elementIndex++;
    }

    private void readRootElement(int element)
            throws ParseException2 {

        // Only the first root entry is recorded; resolveRoots later links the tree under it.
        if (document.firstRoot == -1) {
            document.firstRoot = element;
        }
        readElementLayout(element);
        int flags = document.table[element + 8];

        // For roots the optional reference goes to slot 31 before readCommonFields fills slots 22
        // to 30.
        if ((flags & 0x4000000) != 0) {
            storeFixup(0, element + 31,
                    bitReader.readValue(stringBits));
        } else {
            document.table[element + 31] = -1;
        }

        readCommonFields(element);
        // Each root overwrites document.dirty, so the last root read decides it.
        document.dirty = (flags & 0x20000) != 0;
    }

    private void readLineElement(int element) {
        readElementLayout(element);

        // type keeps the 0x80 bit, so only a plain 0x22 entry reads two values; the 0xa2 variant
        // reads one value shared by slots 22 and 24.
        int type = document.table[element + 1];
        if ((type & 0x80) != 0) {
            document.table[element + 1] = type ^ 0x80;
        }

        if (type == 0x22) {
            document.table[element + 22] = bitReader.readValue(refBitsA);
            document.table[element + 24] = bitReader.readValue(refBitsA);
        } else {
            document.table[element + 22] =
                    document.table[element + 24] = bitReader.readValue(refBitsA);
        }
        // Slots 23 and 25 start as copies of 22 and 24.
        document.table[element + 23] = document.table[element + 22];
        document.table[element + 25] = document.table[element + 24];
    }

    private void readCurveElement(int element) {
        readElementLayout(element);

        // As with lines, type keeps the 0x80 bit; the 0xa4 variant uses one value for both slots
        // and the plain 0x24 reads a second one.
        int type = document.table[element + 1];
        if ((type & 0x80) != 0) {
            document.table[element + 1] = type ^ 0x80;
        }
        int value = bitReader.readValue(refBitsA);
        document.table[element + 22] = value;
        if (type == 0xa4) {
            document.table[element + 24] = value;
        } else {
            document.table[element + 24] = bitReader.readValue(refBitsA);
        }
        document.table[element + 23] = document.table[element + 22];
        document.table[element + 25] = document.table[element + 24];
    }

    /**
     * Copies staged array index into two separate new arrays at slot intArrayCount of ranges and
     * spans, so the two can change independently, and returns that slot.
     */
    private int copyIntArray(int index) {
        document.ranges[intArrayCount] = new int[intArrays[index].length];
        System.arraycopy(intArrays[index], 0, document.ranges[intArrayCount],
                0, intArrays[index].length);
        document.spans[intArrayCount] = new int[intArrays[index].length];
        System.arraycopy(intArrays[index], 0, document.spans[intArrayCount],
                0, intArrays[index].length);
        return intArrayCount++;
    }

    /**
     * Same as copyIntArray for byte arrays, filling data and extraData.
     */
    private int copyByteArray(int index) {
        document.data[byteArrayCount] = new byte[byteArrays[index].length];
        System.arraycopy(byteArrays[index], 0, document.data[byteArrayCount],
                0, byteArrays[index].length);
        document.extraData[byteArrayCount] = new byte[byteArrays[index].length];
        System.arraycopy(byteArrays[index], 0, document.extraData[byteArrayCount],
                0, byteArrays[index].length);
        return byteArrayCount++;
    }

    /**
     * Reads a count with width code flagA2 and that many values with width code indexBitsC into
     * the next staging slot, reusing the existing array when its length matches, then copies it
     * into the document.
     */
    private int readIntArray() {
        int count = bitReader.readValue(flagA2);
        if ((intArrays[intArrayIndex] == null)
                || (intArrays[intArrayIndex].length != count)) {
            intArrays[intArrayIndex] = new int[count];
        }
        bitReader.readArray(intArrays[intArrayIndex], 0, count,
                indexBitsC);

        return copyIntArray(intArrayIndex++);
    }

    /**
     * For each text field in read order, scales its point table by its time into keyTimes, copies
     * its scale table into keyValues, then replaces slots 19 and 20 with the frame index so both
     * refer to the new tables.
     */
    private void applyTransforms() {
        document.keyTimes = new int[frameCount][];
        document.keyValues = new int[frameCount][];
        for (int i = 0; i < frameCount; i++) {
            int endTime = endTimes.poll();
            int startTime = startTimes.poll();
            int i1 = document.table[endTime + 19];
            int i2 = document.table[endTime + 20];
            document.keyTimes[i] = new int[pointTables[i1].length];
            document.keyValues[i] = new int[scaleTables[i2].length];
            // points are scaled by the 16.16 fixed-point factor
            for (int i3 = 0; i3 < document.keyTimes[i].length; i3++) {
                // A point of 0x8000 with time 1000 gives 0x8000 * 1000 >> 16 = 500. The product is
                // widened to long so it cannot wrap before the shift.
                long scaled = ((long) pointTables[i1][i3]) * startTime;
                document.keyTimes[i][i3] = (int) (scaled >> 16);
            }
            for (int i3 = 0; i3 < document.keyValues[i].length; i3++) {
                document.keyValues[i][i3] = scaleTables[i2][i3];
            }
            document.table[endTime + 20] = i;
            document.table[endTime + 19] = i;
        }
    }

    /**
     * Each value read carries four 2-bit codes, highest pair first. For example 0b01100100 gives
     * 1, 2, 1, 0. Code 3 has no case and leaves 0 from the new array.
     */
    private int readByteArray() {
        // values are packed as 2 bits each, four to a byte
        int val = -2;
        int b1 = 0;
        int count = bitReader.readValue(flagA2);

        byteArrays[byteArrayIndex] = new byte[count];
        for (int i1 = 0; i1 < count; i1++, val -= 2) {
            // val reaching -2 means all four pairs of the current value are used, so the next
            // value is read and the shift restarts at 6.
            switch (val) {
                case -2:
                    val = 6;
                    b1 = bitReader.readValue(0);
                    break;
            }
            switch ((b1 >> val) & 0x3) {
                case 0:
                    byteArrays[byteArrayIndex][i1] = 0;
                    break;
                case 1:
                    byteArrays[byteArrayIndex][i1] = 1;
                    break;
                case 2:
                    byteArrays[byteArrayIndex][i1] = 2;
            }
        }
        utils.clearBytes(byteArrays[byteArrayIndex]);
        return copyByteArray(byteArrayIndex++);
    }

    /**
     * Each flag pair chooses, for one slot, between copying a staged array named by index and
     * reading a new one. Slots 22 and 23 are always present; slots 25 (bytes) and 24 (ints) are -1
     * unless bits 0x08 or 0x04 are set.
     */
    private void readFillElement(int element) {
        readElementLayout(element);
        int flags = bitReader.readValue(0);

        if ((flags & 0x01) != 0) {
            document.table[element + 22] =
                    copyIntArray(bitReader.readValue(flagA1));
        } else {
            document.table[element + 22] = readIntArray();
        }
        if ((flags & 0x02) != 0) {
            document.table[element + 23] =
                    copyIntArray(bitReader.readValue(flagA1));
        } else {
            document.table[element + 23] = readIntArray();
        }
        if ((flags & 0x08) != 0) {
            if ((flags & 0x20) != 0) {
                document.table[element + 25] =
                        copyByteArray(bitReader.readValue(flagA1));
            } else {
                document.table[element + 25] = readByteArray();
            }
        } else {
            document.table[element + 25] = -1;
        }
        if ((flags & 0x04) != 0) {
            if ((flags & 0x10) != 0) {
                document.table[element + 24] =
                        copyIntArray(bitReader.readValue(flagA1));
            } else {
                document.table[element + 24] = readIntArray();
            }
        } else {
            document.table[element + 24] = -1;
        }
    }

    /**
     * Six 3-bit codes, taken from the flags at shifts 15, 12, 9, 6, 3 and 0, decide the first six
     * values: 0 gives 0, 1 gives 0x10000, and 4 to 7 read a value with that width code. Codes 2
     * and 3 keep the value left from the previous matrix.
     */
    private void readMatrix(int element) {

        // the last row is always the identity row; each of the other six
        // values is encoded by a 3-bit code
        int flags = bitReader.readValue(2);
        int shift = 15;
        transformValues[6] = 0;
        transformValues[7] = 0;
        transformValues[8] = 0x10000;
        for (int i1 = 0, length = 6; i1 < length; i1++, shift -= 3) {
            switch ((flags >> shift) & 0x7) {
                case 0x0:
                    transformValues[i1] = 0x00000;
                    break;
                case 0x1:
                    transformValues[i1] = 0x10000;
                    break;
                case 0x4:
                    transformValues[i1] = (bitReader.readValue(4));
                    break;
                case 0x5:
                    transformValues[i1] = (bitReader.readValue(5));
                    break;
                case 0x6:
                    transformValues[i1] = (bitReader.readValue(6));
                    break;
                case 0x7:
                    transformValues[i1] = ((bitReader.readValue(7)));
            }
        }
        // The nine values are written twice, to slots 3-11 and 12-20, which fills the 21 slots
        // typeSize gives type 0x40.
        System.arraycopy(transformValues, 0, document.table, element + 3, 9);
        System.arraycopy(transformValues, 0, document.table, element + 3 + 9, 9);
    }

    /**
     * Block types 0x40 to 0x4c each have a reader; other block types keep only the slots
     * appendEntry gave them.
     */
    private void readBlockElement(int element)
            throws ParseException2 {
        switch (document.table[element + 1]) {
            case 0x40: {
                readMatrix(element);
                break;
            }
            case 0x42: {
                readColorBlock(element);
                break;
            }
            case 0x44: {
                readStyleBlock(element);
                break;
            }
            case 0x46: {
                readTextureBlock(element);
                break;
            }
            case 0x48: {
                readGradientBlock(element);
                break;
            }
            case 0x4a: {
                readTransformBlock(element);
                break;
            }
            case 0x4c: {
                readTextBlock(element);
                break;
            }
        }
    }

    /**
     * Three values, each written to a pair: slots 3/6, 4/7 and 5/8.
     */
    private void readTransformBlock(int element) {
        document.table[element + 6] =
                document.table[element + 3] = bitReader.readValue(0);
        document.table[element + 7] =
                document.table[element + 4] = bitReader.readValue(0);
        document.table[element + 8] =
                document.table[element + 5] = bitReader.readValue(0);
    }

    /**
     * A single reference read with width code styleBits into slot 3.
     */
    private void readTextBlock(int element) {
        storeFixup(0, element + 3, bitReader.readValue(styleBits));
    }

    /**
     * Slot 3 keeps the flags; bit 0x2 adds a reference in slot 4, else -1, and bit 0x4 a value
     * shared by slots 5 and 6.
     */
    private void readTextureBlock(int element)
            throws ParseException2 {

        int flags = readFlagBits();
        document.table[element + 3] = flags;

        if ((flags & 0x2) != 0) {
            storeFixup(0, element + 4,
                    bitReader.readValue(stringBits));
        } else {
            document.table[element + 4] = -1;
        }
        if ((flags & 0x4) != 0) {
            document.table[element + 6] =
                    document.table[element + 5] = bitReader.readValue(0);
        }
    }

    /**
     * Like the texture block, plus a pair in slots 7/8 on bit 0x8 and a pair in slots 9/10 when
     * bit 0x10 or 0x20 is set.
     */
    private void readGradientBlock(int element)
            throws ParseException2 {

        int flags = readFlagBits();
        document.table[element + 3] = flags;

        if ((flags & 0x2) != 0) {
            storeFixup(0, element + 4,
                    bitReader.readValue(stringBits));
        } else {
            document.table[element + 4] = -1;
        }
        if ((flags & 0x4) != 0) {
            document.table[element + 6] =
                    document.table[element + 5] = bitReader.readValue(0);
        }
        if ((flags & 0x8) != 0) {
            document.table[element + 8] =
                    document.table[element + 7] =
                    bitReader.readValue(refBitsA);
        }
        if (((flags & 0x10) != 0) || ((flags & 0x20) != 0)) {
            document.table[element + 10] =
                    document.table[element + 9] = bitReader.readValue(0);
        }
    }

    /**
     * Four values, each stored twice: slots 3-6 and their copies in 7-10.
     */
    private void readColorBlock(int element) {

        document.table[element + 7] =
                document.table[element + 3] = bitReader.readValue(bitsA);

        document.table[element + 8] =
                document.table[element + 4] = bitReader.readValue(bitsB);

        document.table[element + 9] =
                document.table[element + 5] = bitReader.readValue(refBitsA);
        document.table[element + 10] =
                document.table[element + 6] = bitReader.readValue(refBitsA);
    }

    /**
     * Slot 3 keeps the flags; each further flag bit adds one field, stored as a pair, and a format
     * value outside the listed cases throws an unchecked IllegalArgumentException that passes out
     * of load.
     */
    private void readStyleBlock(int element)
            throws ParseException2 {

        int flags = readFlagBits();
        document.table[element + 3] = flags;

        if ((flags & 0x40) != 0) {
            document.table[element + 10] =
                    bitReader.readValue(stringIndexBits);
        } else {
            document.table[element + 10] = -1;
        }
        if ((flags & 0x20) != 0) {
            document.table[element + 5] =
                    document.table[element + 4] = bitReader.readValue(0);
        }
        if ((flags & 0x10) != 0) {
            // Weight codes map to 400 and 700 in slots 6 and 7; applyStyle writes 400 into the
            // same slots when it fills a missing weight.
            int format = bitReader.readValue(0);
            int value = -1;
            switch (format) {
                case 1:
                    document.table[element + 7] =
                            document.table[element + 6] = 400;
                    break;
                case 2:
                    document.table[element + 7] =
                            document.table[element + 6] = 700;
                    break;
                default:
                    throw new IllegalArgumentException(
                            "Unsupported format value for font-weight: " + format);
            }
        }
        // Style codes 1 to 3 are stored as they are in slots 8 and 9.
        if ((flags & 0x2) != 0) {
            int format = bitReader.readValue(0);
            int value = -1;
            switch (format) {
                case 1:
                    document.table[element + 9] =
                            document.table[element + 8] = 1;
                    break;
                case 2:
                    document.table[element + 9] =
                            document.table[element + 8] = 2;
                    break;
                case 3:
                    document.table[element + 9] =
                            document.table[element + 8] = 3;
                    break;
                default:
                    throw new IllegalArgumentException(
                            "Unsupported format value for font-style: " + format);
            }
        }
        // Decoration codes 1 to 5 go to slots 14 and 15.
        if ((flags & 0x8) != 0) {
            int format = bitReader.readValue(0);
            int value = -1;
            switch (format) {
                case 0x1:
                    document.table[element + 15] =
                            document.table[element + 14] = 1;
                    break;
                case 0x2:
                    document.table[element + 15] =
                            document.table[element + 14] = 2;
                    break;
                case 0x3:
                    document.table[element + 15] =
                            document.table[element + 14] = 3;
                    break;
                case 0x4:
                    document.table[element + 15] =
                            document.table[element + 14] = 4;
                    break;
                case 0x5:
                    document.table[element + 15] =
                            document.table[element + 14] = 5;
                    break;
                default:
                    throw new IllegalArgumentException(
                            "Unsupported format text decoration value: " + format);
            }
        }
        // Unit codes 0 to 9 go to slots 12 and 13.
        if ((flags & 0x4) != 0) {
            int format = bitReader.readValue(0);
            int value = -1;
            switch (format) {
                case 0x0:
                    document.table[element + 13] =
                            document.table[element + 12] = 0;
                    break;
                case 0x1:
                    document.table[element + 13] =
                            document.table[element + 12] = 1;
                    break;
                case 0x2:
                    document.table[element + 13] =
                            document.table[element + 12] = 2;
                    break;
                case 0x3:
                    document.table[element + 13] =
                            document.table[element + 12] = 3;
                    break;
                case 0x4:
                    document.table[element + 13] =
                            document.table[element + 12] = 4;
                    break;
                case 0x5:
                    document.table[element + 13] =
                            document.table[element + 12] = 5;
                    break;
                case 0x6:
                    document.table[element + 13] =
                            document.table[element + 12] = 6;
                    break;
                case 0x7:
                    document.table[element + 13] =
                            document.table[element + 12] = 7;
                    break;
                case 0x8:
                    document.table[element + 13] =
                            document.table[element + 12] = 8;
                    break;
                case 0x9:
                    document.table[element + 13] =
                            document.table[element + 12] = 9;
                    break;
                default:
                    throw new IllegalArgumentException(
                            "Unsupported format units value: " + format);
            }
        }
    }

    /**
     * Without flag 0x200 both opacity slots hold 255.
     */
    private void readOpacityBlock(int element) {
        if (document.hasFlag(element, 0x200)) {
            document.table[element + 17] =
                    document.table[element + 16] = bitReader.readValue(0);
        } else {
            document.table[element + 17] =
                    document.table[element + 16] = 255;
        }
    }

    /**
     * Flag 0x100000 carries a clip reference into slot 20; otherwise -1.
     */
    private void readClipBlock(int element) {
        if (document.hasFlag(element, 0x100000)) {
            storeFixup(0, element + 20,
                    bitReader.readValue(stringBits));
        } else {
            document.table[element + 20] = -1;
        }
    }

    /**
     * Flag 0x200000 carries a mask reference into slot 21; otherwise -1.
     */
    private void readMaskBlock(int element) {
        if (document.hasFlag(element, 0x200000)) {
            storeFixup(0, element + 21,
                    bitReader.readValue(stringBits));
        } else {
            document.table[element + 21] = -1;
        }
    }

    /**
     * Flag 0x80000 carries a reference into slot 15; otherwise -1.
     */
    private void readVisibilityBlock(int element) {
        int flags = document.table[element + 8];
        if ((flags & 0x80000) != 0) {
            storeFixup(0, element + 15,
                    bitReader.readValue(stringBits));
        } else {
            document.table[element + 15] = -1;
        }
    }

    /**
     * Reads one string for every slot of document.labels, starting at index 0; nothing is read
     * when labels is null.
     */
    private void readNameStrings() throws ParseException2 {
        if (document.labels != null) {
            for (int i1 = 0; i1 < document.labels.length; i1++) {
                document.labels[i1] =
                        bitReader.readString(document.encoding);
            }
        }
    }

    /**
     * Reads a shape element from the document.
     *
     * @param element address of location where the shape-object will be stored
     */
    public void readShape(int element)
            throws ParseException2 {
        // Shape types 0x03 and 0x0b share a reader; other shape types keep only the slots
        // appendEntry gave them.
        switch (document.table[element + 1]) {
            case 0x01: {
                readTextField(element);
                break;
            }
            case 0x03: {
                readStringRef(element);
                break;
            }
            case 0x0b: {
                readStringRef(element);
                break;
            }
            case 0x05: {
                readEllipse(element);
                break;
            }
            case 0x07: {
                readGroup(element);
                break;
            }
            case 0x09: {
                readBlockRef(element);
                break;
            }
            default:
        }
    }

    /**
     * Reads the common part of a shape element.
     *
     * @param element address of location where the shape-object will be stored
     */
    public void readPlacement(int element)
            throws ParseException2 {

        // Every shape starts with the element header and, on flag 0x40, a point list whose
        // triggers index goes to slot 9.
        readElementHeader(element);
        int flags = document.table[element + 8];
        document.table[element + 9] =
                (flags & 0x40) != 0
                ? readPointList()
                : -1;
    }

    /**
     * Reads the extended common part of a shape element.
     *
     * @param element address of location where the shape-object will be stored
     */
    public void readPlacementExt(int element) throws ParseException2 {

        // Slot 11 defaults to 1 when flag 0x200 is absent, while slots 12 and 13 are only written
        // when their flags are set; readTextField later takes slot 12 as its time.
        readPlacement(element);
        int flags = document.table[element + 8];
        document.table[element + 10] =
                (flags & 0x80) != 0
                ? readPointList()
                : -1;
        document.table[element + 11] =
                (flags & 0x200) != 0
                ? bitReader.readValue(flagA3)
                : 1;
        if ((flags & 0x400) != 0) {
            document.table[element + 12] =
                    bitReader.readValue(bitsC);
        }

        if ((flags & 0x800) != 0) {
            document.table[element + 13] =
                    bitReader.readValue(bitsC);
        }
    }

    /**
     * Reads a group element from the document.
     *
     * @param group address of location where the group-object will be stored
     */
    public void readGroup(int group)
            throws ParseException2 {
        // Only the first group is recorded, for resolveRoots.
        if (document.firstGroup == -1) {
            document.firstGroup = group;
        }
        readPlacementExt(group);
    }

    /**
     * Reads a shape element that refers to a string entry.
     */
    public void readStringRef(int element)
            throws ParseException2 {
        // Sound names follow the image names in document.values, so audioOffset is added to both
        // inline and indexed names.
        readPlacementExt(element);
        if ((document.table[element + 8] & 0x8000000) != 0) {
            document.audioNames[stringCountB] =
                    bitReader.readString(document.encoding);
            document.table[element + 16] = stringCountB + document.audioOffset;
            ++stringCountB;
        } else {
            document.table[element + 16] = bitReader.readValue(stringIndexBits)
                    + document.audioOffset;
        }
    }

    /**
     * Reads an animated shape element from the document.
     *
     * @param element address of location where the shape-object will be stored
     */
    public void readTextField(int element)
            throws ParseException2 {
        // Reads an animated attribute: its type, a target entry, the mask and shift for the
        // attribute, then a time and inline or indexed point and scale tables. frameCount and the
        // two queues record it for applyTransforms.
        frameCount++;
        readPlacementExt(element);
        int type = document.table[element + 16] = bitReader.readValue(4);
        int type2 = type;

        // fill is the target's table address when already known, or -1 when the reference waits in
        // fixups.
        int fill = storeFixup(0, element + 17,
                bitReader.readValue(groupBits));

        int mask, alpha;
        // Mask and shift select part of a packed value. For example type 0x20 gives mask 0xff00
        // and shift 8; unlisted types use the whole word.
        switch (type2) {
            case 0x01: {
                mask = 0x80;
                alpha = 7;
                document.table[fill + 8] |= 0x40;
                break;
            }
            case 0x1F: {
                mask = 0xff;
                alpha = 0;
                break;
            }
            case 0x20: {
                mask = 0xff00;
                alpha = 8;
                break;
            }
            case 0x21: {
                mask = 0xff0000;
                alpha = 16;
                break;
            }
            case 0x24: {
                mask = 0x3;
                alpha = 0;
                break;
            }
            case 0x23: {
                mask = 0x30;
                alpha = 0;
                break;
            }
            default: {
                mask = 0xffffffff;
                alpha = 0;
            }
        }
        document.table[element + 29] = mask;
        document.table[element + 30] = alpha;

        // A missing style block for this attribute is created before applyStyle fills a default
        // into it.
        if (!hasStyle(fill, type2)) {
            setStyle(fill, type2);
        }
        applyStyle(fill, type2);

        int length = document.table[element + 18] = bitReader.readValue(4);


        int time = -1;
        int flags = document.table[element + 8];
        // With flag 0x400 the time is slot 12 from readPlacementExt; otherwise 1000 is queued and
        // flag 0x20000 is set on the entry.
        if (document.hasFlag(element, 0x400)) {
            time = document.table[element + 12];
        } else {
            document.setFlag(element, 0x20000);
        }
        endTimes.offer(element);
        startTimes.offer(time != -1 ? time * 1 : 1000);
        // An inline point table gets 0 first and 0x10000 last, with pointCount-2 values read
        // between them. For example pointCount 4 reads two values into slots 1 and 2.
        if ((flags & 0x40000) != 0) {
            document.table[element + 19] = firstNodeIndex;
            int pointCount = bitReader.readValue(flagA2);
            pointTables[firstNodeIndex] = new int[pointCount];
            pointTables[firstNodeIndex][0] = 0;
            if (pointCount > 2) {
                bitReader.readArray(pointTables[firstNodeIndex], 1,
                        (pointCount - 2), 1);
            }
            pointTables[firstNodeIndex++][pointCount - 1] = 0x10000;
        } else {
            document.table[element + 19] = bitReader.readValue(refBitsB);
        }
        if ((flags & 0x80000) != 0) {
            document.table[element + 20] = lastNodeIndex;
            int fontEntityCount = bitReader.readValue(flagA2);
            scaleTables[lastNodeIndex] = new int[fontEntityCount];
            bitReader.readArray(scaleTables[lastNodeIndex], 0, fontEntityCount, indexBitsB);
            // For type 0xd each non-zero scale value is a stream position and is replaced by its
            // table address, or -1 if that entry is not read yet; a zero becomes -1.
            if (type2 == 0xd) {
                for (int i6 = 0; i6 < fontEntityCount; ++i6) {
                    if (scaleTables[lastNodeIndex][ i6] == 0) {
                        scaleTables[lastNodeIndex][ i6] = -1;
                    } else {
                        int mapped = findLabelAddress(scaleTables[lastNodeIndex][ i6]);
                        scaleTables[lastNodeIndex][ i6] = mapped;

                    }
                }
            }
            ++lastNodeIndex;
        } else {
            document.table[element + 20] = bitReader.readValue(refBitsC);
        }
    }

    /**
     * Picks, per attribute type, a flag word, a bit, a default value and a slot pair. If the bit
     * is clear, it is set and the value is ORed into both slots. For type 40 with slot 22 at
     * address 500, a clear bit 0x10 in table[503] leads to 400 being ORed into table[506] and
     * table[507].
     */
    private void applyStyle(int element, int type) {
        int fill, opacity, pos, length;
        switch (type) {
            case 2: {
                int fillOffset = document.table[element + 20];
                fill = fillOffset + 3;
                opacity = 0x4;
                pos = 0xff;
                length = fillOffset + 5;
                break;
            }
            case 4: {
                int strokeOffset = document.table[element + 21];
                fill = strokeOffset + 3;
                opacity = 0x4;
                pos = 0xff;
                length = strokeOffset + 5;
                break;
            }
            case 31:
            case 32:
            case 33: {
                fill = element + 8;
                opacity = 0x400;
                pos = 0;
                length = element + 18;
                break;
            }
            case 34: {
                int effectOffset = document.table[element + 28];
                // A missing effect offset counts as 0 and is written to slot 29 before any flag
                // test.
                if (effectOffset == -1) {
                    effectOffset = 0;
                }
                fill = element + 8;
                opacity = 0x2000;
                pos = effectOffset;
                length = element + 28;
                document.table[length + 1] = effectOffset;
                break;
            }
            case 35: {
                int strokeOffset = document.table[element + 21];
                fill = strokeOffset + 3;
                opacity = 0x10;
                pos = 0x10;
                length = strokeOffset + 9;
                break;
            }
            case 36: {
                int strokeOffset = document.table[element + 21];
                fill = strokeOffset + 3;
                opacity = 0x20;
                pos = 1;
                length = strokeOffset + 9;
                break;
            }
            case 37: {
                int attr = document.table[element + 22];
                fill = attr + 3;
                opacity = 0x40;
                pos = -1;
                length = attr + 10;
                break;
            }
            case 38: {
                int attr = document.table[element + 22];
                fill = attr + 3;
                opacity = 0x20;
                pos = 1;
                length = attr + 4;
                break;
            }
            case 39: {
                int attr = document.table[element + 22];
                fill = attr + 3;
                opacity = 0x2;
                pos = 1;
                length = attr + 8;
                break;
            }
            case 40: {
                int attr = document.table[element + 22];
                fill = attr + 3;
                opacity = 0x10;
                pos = 400;
                length = attr + 6;
                break;
            }
            case 41: {
                int attr = document.table[element + 22];
                fill = attr + 3;
                opacity = 0x8;
                pos = 1;
                length = attr + 14;
                break;
            }
            default:
                return;
        }
        if ((document.table[fill] & opacity) == 0) {
            document.table[fill] |= opacity;
            document.table[length] |= pos;
            document.table[length + 1] |= pos;
        }
    }

    /**
     * Tells whether the style block for this attribute type is present. Types 2/3 and 4/5/30/35/36
     * follow the reference in slot 20 or 21 to that block's slot 4; other listed types test one
     * slot; unlisted types count as present.
     */
    private boolean hasStyle(int element, int type) {
        int style = element + 15;
        switch (type) {
            case 02:
            case 03: {
                style = element + 20;
                style = document.table[style] == -1 ? style : document.table[style] + 4;
                break;
            }
            case 30:
            case 35:
            case 36:
            case 4:
            case 5: {
                style = element + 21;
                style = document.table[style] == -1 ? style : document.table[style] + 4;
                break;
            }
            case 37:
            case 38:
            case 39:
            case 40:
            case 41: {
                style = element + 22;
                break;
            }
            case (29): {
                style = element + 30;
                break;
            }
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 22:
            case 23:
            case 24: {
                break;
            }
            default: {
                return true;
            }
        }
        return document.table[style] != -1;
    }

    /**
     * Creates the style block that hasStyle found missing, using the same type groups.
     */
    private void setStyle(int element, int type) {
        switch (type) {
            case 02:
            case 03: {
                allocFillStyle(element);
                break;
            }
            case 30:
            case 35:
            case 36:
            case 4:
            case 5: {
                allocTextStyle(element);
                break;
            }
            case 37:
            case 38:
            case 39:
            case 40:
            case 41: {
                allocTextureStyle(element);
                break;
            }
            case (29): {
                allocMatrixStyle(element);
                break;
            }
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 22:
            case 23:
            case 24: {
                allocColorStyle(element);
                break;
            }
        }
    }

    /**
     * Appends a 0x44 block of 16 slots and links it from slot 22.
     */
    private void allocTextureStyle(int element) {
        int type = 0x44;
        int size = typeSize(type);
        int style = document.appendEntry(type, size);
        document.table[element + 22] = style;
    }

    /**
     * Sets flag 0x800, appends a 0x4a block with slots 3 to 8 at -1, makes sure slot 20 points at
     * a 0x46 block (creating one with 0xff in slots 5 and 6) and links the new block from that
     * block's slot 4.
     */
    private void allocFillStyle(int element) {
        document.table[element + 8] |= 0x800;
        int type = 0x4a;
        int size = typeSize(type);
        int group = document.appendEntry(type, size);
        document.table[group + 6] = -1;
        document.table[group + 7] = -1;
        document.table[group + 8] = -1;
        document.table[group + 3] = -1;
        document.table[group + 4] = -1;
        document.table[group + 5] = -1;
        int ref = 0;
        int fill = document.table[element + 20];
        switch (fill) {
            case -1: {
                ref = 0x46;
                int refSize = typeSize(ref);
                fill = document.appendEntry(ref, refSize);
                document.table[fill + 5] = 0xff;
                document.table[fill + 6] = 0xff;
                document.table[element + 20] = fill;
                break;
            }
        }
        document.table[fill + 4] = group;
    }

    /**
     * Same as allocFillStyle with flag 0x1000, slot 21 and a 0x48 block whose new copy gets
     * defaults in slots 5 to 10.
     */
    private void allocTextStyle(int element) {
        document.table[element + 8] |= 0x1000;
        int type = 0x4a;
        int size = typeSize(type);
        int group = document.appendEntry(type, size);
        document.table[group + 6] = -1;
        document.table[group + 7] = -1;
        document.table[group + 8] = -1;
        document.table[group + 3] = -1;
        document.table[group + 4] = -1;
        document.table[group + 5] = -1;
        int ref = 0;
        int fill = document.table[element + 21];
        switch (fill) {
            case -1: {
                ref = 0x48;
                int refSize = typeSize(ref);
                fill = document.appendEntry(ref, refSize);
                document.table[fill + 5] = 0xff;
                document.table[fill + 6] = 0xff;
                document.table[fill + 7] = 0x1;
                document.table[fill + 8] = 0x1;
                document.table[fill + 9] = 0x11;
                document.table[fill + 10] = 0x11;
                document.table[element + 21] = fill;
                break;
            }
        }
        document.table[fill + 4] = group;
    }

    /**
     * Appends a 0x42 block in place of slot 30; values 3 to 6 of the earlier block, if any, are
     * copied into both halves, otherwise all eight slots are -1.
     */
    private void allocMatrixStyle(int element) {
        int type = 0x42;
        int size = typeSize(type);
        int group = document.appendEntry(type, size);
        int ref = document.table[element + 30];
        document.table[element + 30] = group;
        if (ref == -1) {
            document.table[group + 3] = -1;
            document.table[group + 4] = -1;
            document.table[group + 5] = -1;
            document.table[group + 6] = -1;
            document.table[group + 7] = -1;
            document.table[group + 8] = -1;
            document.table[group + 9] = -1;
            document.table[group + 10] = -1;
        } else {
            document.table[group + 7] = document.table[group + 3]
                    = document.table[ref + 3];
            document.table[group + 8] = document.table[group + 4]
                    = document.table[ref + 4];
            document.table[group + 9] = document.table[group + 5]
                    = document.table[ref + 5];
            document.table[group + 10] = document.table[group + 6]
                    = document.table[ref + 6];
        }
    }

    /**
     * Appends a 0x40 block and links it from slot 15, then passes its two nine-slot halves at
     * offsets 3 and 12 to utils.prepare.
     */
    private void allocColorStyle(int element) {
        int type = 0x40;
        int size = typeSize(type);
        int style = document.appendEntry(type, size);
        document.table[element + 15] = style;
        utils.prepare(document.table, style + 3);
        utils.prepare(document.table, style + 12);
    }

    public void readEllipse(int element)
            throws ParseException2 {

        readPlacement(element);
        int flags = document.table[element + 8];
        // Without flag 0x200 slot 10 holds 0x6b.
        document.table[element + 10] = (flags & 0x200) != 0 ? bitReader.readValue(intBitsA) : 0x6b;
        // Flag 0x400 adds a string index, stored inline when flag 0x8000000 is also set; otherwise
        // slot 11 is -1.
        if ((flags & 0x400) != 0) {
            if ((flags & 0x8000000) != 0) {
                document.table[element + 11] = nextTableIndex();
            } else {
                document.table[element + 11] = bitReader.readValue(stringIndexBits);
            }
        } else {
            document.table[element + 11] = -1;
        }

        if ((flags & 0x80) != 0) {
            storeFixup(0, element + 12,
                    bitReader.readValue(styleBits));
        } else {
            document.table[element + 12] = -1;
        }
    }

    public void readBlockRef(int element)
            throws ParseException2 {
        readPlacement(element);
        // An inline string is appended to hyperlinks; otherwise an index is read.
        if ((document.table[element + 8] & 0x8000000) != 0) {
            document.hyperlinks[mapCount] =
                    bitReader.readString(document.encoding);
            document.table[element + 10] = mapCount;
            ++mapCount;
        } else {
            document.table[element + 10] = bitReader.readValue(stringIndexBits);
        }
    }

    /**
     * Stores the point count in triggers followed by four slots per point and returns the count's
     * index, or -1 for an empty list. For n = 2 at dataIndex 5: triggers[5] = 2, points at 6-9 and
     * 10-13, dataIndex ends at 14, result 5.
     */
    public int readPointList()
            throws ParseException2 {
        int points = -1;
        int n = bitReader.readValue(flagA2);
        if (n > 0) {
            points = dataIndex;
            document.triggers[dataIndex++] = n;
            for (int i1 = 0; i1 < n; ++i1) {
                readPoint(dataIndex);
                dataIndex += 4;
            }
        }

        return points;
    }

    private void readPoint(int index) {
        int prop = bitReader.readValue(0);
        // Bit 0x8 sets slot 0 to 0x6b and reads slot 1 as a reference resolved into triggers
        // (selector 1); otherwise bits 0x1 and 0x2 each add one value or leave -1.
        if ((prop & 0x8) != 0) {
            document.triggers[index + 0] = 0x6b; // default
            storeFixup(1, index + 1,
                    bitReader.readValue(intBitsA));
        } else {
            document.triggers[index + 0] = (prop & 0x1)
                    != 0 ? bitReader.readValue(intBitsA) : -1;
            if ((prop & 0x2) != 0) {
                storeFixup(1, index + 1,
                        bitReader.readValue(intBitsB));
            } else {
                document.triggers[index + 1] = -1;
            }
        }
        // Slot 2 defaults to 0; slot 3 is only written when bit 0x10 is set.
        document.triggers[index + 2] = (prop & 0x4)
                != 0 ? bitReader.readValue(colorBits) : 0;
        if ((prop & 0x10) != 0) {
            document.triggers[index + 3] = bitReader.readValue(intBitsA);
        }
    }

    public void readRefEntry(int element) throws ParseException2 {
        readNameEntry(element);
    }

    /**
     * Follows each child chain from slot 6 through the slot 4 links and fills the reverse links:
     * slot 3 gets the parent, the next sibling's slot 5 its predecessor, and the parent's slot 7
     * the last child. Children are handled depth first.
     */
    public void applyTreeNodes(int element) {
        if (isNodeOpcode(document.table[element + 1])) {
            for (int child = document.table[element + 6]; child != -1;) {
                document.table[child + 3] = element;
                int next = document.table[child + 4];
                if (next == -1) {
                    document.table[element + 7] = child;
                } else {
                    document.table[next + 5] = child;
                }
                applyTreeNodes(child);
                child = next;
            }
        }
    }

    /**
     * Reads an external object reference and, with a loader present, stores the loaded object in
     * values at objectCount and that index in slot 9; the type is the class string or "custom".
     */
    public void readExtRef(int element)
            throws ParseException2 {
        readElementHeader(element);
        document.table[element + 9] = -1;
        int flags = document.table[element + 8];
        int fill;
        if ((flags & 0x2000000) != 0) {
            fill = document.table[element + 10] = nextTableIndex();
        } else {
            fill = document.table[element + 10] = (flags & 0x800000) != 0
                    ? bitReader.readValue(stringIndexBits) : -1;
        }

        // Read whether or not a loader exists, so the stream stays in step.
        String ref = bitReader.readString(document.encoding);
        if (resolver != null) {
            try {
                String type = fill == -1 ? "custom" : document.texts[fill];
                document.values[objectCount] =
                        resolver.load(type, ref, context, null);
                document.table[element + 9] = objectCount;
            } catch (Exception ex) {
                utils.reportError(this, 0x16, -1, ex);
            }
        }
        // Advanced even when loading failed, keeping values indexes in line with the order of
        // external references.
        ++objectCount;
    }

    /**
     * Records the entry address in keys and its name in keyNames at the same index.
     */
    public void readNameEntry(int element)
            throws ParseException2 {
        document.keyNames[attributeCount] =
                bitReader.readString(document.encoding);
        document.keys[attributeCount] = element;
        ++attributeCount;
    }

    public void readDirective(int element)
            throws ParseException2 {
        switch (document.table[element + 1]) {
            case 0x60: {
                readExtRef(element);
                break;
            }
            case 0x61: {
                readNameStringsDirective(element);
                break;
            }
            case 0x62: {
                readRefEntry(element);
                break;
            }
            default: {
            }
        }
    }

    /**
     * Stream position units taken by an entry, looked up by its type in slot 1; an unknown type
     * uses the size stored in slot 0. For example an 0x2a entity adds 22 to position but takes 32
     * table slots, so position and address drift apart and addFixup must record the pair.
     */
    private int elementSize(int directive) {
        switch (document.table[directive + 1]) {
            case 0x01:
                return 30;
            case 0x03:
            case 0x0b:
                return 18;
            case 0x05:
                return 14;
            case 0x07:
                return 5;
            case 0x09:
                return 12;
            case 0x20:
                return 22;
            case 0x22:
            case (0x22 | 0x80):
                return 19;
            case 0x24:
            case (0x24 | 0x80):
                return 19;
            case 0x28:
                return 21;
            case 0x2a:
                return 22;
            case 0x2c:
                return 23;
            case 0x2e:
                return 21;
            case 0x30:
            case (0x30 | 0x80):
                return 19;
            case 0x32:
                return 21;
            case 0x40:
                return 12;
            case 0x42:
                return 7;
            case 0x44:
                return 9;
            case 0x46:
                return 6;
            case 0x48:
                return 8;
            case 0x4a:
                return 6;
            case 0x4c:
                return 4;
            case 0x60:
                return 12;
            case 0x61:
                return 9;
            case 0x62:
                return 3;
        }
        return document.table[directive + 0];
    }

    /**
     * Table slots for each known type, used by appendEntry; -1 marks a type with no fixed reader.
     */
    private int typeSize(int type) {
        switch (type) {
            case 0x01:
                return 31;
            case 0x03:
            case 0x0b:
                return 18;
            case 0x05:
                return 13;
            case 0x07:
                return 16;
            case 0x09:
                return 11;
            case 0x20:
                return 27;
            case 0x22:
            case (0x22 | 0x80):
                return 26;
            case 0x24:
            case (0x24 | 0x80):
                return 26;
            case 0x28:
                return 26;
            case 0x2a:
                return 32;
            case 0x2c:
                return 33;
            case 0x2e:
                return 32;
            case 0x30:
            case (0x30 | 0x80):
                return 25;
            case 0x32:
                return 27;
            case 0x40:
                return 21;
            case 0x42:
                return 11;
            case 0x44:
                return 16;
            case 0x46:
                return 7;
            case 0x48:
                return 11;
            case 0x4a:
                return 9;
            case 0x4c:
                return 4;
            case 0x60:
                return 11;
            case 0x61:
                return 6;
            case 0x62:
                return 3;
        }
        return -1;
    }

    public boolean isKnownOpcode(int opcode) {
        return typeSize(opcode) != -1;
    }

    /**
     * Reads all remaining elements of the document and links the tree.
     */
    private void readPendingFrames() throws ParseException2 {
        // position grows by each entry's stream size, so this stops once the position limit from
        // the table section is reached.
        while (position < elementCount) {
            readOpcode();
        }
        resolveRoots();
    }

    /**
     * Links parent and sibling references of the trees below the document
     * root and the recorded root and group elements.
     */
    public void resolveRoots() throws ParseException2 {
        // Address 0 is linked first; firstRoot and firstGroup are only linked when above 0, which
        // skips both the unset value -1 and a repeat of address 0.
        applyTreeNodes(0);
        if (document.firstRoot > 0) {
            applyTreeNodes(document.firstRoot);
        }
        if (document.firstGroup > 0) {
            applyTreeNodes(document.firstGroup);
        }
    }

    public boolean isBlockOpcode(int opcode) {
        // Blocks use 0x40 to 0x5e.
        return opcode >= 0x40 && opcode < 0x5f;
    }

    public boolean isElementOpcode(int opcode) {
        // The 0x80 variants count as elements, for example 0xa2 is tested as 0x22.
        if ((opcode & 0x80) != 0) {
            opcode = opcode ^ 0x80;
        }
        return opcode >= 0x20 && opcode < 0x3f;
    }

    public boolean isShapeOpcode(int opcode) {
        return opcode >= 1 && opcode < 0x1f;
    }

    public boolean isDirectiveOpcode(int opcode) {
        return opcode >= 0x60 && opcode < 0x7f;
    }

    public boolean isNodeOpcode(int opcode) {
        // Only known types in the element or shape range have child chains for applyTreeNodes.
        return isKnownOpcode(opcode)
                && (isElementOpcode(opcode) || isShapeOpcode(opcode));
    }

    public int readOpcode()
            throws ParseException2 {
        int opcode = bitReader.readValue(0);

        // a zero byte introduces a two-byte opcode
        if (opcode == 0) {
            // For example a zero followed by 0x05 forms 0x500, which typeSize does not know, so
            // readUnknownElement handles it.
            opcode |= (bitReader.readValue(0) << 8);
        }
        if (isKnownOpcode(opcode)) {
            return decodeOpcode(opcode);
        } else {
            return readUnknownElement(opcode);
        }
    }

    public int decodeOpcode(int opcode)
            throws ParseException2 {
        // Appends the entry, settles references waiting for this stream position, records the
        // position-to-address pair when the two differ, and advances position before the fields
        // are read.
        int typeSize = typeSize(opcode);
        int element = document.appendEntry(opcode, typeSize);
        resolveFixups(element, position);

        if (position != element) {
            addFixup(element, position);
        }
        // Advancing first means findLabelAddress already counts this entry's position as read
        // while its fields are decoded.
        position += elementSize(element);

        if (isDirectiveOpcode(opcode)) {
            readDirective(element);
        } else if (isElementOpcode(opcode)) {
            decodeElement(element);
        } else if (isShapeOpcode(opcode)) {
            readShape(element);
        } else if (isBlockOpcode(opcode)) {
            readBlockElement(element);
        }
        return element;
    }

    /**
     * Writes the new address into every pending reference that targets this stream position and
     * marks those triples as used with -1.
     */
    private void resolveFixups(int element, int position) {
        if (fixups == null) {
            return;
        }
        for (int i1 = 0; i1 < fixups.length; i1 += 3) {
            if (position == fixups[i1]) {
                setFixupTarget(fixups[i1 + 1])[fixups[i1 + 2]] = element;
                fixups[i1 + 1] =
                        fixups[i1] =
                        fixups[i1 + 2] = -1;
            }
        }
    }

    /**
     * A type with no reader stores its own size, read with width code lengthBits, and that many
     * values read with width code 4 from slot 3 on; position advances by the same size.
     */
    public int readUnknownElement(int opcode) {
        int elementSize = bitReader.readValue(lengthBits);
        int element = document.appendEntry(opcode, elementSize);
        resolveFixups(element, position);

        if (position != element) {
            addFixup(element, position);
        }
        position += elementSize;
        for (int i1 = 0; i1 < elementSize; i1++) {
            document.table[element + 3 + i1] = bitReader.readValue(4);
        }

        return element;
    }

    /**
     * Both arrays start at 10 slots and grow by 10 when full; pairs are added in rising position
     * order because position only grows.
     */
    private void addFixup(int element, int position) {
        if (labelPositions == null) {
            labelPositions = new int[10];
            labelAddresses = new int[10];
        }
        if (labelPositions.length == labelCount) {
            int[] fixups2 = new int[labelCount + 10];
            System.arraycopy(labelPositions, 0, fixups2, 0, labelPositions.length);
            labelPositions = fixups2;
            fixups2 = new int[labelCount + 10];
            System.arraycopy(labelAddresses, 0, fixups2, 0, labelAddresses.length);
            labelAddresses = fixups2;
        }
        labelPositions[labelCount] = position;
        labelAddresses[labelCount] = element;
        ++labelCount;
    }

    /**
     * Writes the address for the given stream position into the chosen array, or writes -1 and
     * queues the reference when that position has not been read. Returns the address or -1.
     */
    private int storeFixup(int table, int offset, int position) {
        int[] tab = setFixupTarget(table);
        int element = findLabelAddress(position);
        if (element != -1) {
            tab[offset] = element;
        } else {
            tab[offset] = -1;
            if (fixups == null) {
                fixups = new int[10];
            }
            // Grows when fewer than three slots remain, so a whole triple always fits.
            if (fixups.length <= fixupCount + 2) {
                int[] fixups2 = new int[fixupCount + 10];
                System.arraycopy(fixups, 0, fixups2, 0, fixups.length);
                fixups = fixups2;
            }
            fixups[fixupCount++] = position;
            fixups[fixupCount++] = table;
            fixups[fixupCount++] = offset;
        }
        return element;
    }

    /**
     * Selector 0 is the document table and 1 the triggers array; other selectors give null.
     */
    private int[] setFixupTarget(int target) {
        switch (target) {
            case 0:
                return document.table;
            case 1:
                return document.triggers;
            default: {
                return null;
            }
        }
    }

    /**
     * Binary search over labelPositions, with end as the low bound and start as the high one. For
     * positions 10, 25 and 40 at addresses 10, 30 and 60, position 25 returns 30.
     */
    private int findLabelAddress(int position) {
        int end = 0, start = labelCount - 1;
        while (end <= start) {
            int element =
                    end + start >> 1;
            if (position < labelPositions[element]) {
                start = element - 1;
            } else {
                if (position <= labelPositions[element]) {
                    return labelAddresses[element];
                } else {
                    end =
                            element + 1;
                }
            }
        }

        // positions already read map to themselves
        return this.position > position ? position : -1;
    }

    /**
     * Reads up to four values, each placed 8 bits higher, and stops after one with none of bits 0,
     * 8, 16 or 24 set. For example 0x05 then 0x02 gives 0x0205.
     */
    public int readFlagBits() throws ParseException2 {
        int value = 0;
        for (int i1 = 0; i1 < 32; i1 += 8) {
            int val = bitReader.readValue(0);
            value |= val << i1;
            if ((val & 0x1010101) == 0) {
                break;
            }
        }
        return value;
    }

    public void readElementHeader(int element)
            throws ParseException2 {
        // Slot 8 keeps the raw flags that all type readers test; bit 0x4 adds a name entry.
        int flags = readFlagBits();
        document.table[element + 8] = flags;



        if ((flags & 0x4) != 0) {
            readNameEntry(element);
        }

        readOptionalRefs(element, flags);

    }

    /**
     * Slots 3, 5 and 7 start at -1 for applyTreeNodes to fill; slot 4, the next sibling, and slot
     * 6, the first child, come from the stream under flags 0x2 and 0x8.
     */
    public void readOptionalRefs(int element, int flags) {
        document.table[element + 3] = -1;
        document.table[element + 7] = -1;
        document.table[element + 5] = -1;

        if ((flags & 0x2) != 0) {
            storeFixup(0, element + 4,
                    bitReader.readValue(styleBits));
        } else {
            document.table[element + 4] = -1;
        }

        if ((flags & 0x8) != 0) {
            storeFixup(0, element + 6,
                    bitReader.readValue(styleBits));
        } else {
            document.table[element + 6] = -1;
        }
    }

    private void resolveEmbedded() throws ParseException2 {
        // embedded images
        addPlatformBlock(document.imageNames, document.values,
                document.imageOffset, "image/png");

        // embedded sounds
        addPlatformBlock(document.audioNames, document.values,
                document.audioOffset, "audio/midi");

        // fonts
        resolveFontFamilies();
    }

    /**
     * Goes through the font directives from last to first: each passes its label as "FontFamily"
     * in the context, asks the loader for its font name, and stores an Integer result in slot 5. A
     * failure is reported and the loop goes on.
     */
    private void resolveFontFamilies() {
        if ((resolver == null) || (document.fontFaces == null)) {
            return;
        }
        int length = document.fontFaces.length;

        for (int i1 = length - 1; i1 >= 0; --i1) {
            try {
                int fontFamily = document.fontFaces[i1];
                int nameIndex = document.table[fontFamily + 3];
                int familyStart = document.table[fontFamily + 4];

                context.put("FontFamily", document.labels[familyStart]);
                Integer index = (Integer) resolver.loadByName(document.fontNames[nameIndex],
                        "font", context, null);
                if (index != null) {
                    document.table[fontFamily + 5] = index.intValue();
                }
            } catch (Exception ex) {
                utils.reportError(this, 0x16, -1, ex);
            }
        }
    }

    /**
     * Resolving embedded objects through the loader, storing them for further
     * referencing.
     *
     * @param names the sources which are passed individually to the loader
     * in order to obtain end-user objects
     * @param result array receiving the loaded objects
     * @param offset index in result of the first object
     * @param type mime type passed to the loader
     */
    private void addPlatformBlock(String[] names, Object[] result,
            int offset, String type) {
        // Every name is passed to the loader in order, and its result is stored at offset plus its
        // index; a failed name is appended to failedNames with a newline, and its slot is set to
        // null.
        if ((resolver != null) && (names != null)) {
            for (int i1 = 0, length = names.length; i1 < length; i1++) {
                try {
                    result[i1 + offset] = resolver.loadByName(names[i1],
                            type, context, null);
                } catch (Exception ex) {
                    utils.reportError(this, 0x16, -1, ex);
                    document.failedNames += names[i1];
                    document.failedNames += "\n";
                    result[i1 + offset] = null;
                }
            }
        }
    }

    /**
     * Records this directive in fontFaces, then reads the font name and family label inline or as
     * indexes into slots 3 and 4; slot 5 stays -1 until resolveFontFamilies fills it.
     */
    public void readNameStringsDirective(int offset)
            throws ParseException2 {
        document.fontFaces[indexCount++] = offset;
        int prop = readFlagBits();
        if ((prop & 0x2) != 0) {
            document.fontNames[urlCount] = bitReader.readString(document.encoding);
            document.table[offset + 3] = urlCount;
            ++urlCount;
        } else {
            document.table[offset + 3] = bitReader.readValue(stringIndexBits);
        }
        if ((prop & 0x4) != 0) {
            document.labels[stringArrayCount] =
                    bitReader.readString(document.encoding);
            document.table[offset + 4] = stringArrayCount;
            ++stringArrayCount;
        } else {
            document.table[offset + 4] = bitReader.readValue(stringIndexBits);
        }

        document.table[offset + 5] = -1;
    }
}
