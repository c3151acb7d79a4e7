package unnamed;

import java.io.IOException;

/**
 * PmeDecoder decodes the raw PME bytes and create embedded instructions. The
 * implementation code assumes passed parameters are non-null!
 */
public class PmeDecoder implements ContentLoader {

    /**
     * current element in parse
     */
    public Element2 media;

    /**
     * collection
     */
    private PropertyMap loader;

    /**
     * value encodings read from the header mask
     */
    public int kindA;

    public int kindB;

    public int kindC;

    public int kindD;

    public int kindE;

    public int kindF;

    public int kindG;

    public int kindH;

    public int kindI;

    public int kindJ;

    public int kindK;

    public int kindL;

    public int kindM;

    public int kindN;

    public int countA;

    public int countB;

    public int[] offsetsA;

    public int[] offsetsB;

    public int totalEntries = 0;

    public int extraCount = 0;

    public int groupCount = 0;

    /**
     * count of type 20 nodes
     */
    private int depth = 0;

    /**
     * reserved bit
     */
    private boolean reserved = false;

    /**
     * maximum id
     */
    private int maxId = -1;

    /**
     * running checksum of the values read
     */
    private int bytesRead;

    /**
     * current data offset
     */
    private int dataOffset;

    /**
     * raw data array
     */
    private byte[] data;

    /**
     * current string table
     */
    private String stringTable;

    /**
     * Constructor.
     */
    public PmeDecoder() {
        reserved = reserved;
    }

    /**
     * Loads content data.
     * 
     * @param mimetype
     *            <code>String</code> description of object contents.
     * @param source
     *            <code>Object</code> source object describing content to be
     *            loaded.
     * @param properties
     *            <code>PropertyMap</code>.
     * @param loader
     *            <code>Object</code>.
     * @return the loaded content.
     * @exception ParseException2
     *                if unable to load content.
     */
    public synchronized Object load(String mimetype, Object source, PropertyMap properties, Object loader) throws ParseException2 {
        Object result = null;

        if ("application/x-vnd.rim.pme".equals(mimetype)) {
            if (source instanceof Element2) {
                result = decodeChecked(source, ((Element2) source).getData(), true, properties);
            } else if (source instanceof byte[]) {
                result = decodeChecked(null, (byte[]) source, false, properties);

                if (loader instanceof ContentLoader) {
                    this.loader = properties;
                    loadContent((ContentLoader) loader, result);
                    this.loader = null;
                }
            }
        }

        return result;
    }

    /**
     * Loading by name is not supported by this decoder.
     * 
     * @param name
     *            <code>String</code> object source file name describing
     *            content to be loaded. This could be just a media file name or
     *            a path to media.
     * @param mimetype
     *            <code>String</code> description of object contents.
     * @param properties
     *            <code>PropertyMap</code>.
     * @param loader
     *            <code>Object</code>.
     * @return always null.
     */
    public Object loadByName(String name, String mimetype, PropertyMap properties, Object loader) {
        return null;
    }

    /**
     * Decodes from offset 0, reporting counts, offsets and references that
     * fall outside the data as a ParseException2.
     */
    private Object decodeChecked(Object parent, byte data[], boolean resolved, PropertyMap loader) throws ParseException2 {
        try {
            return decode(parent, data, 0, resolved, loader);
        } catch (IndexOutOfBoundsException e) {
            throw new ParseException2(4);
        } catch (NegativeArraySizeException e) {
            throw new ParseException2(4);
        } catch (StackOverflowError e) {
            throw new ParseException2(4);
        }
    }

    /**
     * Decode sources into raw/relocated window object.
     * 
     * @param parent
     *            <code>Object</code> parent source Window object.
     * @param data
     *            <code>Object</code> bytes source bytes for a Window.
     * @param offset
     *            <code>int</code> offset of the first byte to parse.
     * @param resolved
     *            <code>boolean</code> flag indicating if the contents of a
     *            PME should be resolved into content attributes.
     * @param loader
     *            <code>PropertyMap</code> optional resource loader.
     * @return Object result.
     * @exception ParseException2
     *                if source data doesn't decode into the parent.
     */
    private Object decode(Object parent, byte data[], int offset, boolean resolved, PropertyMap loader) throws ParseException2 {
        Object result = (parent == null) ? new Element2() : parent;

        this.loader = loader; // initialize this ASAP

        if (this.loader != null) {
            this.loader.put("Media", result);
        }

        this.media = (Element2) result;
        this.media.decoder = this;
        this.media.data = data;
        this.media.mimeType = "application/x-vnd.rim.pme";
        this.media.textCount = 0;
        this.media.reset();

        this.data = data;
        this.dataOffset = offset;
        this.bytesRead = 0;
        this.depth = 0;

        this.maxId = -1;

        this.media.version = readHeader(data, offset);

        // read the string dictionary - failures are reported and decoding goes on.
        try {
            this.stringTable = readUtf();
        } catch (ParseException2 jme) {
            DecoderRegistry.getInstance().reportError(this, 22, -1, jme);
        }

        this.countB = 0;
        this.countA = 0;
        this.media.title = readStringRef();
        this.media.description = readStringRef();

        int mask = readBits(3);

        this.kindA = (mask >>> 24) & 1;
        this.kindB = (mask >>> 23) & 1;
        this.kindC = (mask >>> 22) & 1;
        this.kindD = (mask >>> 21) & 1;
        this.kindE = (mask >>> 20) & 1;
        this.kindF = (mask >>> 19) & 1;
        this.kindG = (mask >>> 18) & 1;
        this.kindH = (mask >>> 17) & 1;
        this.kindI = (mask >>> 15) & 3;
        this.kindJ = (mask >>> 12) & 7;
        this.kindK = (mask >>> 9) & 7;
        this.kindL = (mask >>> 6) & 7;
        this.kindM = (mask >>> 3) & 7;
        this.kindN = (mask >>> 0) & 7;

        this.media.width = readBits(this.kindE);
        this.media.height = readBits(this.kindE);

        int R = readBits(0) & 0xFF;
        int G = readBits(0) & 0xFF;
        int B = readBits(0) & 0xFF;

        this.media.backgroundColor = DecoderRegistry.getInstance().decodeColor(R, G, B);

        this.media.entryOffset = readBits(1);

        int topSize = readBits(1);
        int width = (this.media.objectTable = new int[topSize]).length;

        topSize = readBits(1);

        int top2 = (this.media.keyTimes = new int[topSize]).length;

        topSize = readBits(1);

        int fixedY = (this.media.keyValues = new int[topSize]).length;

        topSize = readBits(this.kindB);

        int[][] matrix = (this.media.coordinates = new int[topSize][]);

        topSize = readBits(this.kindA);

        if (this.media.values == null || this.media.values.length < topSize) {
            this.media.values = new Object[topSize];
        }

        int tmp = topSize;
        int extra = readBits(this.kindA);

        this.media.audioCount = extra;

        extra = readBits(this.kindA);
        this.media.imageCount = extra;
        extra = readBits(1);
        this.extraCount = extra;

        int minusOne = -1;
        int xoffs = 0;
        int yoffs = 0;
        int temp = 0;

        extra = readBits(1);
        this.groupCount = 0;
        this.media.hotspotCount = extra;
        this.media.hotspotOffsets = new int[this.media.hotspotCount];
        this.media.hotspotCount = 0;
        extra = readBits(1);
        this.media.objectLists = new int[extra];

        readSync();
        this.media.pointListCount = 0;
        this.offsetsA = new int[10];
        this.offsetsB = new int[10];
        readNode(0);
        this.media.otherStringCount = tmp - this.media.textCount - this.media.imageCount - this.media.audioCount;

        extra = this.countA;

        int[] array = new int[extra];
        temp = 0;

        for (temp = extra - 1; temp >= 0; temp--) {
            array[temp] = this.offsetsA[temp];
        }

        this.offsetsA = array;
        extra = this.countB;
        array = new int[extra];

        for (temp = extra - 1; temp >= 0; temp--) {
            array[temp] = this.offsetsB[temp];
        }

        this.offsetsB = array;

        readInstruction(this.media.entryOffset, minusOne);

        this.media.shortTable = new short[6 * this.offsetsB.length];

        for (temp = this.offsetsB.length - 1; temp >= 0; temp--) {
            this.media.objectTable[this.offsetsB[temp] + 1] |= 6 * temp << 16;

            if (this.media.objectTable[this.offsetsB[temp]] == 20) {
                this.media.shortTable[6 * temp + 5] = (short) (this.media.objectTable[this.offsetsB[temp] + 11]);
            }
        }

        this.media.objectTable[1] |= 1;

        readSync();

        temp = 0;

        while (temp < matrix.length) {
            extra = readBits(this.kindC);
            matrix[temp++] = new int[extra];
            readPacked(matrix[temp - 1], 0, extra, this.kindK);
        }

        readSync();

        temp = 0;

        while (temp < top2) {
            extra = readBits(this.kindC);
            this.media.keyTimes[temp++] = extra;
            this.media.keyTimes[temp++] = 0;
            readPacked(this.media.keyTimes, temp, extra - 1, this.kindI);
            temp += extra - 1;
        }

        readSync();

        temp = 0;

        while (temp < fixedY) {
            extra = readBits(this.kindC);
            this.media.keyValues[temp++] = extra;
            readPacked(this.media.keyValues, temp, extra, this.kindJ);
            temp += extra;
        }

        readSync();

        // read the names
        int nameCount = this.media.audioCount + this.media.imageCount;

        if (nameCount > this.media.values.length) {
            throw new ParseException2(4);
        }

        if (nameCount != 0) {
            if (this.media.names == null || this.media.names.length != nameCount) {
                this.media.names = new String[nameCount];
            }

            for (int i = 0; i < nameCount; i++) {
                this.media.names[i] = readStringRef();
            }
        } else {
            this.media.names = null;
        }

        // read strings
        readStrings(this.media.values, this.media.audioCount + this.media.imageCount, topSize - this.media.audioCount - this.media.imageCount);

        readSync();

        temp = 0;

        while (temp < this.media.objectLists.length) {
            extra = readBits(this.kindC);
            this.media.objectLists[temp++] = extra;
            readPacked(this.media.objectLists, temp, extra, 1);
            temp += extra;
        }

        temp = 0;

        while (temp < this.media.objectLists.length) {
            extra = this.media.objectLists[temp];
            xoffs = temp + 1;
            yoffs = temp + extra + 1;

            while (xoffs < yoffs) {
                this.media.objectTable[this.media.objectLists[xoffs] + 1] |= 2;
                xoffs++;
            }

            temp += extra + 1;
        }

        readSync();

        // clean up
        this.media = null;
        this.loader = null;

        return result;
    }

    private void loadContent(ContentLoader cac, Object result) {
        Element2 element = (Element2) result;
        Object content = null;
        int count = element.audioCount + element.imageCount;
        String names = "";
        String mimetype = null;

        for (int i = 0; i < count; i++) {
            String name = element.names[i];

            try {
                mimetype = (i < element.audioCount) ? "audio/midi" : "image/png";
                content = cac.loadByName(name, mimetype, this.loader, null);

                element.values[i] = content;
            } catch (Exception exp) {
                content = null;
                DecoderRegistry.getInstance().reportError(this, 22, -1, exp);
                element.values[i] = null;
                element.unloadedNames = element.unloadedNames + name + "\n";
            }
        }

        // now add any new listeners!
        registerListeners(element);
    }

    public void readCommand(int offset) {
        int code = readBits(4);
        int mode = 128;

        if (code < 0) {
            code ^= 0xFFFFFFFF;
            mode = 0;
        }

        this.media.objectTable[offset] = code;
        this.media.objectTable[offset + 1] = 0;

        switch (code) {
        case 10:
        case 20:
        case 60:
        case 105: {
            mode = readBits(0);

            break;
        }

        default: {
            break;
        }
        }

        this.media.setFlag(offset, mode);
    }

    public void readRange(int offset, int stride, int size) {
        for (int i = 0; i < size; i++) {
            this.media.objectTable[offset + stride + i] = readBits(1);
        }
    }

    public void readNode(int offset) {
        pushOffsetA(offset);
        readCommand(offset);
        this.media.objectTable[offset + 2] = readBits(this.kindM);
        this.media.objectTable[offset + 3] = readBits(this.kindN);

        switch (this.media.objectTable[offset]) {
        case 10: {
            pushOffsetB(offset);
            readExtras(offset);

            this.media.objectTable[offset + 10] = readBits(this.kindE);
            this.media.objectTable[offset + 11] = readBits(this.kindE);

            break;
        }

        case 20: {
            this.depth += 1;

            pushOffsetB(offset);
            readExtras(offset);

            this.media.objectTable[offset + 10] = readBits(this.kindB);
            this.media.objectTable[offset + 11] = readBits(this.kindB);
            this.media.pointListCount += 1;

            break;
        }

        case 30: {
            pushOffsetB(offset);
            this.media.setFlag(offset, 32);
            readExtras(offset);

            this.media.objectTable[offset + 7] = readBits(3);
            this.media.objectTable[offset + 8] = readBits(this.kindA);

            if (this.maxId < this.media.objectTable[offset + 8]) {
                this.maxId = this.media.objectTable[offset + 8];
                this.media.textCount += 1;
            }

            break;
        }

        case 40: {
            pushOffsetB(offset);
            this.media.objectTable[offset + 4] = readBits(this.kindA);

            break;
        }

        case 50: {
            this.media.objectTable[offset + 4] = readBits(this.kindL);

            int loops = readBits(this.kindC);

            this.media.objectTable[offset + 5] = loops;
            readRange(offset, 6, loops);

            int i = 0;

            while (i < loops) {
                readNode(this.media.objectTable[offset + 6 + i]);
                i++;
            }

            break;
        }

        case 60: {
            pushOffsetB(offset);
            readExtras(offset);

            this.media.objectTable[offset + 10] = readBits(this.kindE);
            this.media.objectTable[offset + 11] = readBits(this.kindE);

            break;
        }

        default: {
            break;
        }
        }
    }

    public void readExtras(int offset) {
        if (this.media.hasFlag(offset, 32)) {
            this.media.objectTable[offset + 4] = readBits(0);
            this.media.objectTable[offset + 5] = readBits(0);
            this.media.objectTable[offset + 6] = readBits(0);
        }

        if (this.media.hasFlag(offset, 64)) {
            this.media.objectTable[offset + 7] = readBits(0);
            this.media.objectTable[offset + 8] = readBits(0);
            this.media.objectTable[offset + 9] = readBits(0);
        }
    }

    public void readInstruction(int offset, int parent) {
        readCommand(offset);
        this.media.objectTable[offset + 2] = parent;

        int i = 0;

        switch (this.media.objectTable[offset]) {
        case 85: {
            this.groupCount += 1;
            this.media.objectTable[offset + 3] = readBits(this.kindD);
            this.media.objectTable[offset + 4] = readBits(4);
            this.media.objectTable[offset + 5] = readBits(this.kindF);
            this.media.objectTable[offset + 6] = readBits(this.kindG);

            int temp = readBits(this.kindC);

            this.media.objectTable[offset + 9] = temp;
            i = 0;

            while (i < temp) {
                int ref = readBits(1);
                int value = findLowerBound(ref);

                this.media.objectTable[offset + 10 + i] = ref | (value << 16);
                this.media.objectTable[value + 1] |= 2;
                i++;
            }

            break;
        }

        case 90: {
            this.media.objectTable[offset + 3] = readBits(this.kindH);
            this.media.objectTable[offset + 4] = readBits(4);

            break;
        }

        case 110: {
            this.media.hotspotOffsets[this.media.hotspotCount++] = offset;
            this.media.objectTable[offset + 3] = readBits(1);
            this.media.objectTable[offset + 4] = readBits(1);
            this.media.objectTable[offset + 5] = readBits(1);
            readInstruction(this.media.objectTable[offset + 3], offset);
            readInstruction(this.media.objectTable[offset + 4], offset);
            readInstruction(this.media.objectTable[offset + 5], offset);

            break;
        }

        case 105:
        case 95: {
            this.media.objectTable[offset + 3] = readBits(this.kindA);

            break;
        }

        case 115:
        case 120:
        case 125: {
            readChildren(offset);

            break;
        }
        }
    }

    public void readChildren(int offset) {
        int code = this.media.objectTable[offset];
        int size = readBits(this.kindC);

        this.media.objectTable[offset + 3] = size;

        int delta = 0;

        switch (code) {
        case 115:
        case 120: {
            delta = 4;

            break;
        }

        case 125: {
            this.media.objectTable[offset + 4] = readBits(this.kindD);
            delta = 7;

            break;
        }

        default: {
            break;
        }
        }

        readRange(offset, delta, size);

        int i = 0;

        while (i < size) {
            readInstruction(this.media.objectTable[offset + delta + i], offset);
            i++;
        }
    }

    public int findLowerBound(int offset) {
        if (this.offsetsA.length < 4) {
            int index = 0;

            while (index < this.offsetsA.length && offset > this.offsetsA[index]) {
                index++;
            }

            if (index != 0) {
                index -= 1;
            }

            return this.offsetsA[index];
        }

        int index = this.offsetsA.length - 1;
        int hi = index;
        int lo = 0;

        if (this.offsetsA[hi] < offset) {
            return this.offsetsA[hi];
        }

        do {
            index = (hi + lo) >> 1;

            if (offset > this.offsetsA[index]) {
                lo = index;
            } else {
                hi = index;
            }
        } while (hi - lo > 1);

        return this.offsetsA[lo];
    }

    public void pushOffsetA(int offset) {
        if (this.countA > this.offsetsA.length - 1) {
            int[] array = new int[this.offsetsA.length * 2];
            int index = this.offsetsA.length - 1;

            while (index >= 0) {
                array[index] = this.offsetsA[index];
                index -= 1;
            }

            this.offsetsA = array;
        }

        this.offsetsA[this.countA] = offset;
        this.countA += 1;
    }

    public void pushOffsetB(int offset) {
        if (this.countB > this.offsetsB.length - 1) {
            int[] array = new int[this.offsetsB.length * 2];
            int index = this.offsetsB.length - 1;

            while (index >= 0) {
                array[index] = this.offsetsB[index];
                index -= 1;
            }

            this.offsetsB = array;
        }

        this.offsetsB[this.countB] = offset;
        this.countB += 1;
    }

    private void registerListeners(Element2 element) {
        int[] flags = element.getObjectTable();
        Object[] values = element.getValues();
        ContextHolder context = null;

        for (int i = offsetsB.length - 1; i >= 0; i--) {
            int offset = offsetsB[i];
            int code = flags[offset];
            int index;

            switch (code) {
            case 40:

                index = flags[offset + 4];

                if (index >= 0 && index < values.length && values[index] != null) {
                    Object o = values[index];

                    // if it successfully implements ElementListener, add it!
                    if (o instanceof ElementListener) {
                        if (context == null) {
                            context = new ContextHolder();
                            context.setContext(element);
                        }

                        ElementListener listener = (ElementListener) o;
                        listener.indexChanged(offset);
                        listener.attach(context);
                    }
                }

                break;
            }

        }
    }

    /**
     * Reads a UTF string reference from the parse stream.
     */
    public String readStringRef() throws ParseException2 {
        if (data.length - dataOffset < 2) {
            throw new ParseException2(4);
        }

        int length = readBits(1);

        if (data.length - dataOffset < length) {
            throw new ParseException2(4);
        }

        String value = DecoderRegistry.getInstance().decodeString(data, dataOffset, length, stringTable);

        while (length > 0) {
            readBits(4);
            length--;
        }

        return value;
    }

    public void readPacked(int[] array, int offset, int length, int state) {
        int size = offset + length;
        int index = offset;

        while (index < size) {
            array[index++] = readBits(state);
        }
    }

    public void readStrings(Object[] array, int offset, int length) throws ParseException2 {
        int size = offset + length;
        int index = offset;

        while (index < size) {
            array[index++] = readStringRef();
        }
    }

    public int readBits(int state) {
        int result;

        switch (state) {
        case 3:
        case 7: {
            result = ((int) (data[dataOffset++]) & 0xFF) << 24;
            result |= ((int) (data[dataOffset++]) & 0xFF) << 16;
            result |= ((int) (data[dataOffset++]) & 0xFF) << 8;
            result |= ((int) (data[dataOffset++]) & 0xFF);

            break;
        }

        case 2: {
            result = ((int) (data[dataOffset++]) & 0xFF) << 16;
            result |= ((int) (data[dataOffset++]) & 0xFF) << 8;
            result |= ((int) (data[dataOffset++]) & 0xFF);

            break;
        }

        case 1: {
            result = ((int) (data[dataOffset++]) & 0xFF) << 8;
            result |= ((int) (data[dataOffset++]) & 0xFF);

            break;
        }

        case 0: {
            result = data[dataOffset++] & 0xFF;

            break;
        }

        case 4: {
            result = (byte) (data[dataOffset++] & 0xFF);

            break;
        }

        default: {
            result = ((short) (((int) (data[dataOffset++]) & 0xFF) << 8) | ((int) (data[dataOffset++]) & 0xFF));
            break;
        }
        }

        bytesRead += result;

        return result;
    }

    /**
     * Reads a synchronization word from the parse stream.
     */
    public void readSync() throws ParseException2 {
        int size = readBits(7);

        bytesRead -= size;

        if (size != bytesRead) {
            throw new ParseException2(10);
        }
    }

    /**
     * Reads header data from the data buffer.
     * 
     * @param data
     *            <code>byte[]</code> header data.
     * @param offset
     *            <code>int</code> header offset.
     * @return int the media version word.
     * @throws ParseException2
     *             if media signature is wrong.
     */
    public int readHeader(byte[] data, int offset) throws ParseException2 {
        int minor = -1;
        int major = -1;

        try {
            this.data = data;
            this.dataOffset = offset;

            offset = readInt();

            if (offset != -749712059) {
                throw new ParseException2(3);
            }

            int version = readInt();

            // overflow
            if (version >>> 8 > 512) {
                throw new ParseException2(1, "" + ((version & 0xFF0000) >>> 16) + "." + (version >>> 8));
            }

            // underflow
            if (((version & 0xFF0000) >>> 16) < 2) {
                throw new ParseException2(2, "" + ((version & 0xFF0000) >>> 16) + "." + (version >>> 8));
            }

            // properly formed media
            else {
                offset = readInt();

                if (offset != 218767370) {
                }
            }

            return version;
        } catch (IOException exp) {
            throw new ParseException2(4);
        }
    }

    /**
     * Reads four bytes as an integer.
     * 
     * @return int the integer just read.
     * @throws IOException
     *             if possible.
     */
    public final int readInt() throws IOException {
        if (data.length - dataOffset < 4) {
            throw new IOException();
        }

        return ((data[dataOffset++] & 0xFF) << 24) + ((data[dataOffset++] & 0xFF) << 16) + ((data[dataOffset++] & 0xFF) << 8) + ((data[dataOffset++] & 0xFF) << 0);
    }

    /**
     * Reads a string from the input buffer data stream. The string has the
     * following format:
     * <ul>
     * <li><p align="left">The first two bytes are read as the size of the
     * string (in bytes).
     * <li/>
     * <li><p align="left">The following bytes are read, converted to
     * characters, and concatenated into a string.
     * <li/>
     * </ul>
     * The storage format of the data is in <em>modified</em> UTF-8.
     * <p/>
     * This correctly supports up to three-bytes (or 16-bits) for Unicode, which
     * is all that the Java language supports.
     * <p/>
     * <table>
     * <thead>
     * <tr>
     * <td><strong>Unicode Range </strong></td>
     * <td><strong>Bytes Used </strong></td>
     * </tr>
     * </thead>
     * <tbody>
     * <tr>
     * <td><code>[U+0000,U+007F]</code> </td>
     * <td>1 </td>
     * </tr>
     * <tr>
     * <td><code>[U+0080,U+07FF]</code> </td>
     * <td>2 </td>
     * </tr>
     * <tr>
     * <td><code>[U+0800,U+FFFF]</code> </td>
     * <td>3 (modified UTF-8 splits surrogate pairs)</td>
     * </tr>
     * </tbody>
     * </table>
     * <p/>
     * <table>
     * <thead>
     * <tr>
     * <td><strong>Bits </strong></td>
     * <td><strong>Format </strong></td>
     * </tr>
     * </thead>
     * <tbody>
     * <tr>
     * <td valign="top">7</td>
     * <td valign="top">0bbbbbbb</td>
     * </tr>
     * <tr>
     * <td valign="top">11</td>
     * <td valign="top">110bbbbb 10bbbbbb</td>
     * </tr>
     * <tr>
     * <td valign="top">16</td>
     * <td valign="top">1110bbbb 10bbbbbb 10bbbbbb</td>
     * </tr>
     * </tbody>
     * </table>
     * <p>
     * Format of bits:
     * <ul>
     * <li>0: an encoded bit</li>
     * <li>1: a lead bit</li>
     * <li>b: a value bit</li>
     * </ul>
     * 
     * @return Java String string read from the data buffer.
     * @throws ParseException2
     *             if unable to parse.
     */
    public final String readUtf() throws ParseException2 {
        if (data.length - dataOffset < 2) {
            throw new ParseException2(4);
        }

        // read the string length - use the high/low bytes to avoid format
        // issues
        int auxSize = ((data[dataOffset++] & 0xFF) << 8) + ((data[dataOffset++] & 0xFF) << 0);

        if (data.length - dataOffset < auxSize) {
            throw new ParseException2(4);
        }

        int baseOffset = dataOffset;

        dataOffset += auxSize; // skip to next

        // make a large enough string buffer
        StringBuffer buffer = new StringBuffer(auxSize);

        for (int index = 0; index < auxSize; ) {
            int data8 = data[baseOffset + index] & 0xFF;

            switch (data8 >> 4) {
            // this is for one byte values
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7: {
                ++index;
                buffer.append((char) data8);

                break;
            }
            // for two bytes (11-bits)
            case 12:
            case 13: {
                index += 2;

                // partial character at end
                if (index > auxSize) {
                    throw new ParseException2(4);
                }

                byte b2 = data[baseOffset + index - 1];

                if ((b2 & 0xC0) != 0x80) {
                    throw new ParseException2(4);
                }

                // set the character
                buffer.append((char) (((data8 & 0x1F) << 6) | (b2 & 0x3F)));

                break;
            }
            // for three bytes (16-bits)
            case 14: {
                index += 3;

                // partial character at end
                if (index > auxSize) {
                    throw new ParseException2(4);
                }

                byte b2 = data[baseOffset + index - 2];
                byte b3 = data[baseOffset + index - 1];

                if (((b2 & 0xC0) != 0x80) || ((b3 & 0xC0) != 0x80)) {
                    throw new ParseException2(4);
                }

                buffer.append((char) (((data8 & 0xF) << 12) | ((b2 & 0x3F) << 6) | ((b3 & 0x3F) << 0)));

                break;
            }

            default: {
                // too many bytes in a character
                throw new ParseException2(4);
            }

            }
        }

        return new String(buffer);
    }

}
