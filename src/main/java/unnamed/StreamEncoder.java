package unnamed;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/*
Format stages:
<code>write(graph)</code> operation uses the following sequence to build
the output stream:<ul>
<li><code>writeHeader(graph)</code><br>
   analyzes content and estimates internal structure parameters;
</li><li><code>writeTables()</code><br>
   prepares data tables to be included into the stream as per format specifications;
</li><li><code>writeBody(graph)</code><br>
   emits the final data to the underlying stream writer.</li></ul>
*/
public class StreamEncoder implements DocumentWriter {
	
	public static final String revisionId =
		"$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/mediaengine/model/object/v0_0/PMEOutputStreamv0_2.java#1 $";

	public static final int sizeLimit = 128 * 1024;
	public static final int typeCount = 14;

	private final int maxOffset = 64 * 1024;
	
	public static final int KIND_0 = 0;
	public static final int KIND_1 = 1;
	public static final int KIND_2 = 2;
	public static final int KIND_3 = 3;
	public static final int KIND_4 = 4;
	public static final int KIND_5 = 5;
	public static final int KIND_6 = 6;
	public static final int KIND_7 = 7;
	public static final int KIND_8 = 8;
	public static final int KIND_9 = 9;
	public static final int KIND_10 = 10;
	public static final int KIND_11 = 11;
	public static final int KIND_12 = 12;
	public static final int KIND_13 = 13;
	
	// hard-coded limit
	public static final int maxCount = 64 * 1024;

	// buffer writer
	private DataOutputStream data;
	private ByteArrayOutputStream buffer;
	private OutputStream output;
	private String charsetName;

	// build lists
	private Vector objectTable; // stores IndexedValue

	private Vector pairTable; // stores IndexedValue, uniquifies
	private Vector listTable; // stores IndexedValue, uniquifies

	private Vector smallArrayTable; // stores IndexedValue, uniquifies
	private Vector largeArrayTable; // stores IndexedValue, uniquifies

	// catalogs
	private Vector nameTable; // stores byte[], uniquifies
	private Vector refTable; // stores Object, uniquifies
	private Vector flagTable; // stores Object, uniquifies
	private Vector tagTable; // stores Object, uniquifies

	private Vector indexTable; // stores String/byte[], all catalogs in sequence
	// catalog offsets within the index table
	private int countFlags;
	private int countRefs;
	private int countNames;
	private int countIntArrays;
	private int countListRecords;

	// sizes
	private int byteLength;
	private int nodeOffset;
	private int largeArrayOffset;
	private int listOffset;
	private int checksum;

	private int[] rangeBounds; // low and high values, in combination with coder index
	private int[] widths; // width to use for type

	private Hashtable typeCodes;

	/**
	 * Creates a new format writer.
	 * @param output to write into
	 * @throws NullPointerException if the given stream is <code>null</code>
	 */
	public StreamEncoder(OutputStream output) {
		// input verification
		setOutput(output);

		// init buffer writer
		buffer = new ByteArrayOutputStream();
		data = new DataOutputStream(buffer);
		
		// init build lists
		objectTable = new Vector();
		
		pairTable = new Vector();
		smallArrayTable = new Vector();
		largeArrayTable = new Vector();

		indexTable = new Vector();
		listTable = new Vector();

		flagTable = new Vector();
		refTable = new Vector();
		nameTable = new Vector();
		tagTable = new Vector();

		// init value limits - to use minimal width available
		rangeBounds = new int[typeCount << 1];
		// init widths
		widths = new int[typeCount];

		// init lengths
		countFlags = 0;
		countRefs = 0;
		countNames = 0;

		initTypeCodes();
	}

	/**
	 * Verifies the given output and saves it.
	 * @param output to check
	 * @throws NullPointerException if the given value is <code>null</code>
	 */
	private void setOutput(OutputStream output) throws NullPointerException {
		if (output == null) {
			throw new NullPointerException("null value. (41)");
		}

		this.output = output;
	}

	/* Public interface */

	/**
	 * Sets the character encoding to use for the output text.
	 * @param encoding name of character encoding
	 */
	public void writeText(String encoding) {
		charsetName = encoding;
	}

	/**
	 * Attempts to write the given graph to the internal buffer. The graph
	 * information is passed on through the calls of the other methods.
	 * @param graph to be written, may be <code>null</code>, in which case
	 *              nothing is written.
	 * @throws IOException if the stream is closed
	 * @throws ValueOutOfBoundsException if some value in the directed graph is outside its format range. 
	 * @throws MaxFileSizeException if the processed stream would not fit into 
	 *         a 64kB storage range.
	 * @throws UnsupportedEncodingException if the character encoding used within
	 *         the stream cannot encode some character(s).
	 */
	public void write(MediaDocument graph) throws IOException, ValueOutOfBoundsException,
			MaxFileSizeException, UnsupportedEncodingException {
		// close() sets data to null, so any write after it fails here.
		if (data == null) {
			throw new IOException("stream closed. (42)");
		}

		if (graph == null) {
			return;
		}

		// The three stages must run in this order. Stage 1 collects value ranges and catalogs,
		// stage 2 turns the catalogs into offsets, and stage 3 reads both. Calling write again
		// without reset adds to the earlier tables, counters and ranges.
		writeHeader(graph);
		writeTables();
		checkLimits();
		writeBody(graph);
	}

	/**
	 * Copies the buffered data to the output stream and resets the state.
	 * @throws IOException if the output stream fails
	 */
	public void end() throws IOException {
		// The buffer is cleared only after the copy succeeds. If writeTo throws, the data is still
		// there.
		buffer.writeTo(output);
		reset();
	}

	/**
	 * Closes the internal buffer streams; later writes fail.
	 * @throws IOException if a stream cannot be closed
	 */
	public void close() throws IOException {
		data.close();
		buffer.close();

		data = null;
		buffer = null;
	}

	/**
	 * Resets the stream state.
	 *
	 */
	public void reset() {
		// reset buffer
		buffer.reset();

		// reset tables
		objectTable.clear();

		pairTable.clear();
		smallArrayTable.clear();
		largeArrayTable.clear();

		indexTable.clear();
		listTable.clear();

		// reset catalogs
		nameTable.clear();
		refTable.clear();
		flagTable.clear();
		tagTable.clear();

		// reset record parameters
		rangeBounds = new int[typeCount << 1];
		// Fresh zeroed arrays make every kind's range include zero again and drop the widths
		// chosen for the previous graph.
		widths = new int[typeCount];
		byteLength = 0;
		nodeOffset = 0;
		largeArrayOffset = 0;
		listOffset = 0;
		// These two counters grow during stage 1, so they must restart at zero. countFlags,
		// countRefs and countNames are recomputed in stage 2.
		countIntArrays = 0;
		countListRecords = 0;
		checksum = 0;
	}

	/**
	 * Ensures that the current stream fits into allocated format
	 * space.
	 * @throws MaxFileSizeException if some format property would require
	 *         more capacity than maximum available.
	 */
	private void checkLimits() throws MaxFileSizeException {
		// verify
		if (byteLength < maxOffset && nodeOffset < maxOffset && largeArrayOffset < maxOffset && listOffset < maxOffset) {
			// fits ok
			return;
		}

		// data offset exceeded maximum
		throw new MaxFileSizeException();
	}

	/**
	 * This is a stage 1 operation, to analyze the graph and come up with 
	 * the set of objects and properties, and determine the total used sizes of structures.
	 * @param graph to process
	 * @throws ValueOutOfBoundsException
	 * @throws MaxFileSizeException
	 */
	public void writeHeader(MediaDocument graph)
		throws ValueOutOfBoundsException, MaxFileSizeException {
		// file header: version and size
		trackValue(graph.getFormatVersion(), KIND_4);
		trackValue(graph.getDocumentSize(), KIND_4);

		// build decode forest
		writeObject(graph.getRootObject());
		writeObject(graph.getEntryObject());

		// verify limits
		checkLimits();
	}

	/**
	 * Stage 1 for one record and its subtree; a null object is skipped and gets no offset. The
	 * sizes added to byteLength determine every later record's offset, so they must stay in step
	 * with what the matching ...Out method emits.
	 */
	private void writeObject(Object object) throws ValueOutOfBoundsException {
		if (object == null) {
			return;
		}

		// echo object record into record table
		objectTable.add(new IndexedValue(object, byteLength));

		// track record contents
		if (object instanceof RectShape) {
			writeSizedRecord((RectShape)object);

		} else if (object instanceof ClosedPolygon) {
			writePairRecord((ClosedPolygon)object);

		} else if (object instanceof PairRecord) {
			writePairRecord((PairRecord)object);

		} else if (object instanceof ValueRecord) {
			writeValueRecord((ValueRecord)object);

		} else if (object instanceof TextObject) {
			writeNameRecord((TextObject)object);

		} else if (object instanceof RefRecord) {
			writeRefRecord((RefRecord)object);

		} else if (object instanceof Group) {
			Group group = (Group)object;
			writeArrayRecord(group);
			writeObjects(group.getChildren());

		} else if (object instanceof AnyFork || object instanceof ParallelBranch) {
			// AnyFork and ParallelBranch are both handled as SequenceBranch, and writeObjectTable
			// casts them the same way.
			SequenceBranch branch = (SequenceBranch)object;
			writeMultiRecord(branch);
			writeObjects(branch.iterator());

		} else if (object instanceof Hotspot) {
			Hotspot hotspot = (Hotspot)object;
			writeTripleRecord(hotspot);
			// Children are visited second, first, third. writeTripleRecordOut writes their offsets
			// in that same order.
			writeObject(hotspot.getSecondChild());
			writeObject(hotspot.getFirstChild());
			writeObject(hotspot.getThirdChild());

		} else if (object instanceof Loop) {
			Loop loop = (Loop)object;
			writeRangeRecord(loop);
			writeObjects(loop.iterator());

		} else if (object instanceof FlagRecord) {
			writeFlagRecord((FlagRecord)object);

		} else if (object instanceof EmptyRecord) {
			writeEmptyRecord((EmptyRecord)object);

		} else if (object instanceof ListRecord) {
			writeListRecord((ListRecord)object);

		} else if (object instanceof Interpolator) {
			writeIntArrayRecord((Interpolator)object);

		} else if (object instanceof TagRecord) {
			writeTagRecord((TagRecord)object);

		} else {
			throw new RuntimeException("unknown object: " + object + ". (44)");
		}
	}

	private void writeObjects(Iterator objects) throws ValueOutOfBoundsException {
		for (; objects.hasNext();) {
			writeObject(objects.next());
		}
	}

	/**
	 * Tracks the coordinates of a node.
	 * @param primitive coordinates of which are tracked
	 * @throws ValueOutOfBoundsException
	 */
	private void writeNodeBounds(VisualNode primitive) throws ValueOutOfBoundsException {
		// Stage-1 tracking must match what stage 3 emits. writeNodeBoundsOut writes these same two
		// sums under kinds 12 and 13, so the chosen widths cover the written values.
		trackValue(primitive.getFlags() + primitive.getOffsetX(), KIND_12);
		trackValue(primitive.getCap() + primitive.getOffsetY(), KIND_13);
	}

	/**
	 * Tracks a sized record.
	 * @param record to be tracked, not <code>null</code>
	 * @throws ValueOutOfBoundsException
	 */
	private void writeSizedRecord(RectShape record)
		throws ValueOutOfBoundsException {
		writeNodeBounds(record);
		trackValue(record.getWidth(), KIND_4);
		trackValue(record.getHeight(), KIND_4);

		// add to track decode position
		byteLength += 8 + 4;
	}

	private void writeValueRecord(ValueRecord value)
		throws ValueOutOfBoundsException {
		// No length is added for the wrapper itself, so the wrapper and its value share one offset
		// in objectTable. Stage 3 writes nothing for the wrapper.
		writeObject(value.getValue());
	}

	/**
	 * Tracks a pair record.
	 * @param pair to be tracked, must not be <code>null</code>
	 * @throws ValueOutOfBoundsException
	 */
	private void writePairRecord(PairRecord pair)
		throws ValueOutOfBoundsException {
		// catalog pair values individually, as their use could be isolated
		writeArrayWithWidth(pairTable, pair.getFirst(), KIND_10);
		writeArrayWithWidth(pairTable, pair.getSecond(), KIND_10);
		writeNodeBounds(pair);

		// add to track decode position
		byteLength += 8 + 4;
	}

	/**
	 * Catalogs the given name.
	 * @param text name to catalog
	 * @throws ValueOutOfBoundsException
	 */
	private void writeNameRecord(TextObject text)
		throws ValueOutOfBoundsException {
		// catalog text bytes
		addUniqueBytes(nameTable, text.getData());
		writeNodeBounds(text);

		// add to track decode position
		byteLength += 8 + 1;
	}

	/**
	 * Catalogs an external object reference.
	 * @param ref must not be <code>null</code>
	 * @throws ValueOutOfBoundsException
	 */
	private void writeRefRecord(RefRecord ref) throws ValueOutOfBoundsException {
		// catalog object reference
		addUnique(refTable, ref.getTarget());
		writeNodeBounds(ref);

		// add to track decode position
		byteLength += 4 + 1;
	}

	private void writeArrayRecord(Group group) throws ValueOutOfBoundsException {
		int length = group.getChildCount();

		writeNodeBounds(group);
		trackValue(group.getCurrentChild(), KIND_11);
		trackValue(length, KIND_2);

		// add to track decode position
		byteLength += 4 + 2 + length;
	}

	private void writeFlagRecord(FlagRecord flag) {
		addUnique(flagTable, flag.getValue());

		// add to track decode position
		byteLength += 4;
	}

	private void writeEmptyRecord(EmptyRecord empty) {
		// add to track decode position
		byteLength += 4 - 1;
	}

	private void writeListRecord(ListRecord list) {
		addUnique(listTable, new IndexedValue(list.getElement(), -1));

		// add to track decode position
		byteLength += 4 + 1;
	}

	private void writeTagRecord(TagRecord tag) {
		addUnique(tagTable, tag.getValue());

		// add to track decode position
		byteLength += 4;
	}

	private void writeIntArrayRecord(Interpolator record)
		throws ValueOutOfBoundsException {
		trackValue(record.getRepeatCount(), KIND_3);
		trackValue(record.getEntryCount(), KIND_2);
		writeArrayWithWidth(smallArrayTable, record.getKeyTimes(), KIND_8);

		// convert values into an integer array
		double[] input = record.getKeyValues();
		int[] out = new int[input.length];

		for (int index = 0; index < input.length; index++) {
			// The cast truncates toward zero: 2.9 becomes 2 and -2.9 becomes -2.
			out[index] = (int)input[index];
		}

		// Stored back on the record so that stage 3 can find the same array in largeArrayTable
		// through getSplitTimes.
		record.setSplitTimes(out);
		writeArrayWithWidth(largeArrayTable, out, KIND_9);

		// track number of interpolator records
		countIntArrays++;

		// add to track decode position
		byteLength += 5 + 1 + 4 + record.getEntryCount();
	}

	private void writeRangeRecord(Loop branch)
		throws ValueOutOfBoundsException {
		int size = branch.size();

		trackValue(size, KIND_2);
		trackValue(branch.getRepeatCount(), KIND_3);

		// add to track decode position
		byteLength += 4 + 3 + size;
	}

	/**
	 * Tracks a branch record.
	 * @param branch record to be tracked
	 * @throws ValueOutOfBoundsException
	 */
	private void writeMultiRecord(SequenceBranch branch)
		throws ValueOutOfBoundsException {
		int childCount = branch.size();

		// track number of alternative branches
		trackValue(childCount, KIND_2);

		// add to track decode position
		byteLength += 4 + childCount;
	}

	private void writeTripleRecord(Hotspot record) {
		// count the record - to make the counts later
		countListRecords++;

		// add to track decode position
		byteLength += 5 + 1;
	}

	/* Stage 2 */

	/**
	 * This is a stage 2 operation, to calculate the table indices and offsets.
	 * @throws ValueOutOfBoundsException
	 */
	private void writeTables() throws ValueOutOfBoundsException {
		buildIndexTable();
		assignPairIndices();
		assignSmallArrayOffsets();
		assignLargeArrayOffsets();
		assignListOffsets();
	}

	private void buildIndexTable() throws ValueOutOfBoundsException {
		// build index table
		indexTable.addAll(flagTable);
		// The count fields hold cumulative start positions in indexTable. With 2 flags, 3 refs and
		// 4 names, refs sit at 2..4, names at 5..8, and tags start at 9. The stage-3 writers add
		// these to a catalog position to get the indexTable position.
		countFlags = flagTable.size();

		indexTable.addAll(refTable);
		countRefs = countFlags + refTable.size();

		indexTable.addAll(nameTable);
		countNames = countRefs + nameTable.size();

		indexTable.addAll(tagTable);

		// verify sized value vs. 16 bits
		trackValue(indexTable.size(), KIND_0);
	}

	private void assignPairIndices() throws ValueOutOfBoundsException {
		// build indices
		for (int index = 0; index < pairTable.size(); index++) {
			((IndexedValue)pairTable.get(index)).setIndex(index);
		}

		// verify table size within allowed sized value
		trackValue(pairTable.size(), KIND_1);
	}

	private void assignSmallArrayOffsets() throws ValueOutOfBoundsException {
		// build int arrays indices
		for (int index = 0; index < smallArrayTable.size(); index++) {
			IndexedValue entry = (IndexedValue)smallArrayTable.get(index);
			// Each array takes its length plus one slot for the length. Arrays of 3 and 5 values
			// get offsets 0 and 4 and leave nodeOffset at 10. Offsets ascend, so only the last one
			// needs a range check.
			entry.setIndex(nodeOffset);

			int valueCount = ((int[])entry.getValue()).length;
			// + length byte
			nodeOffset = nodeOffset + valueCount + 1;
		}

		// verify sized value
		if (smallArrayTable.size() != 0) {
			trackValue(((IndexedValue)smallArrayTable.lastElement()).getIndex(), KIND_5);
		}
	}

	private void assignLargeArrayOffsets() throws ValueOutOfBoundsException {
		// build int arrays indices
		for (int index = 0; index < largeArrayTable.size(); index++) {
			IndexedValue entry = (IndexedValue)largeArrayTable.get(index);
			// Same layout as the small arrays, counted in largeArrayOffset.
			entry.setIndex(largeArrayOffset);

			int valueCount = ((int[])entry.getValue()).length;
			// + length byte
			largeArrayOffset = largeArrayOffset + valueCount + 1;
		}

		// verify sized value
		if (largeArrayTable.size() != 0) {
			trackValue(((IndexedValue)largeArrayTable.lastElement()).getIndex(), KIND_6);
		}
	}

	private void assignListOffsets() throws ValueOutOfBoundsException {
		// build indices for list entries
		for (int index = 0; index < listTable.size(); index++) {
			IndexedValue entry = (IndexedValue)listTable.get(index);
			entry.setIndex(listOffset);

			// Entries must wrap HotspotHandler values. Each count is range-checked because it is
			// written as a kind-2 length.
			int valueCount = ((HotspotHandler)entry.getValue()).getCount();
			trackValue(valueCount, KIND_2);
			// + length byte
			listOffset = listOffset + valueCount + 1;
		}

		// verify sized value
		if (listTable.size() != 0) {
			trackValue(((IndexedValue)listTable.lastElement()).getIndex(), KIND_7);
		}
	}

	/* Stage 3 */

	/**
	 * This is a stage 3 operation, which outputs collected data into
	 * the buffer. These data include the header values
	 * and a sequence of constituent static structures.
	 * @param graph to write
	 * @throws IOException to indicate the i/o error
	 * @throws UnsupportedEncodingException
	 */
	private void writeBody(MediaDocument graph) throws IOException, UnsupportedEncodingException {
		writeStrings(graph.getTitle(), graph.getDescription());
		// writeStrings uses only fixed widths. The width word must be built next, before
		// writeAttributes, because it sets the width of every kind.
		writeFlagsWord();
		writeAttributes(graph);
		writeCounts();
		writeChecksum();

		writeObjectTable();
		writeChecksum();
		writePairArrays();
		writeChecksum();
		writeSmallArrays();
		writeChecksum();
		writeLargeArrays();
		writeChecksum();
		writeNames();
		writeChecksum();
		writeListEntries();
		writeChecksum();
	}

	/**
	 * Writes the file header, the encoding name and the given strings.
	 * @param title of graph
	 * @param description of graph
	 * @throws IOException when low-level output fails
	 */
	private void writeStrings(String title, String description)
		throws IOException {
		// mark
		data.writeInt(-749712059);
		// file header
		data.writeInt(131072);
		// These raw ints and the encoding name go straight to data, so they stay out of the
		// checksum.
		data.writeInt(218767370);
		// encoding
		data.writeUTF(charsetName);

		// content
		writeStringValue(title, charsetName);
		// writeText must have been called before write, because charsetName encodes both strings.
		writeStringValue(description, charsetName);
	}

	/**
	 * Chooses the widths of all value kinds and writes them as one word.
	 * @throws IOException
	 */
	private void writeFlagsWord() throws IOException {
		// combine encoders
		int index = 0
			| (chooseWidth(0) << 24)
			| (chooseWidth(1) << 23)
			| (chooseWidth(2) << 22)
			| (chooseWidth(3) << 21)
			| (chooseWidth(4) << 20)
			| (chooseWidth(5) << 19)
			| (chooseWidth(6) << 18)
			| (chooseWidth(7) << 17)
			| (chooseWidth(8) << 15)
			| (chooseWidth(9) << 12)
			| (chooseWidth(10) << 9)
			| (chooseWidth(11) << 6)
			| (chooseWidth(12) << 3)
			| (chooseWidth(13));

		// This must run before the first writeSizedByKind call, because chooseWidth is what fills
		// widths. Kinds 0 to 7 get one bit each, at bits 24 down to 17. Kind 8 gets two bits from
		// bit 15, and kinds 9 to 13 get three bits each, from bit 12 down to bit 0. The word goes
		// out as a full int.
		writeSized(index, KIND_3);
	}

	private void writeAttributes(MediaDocument graph) throws IOException {
		writeSizedByKind(graph.getFormatVersion(), KIND_4);
		writeSizedByKind(graph.getDocumentSize(), KIND_4);

		writeColor(graph.getContent());

		// entry point
		writeSized(indexOfObject(objectTable, graph.getEntryObject()), KIND_1);
	}

	/**
	 * Writes table sizes into <code>out</code> stream.
	 * @throws IOException if low-level write fails
	 */
	private void writeCounts() throws IOException {
		// These values go out as 16-bit words, which is why checkLimits compares them with
		// maxOffset.
		writeSized(byteLength, KIND_1);
		writeSized(nodeOffset, KIND_1);
		writeSized(largeArrayOffset, KIND_1);

		writeSizedByKind(pairTable.size(), KIND_1);
		writeSizedByKind(indexTable.size(), KIND_0);

		writeSizedByKind(flagTable.size(), KIND_0);
		writeSizedByKind(refTable.size(), KIND_0);

		writeSized(countIntArrays, KIND_1);
		writeSized(countListRecords, KIND_1);
		writeSized(listOffset, KIND_1);
	}

	private void writeChecksum() throws IOException {
		// The running checksum is never cleared between sections, so each written value covers
		// everything counted so far. This write itself is not added to the sum.
		data.writeInt(checksum);
	}

	private void writeObjectTable() throws IOException, UnsupportedEncodingException {
		for (int index = 0; index < objectTable.size(); index++) {
			Object object = ((IndexedValue)objectTable.get(index)).getValue();

			if (object instanceof RectShape) {
				writeSizedRecordOut((RectShape)object);

			} else if (object instanceof ClosedPolygon) {
				writePairRecordOut((ClosedPolygon)object);

			} else if (object instanceof PairRecord) {
				writePairRecordOut((PairRecord)object);

			} else if (object instanceof ValueRecord) {
				writeValueRecordOut((ValueRecord)object);

			} else if (object instanceof TextObject) {
				writeNameRecordOut((TextObject)object);

			} else if (object instanceof RefRecord) {
				writeRefRecordOut((RefRecord)object);

			} else if (object instanceof Group) {
				writeArrayRecordOut((Group)object);

			} else if (object instanceof AnyFork || object instanceof ParallelBranch) {
				writeMultiRecordOut((SequenceBranch)object);

			} else if (object instanceof Hotspot) {
				writeTripleRecordOut((Hotspot)object);

			} else if (object instanceof Loop) {
				writeRangeRecordOut((Loop)object);

			} else if (object instanceof FlagRecord) {
				writeFlagRecordOut((FlagRecord)object);

			} else if (object instanceof EmptyRecord) {
				writeEmptyRecordOut((EmptyRecord)object);

			} else if (object instanceof ListRecord) {
				writeListRecordOut((ListRecord)object);

			} else if (object instanceof Interpolator) {
				writeIntArrayRecordOut((Interpolator)object);

			} else if (object instanceof TagRecord) {
				writeTagRecordOut((TagRecord)object);

			} else {
				throw new RuntimeException("unknown object: " + object + ". (45)");
			}
		}
	}

	private void writePairArrays() throws IOException {
		for (int index = 0; index < pairTable.size(); index++) {
			int[] array = (int[])((IndexedValue)pairTable.get(index)).getValue();

			writeSizedByKind(array.length, KIND_2);
			for (int i = 0; i < array.length; i++) {
				writeSizedByKind(array[i], KIND_10);
			}
		}
	}

	private void writeSmallArrays() throws IOException {
		for (int index = 0; index < smallArrayTable.size(); index++) {
			int[] array = (int[])((IndexedValue)smallArrayTable.get(index)).getValue();

			writeSizedByKind(array.length, KIND_2);
			for (int i = 1; i < array.length; i++) {
				writeSizedByKind(array[i], KIND_8);
			}
		}
	}

	private void writeLargeArrays() throws IOException {
		for (int index = 0; index < largeArrayTable.size(); index++) {
			int[] array = (int[])((IndexedValue)largeArrayTable.get(index)).getValue();

			writeSizedByKind(array.length, KIND_2);
			for (int i = 0; i < array.length; i++) {
				writeSizedByKind(array[i], KIND_9);
			}
		}
	}

	private void writeNames() throws IOException {
		for (int index = 0; index < indexTable.size(); index++) {
			// The catalogs are written in indexTable order (flags, refs, names, tags), each with a
			// 16-bit length prefix.
			writeStringValue(indexTable.get(index), charsetName);
		}
	}

	private void writeListEntries() throws IOException {
		for (int index = 0; index < listTable.size(); index++) {
			HotspotHandler list =
				(HotspotHandler)((IndexedValue)listTable.get(index)).getValue();

			// write element count
			writeSizedByKind(list.getCount(), KIND_2);

			// write referenced indices in sequence order
			for (Iterator objects = list.iterator(); objects.hasNext();) {
				writeSized(indexOfObject(objectTable, objects.next()), KIND_1);
			}
		}
	}

	private void writeNodeBoundsOut(VisualNode primitive) throws IOException {
		writeSizedByKind(primitive.getFlags() + primitive.getOffsetX(), KIND_12);
		writeSizedByKind(primitive.getCap() + primitive.getOffsetY(), KIND_13);
	}

	private void writeBaseRecord(Primitive primitive)
			throws IOException {
		// write type tag
		writeSized(typeCodeOf(primitive), KIND_4);

		// write masks
		byte flags = 0;
		// visibility
		flags |= primitive.isVisible() ? 0x80 : 0x0;
		flags |= primitive.hasFillColor() ? 0x40 : 0x0;
		flags |= primitive.hasStrokeColor() ? 0x20 : 0x0;

		// The compound |= narrows to byte, so bit 0x80 makes flags negative. Width 0 still writes
		// the low eight bits.
		writeSized(flags, KIND_0);

		writeNodeBoundsOut(primitive);

		// write properties
		if (primitive.hasStrokeColor()) {
			// Stroke comes before fill, and each is written only when its flag bit is set (0x20
			// for stroke, 0x40 for fill). The flag byte tells a reader which colors follow.
			writeColor(primitive.getStrokeColor());
		}
		if (primitive.hasFillColor()) {
			writeColor(primitive.getFillColor());
		}
	}

	private void writeSizedRecordOut(RectShape record) throws IOException {
		writeBaseRecord(record);

		writeSizedByKind(record.getWidth(), KIND_4);
		writeSizedByKind(record.getHeight(), KIND_4);
	}

	/**
	 * Nothing is written here. typeCodeOf throws NullPointerException if the wrapped value is null
	 * or its class has no registered code.
	 */
	private void writeValueRecordOut(ValueRecord value) throws IOException {
		// verify value type is registered
		typeCodeOf(value.getValue());
	}

	private void writePairRecordOut(PairRecord record) throws IOException {
		writeBaseRecord(record);

		// component indices
		int indexA = indexOfObject(pairTable, record.getFirst());
		int indexB = indexOfObject(pairTable, record.getSecond());
		// These are the consecutive numbers from assignPairIndices.
		writeSizedByKind(indexA, KIND_1);
		writeSizedByKind(indexB, KIND_1);
	}

	private void writeArrayRecordOut(Group group) throws IOException {
		// type tag
		writeSized(applyMask((byte)typeCodeOf(group), group.isVisible()), KIND_4);
		writeNodeBoundsOut(group);

		// data
		// current child
		writeSizedByKind(group.getCurrentChild(), KIND_11);
		// arity
		int length = group.getChildCount();
		writeSizedByKind(length, KIND_2);
		// components
		for (int i = 0; i < length; i++) {
			writeSized(indexOfObject(objectTable, group.getChild(i)), KIND_1);
		}
	}

	private void writeRefRecordOut(RefRecord ref) throws IOException {
		writeSized(applyMask((byte)typeCodeOf(ref), ref.isVisible()), KIND_4);

		writeNodeBoundsOut(ref);
		// catalog index
		writeSizedByKind(refTable.indexOf(ref.getTarget()) + countFlags, KIND_0);
	}

	private void writeNameRecordOut(TextObject text) throws IOException, UnsupportedEncodingException {
		writeSized(applyMask((byte)typeCodeOf(text), text.isVisible()), KIND_4);
		writeNodeBoundsOut(text);
		writeColor(text.getColor());
		writeSized(text.getFontFlags(), KIND_3);
		// indexOfBytes gives the position inside nameTable. Adding countRefs, where the names
		// start, turns it into an indexTable position.
		writeSizedByKind(indexOfBytes(nameTable, text.getData()) + countRefs, KIND_0);
	}

	private void writeFlagRecordOut(FlagRecord flag) throws IOException {
		writeSized(typeCodeOf(flag), KIND_4);
		byte flags = 0x0;
		flags |= flag.isFlagA() ? 0x4 : 0x0;
		flags |= flag.isFlagB() ? 0x2 : 0x0;

		writeSized(flags, KIND_0);
		// Flags start at position 0 of indexTable, so no offset is added.
		writeSizedByKind(flagTable.indexOf(flag.getValue()), KIND_0);
	}

	private void writeEmptyRecordOut(EmptyRecord empty) throws IOException {
		writeSized(typeCodeOf(empty), KIND_4);
	}

	private void writeListRecordOut(ListRecord record) throws IOException {
		writeSized(typeCodeOf(record), KIND_4);
		// listTable entries carry the offsets from assignListOffsets, so this writes the list's
		// offset, not its position.
		writeSizedByKind(indexOfObject(listTable, record.getElement()), KIND_7);
		writeSized(record.getLength(), KIND_4);
	}

	private void writeTagRecordOut(TagRecord tag) throws IOException {
		writeSized(typeCodeOf(tag), KIND_4);
		// countNames is where the tags start in indexTable.
		writeSizedByKind(tagTable.indexOf(tag.getValue()) + countNames, KIND_0);
	}

	private void writeIntArrayRecordOut(Interpolator record)
		throws IOException {
		// write type and cumulative flag as one byte
		writeSized(applyMask((byte)typeCodeOf(record), record.isCumulative()), KIND_4);

		// loop count
		writeSizedByKind(record.getRepeatCount(), KIND_3);
		// animation flags
		writeSized(record.getCalcMode(), KIND_4);

		// indices of 2 int arrays
		writeSizedByKind(indexOfObject(smallArrayTable, record.getKeyTimes()), KIND_5);
		writeSizedByKind(indexOfObject(largeArrayTable, record.getSplitTimes()), KIND_6);

		// count
		int length = record.getEntryCount();
		writeSizedByKind(length, KIND_2);

		// entries - key references
		for (int i = 0; i < length; i++) {
			int refCode = computeRef(record.getKey(i), kindCode(record.getKeyIndex(i)));
			writeSized(refCode, KIND_1);
		}
	}

	// maps an animation key to its reference type code, -1 if unknown
	private int kindCode(int coderKey) {
		// The result is 1 to 14 or 40, and two alternative keys also map to 11 and 12. It is used
		// only as a switch key in computeRef.
		int type = -1; // invalid
		
		if (coderKey == AnimationFlags.KEY_TYPE_1.getValue()) {
			type = 1;
			
		} else if (coderKey == AnimationFlags.KEY_TYPE_2.getValue()) {
			type = 2;

		} else if (coderKey == AnimationFlags.KEY_TYPE_3.getValue()) {
			type = 3;

		} else if (coderKey == AnimationFlags.KEY_TYPE_4.getValue()) {
			type = 4;

		} else if (coderKey == AnimationFlags.KEY_TYPE_5.getValue()) {
			type = 5;

		} else if (coderKey == AnimationFlags.KEY_TYPE_6.getValue()) {
			type = 6;

		} else if (coderKey == AnimationFlags.KEY_TYPE_7.getValue()) {
			type = 7;

		} else if (coderKey == AnimationFlags.KEY_TYPE_8.getValue()) {
			type = 8;

		} else if (coderKey == AnimationFlags.KEY_TYPE_11.getValue()) {
			type = 11;
			
		} else if (coderKey == AnimationFlags.KEY_TYPE_12.getValue()) {
			type = 12;
			
		} else if (coderKey == AnimationFlags.KEY_TYPE_11_ALT.getValue()) {
			type = 11;

		} else if (coderKey == AnimationFlags.KEY_TYPE_12_ALT.getValue()) {
			type = 12;
			
		} else if (coderKey == AnimationFlags.KEY_TYPE_13.getValue()) {
			type = 13;

		} else if (coderKey == AnimationFlags.KEY_TYPE_14.getValue()) {
			type = 14;
		
		} else if (coderKey == AnimationFlags.KEY_TYPE_9.getValue()) {
			type = 9;
			
		} else if (coderKey == AnimationFlags.KEY_TYPE_10.getValue()) {
			type = 10;
		
		} else if (coderKey == AnimationFlags.KEY_TYPE_40.getValue()) {
			type = 40;
		}
		
		return type;
	}

	/**
	 * Serializes a branch record into byte stream.
	 * @param branch to encode
	 * @throws IOException
	 */
	private void writeMultiRecordOut(SequenceBranch branch) throws IOException {
		writeSized(typeCodeOf(branch), KIND_4);

		int length = branch.size();
		writeSizedByKind(length, KIND_2);
		// write index of child object
		for (int i = 0; i < length; i++) {
			writeSized(indexOfObject(objectTable, branch.getNode(i)), KIND_1);
		}
	}

	private void writeRangeRecordOut(Loop branch) throws IOException {
		writeSized(typeCodeOf(branch), KIND_4);

		// choices byte
		int length = branch.size();
		writeSizedByKind(length, KIND_2);
		writeSizedByKind(branch.getRepeatCount(), KIND_3);

		// offsets array
		for (int i = 0; i < length; i++) {
			writeSized(indexOfObject(objectTable, branch.getNode(i)), KIND_1);
		}
	}

	private void writeTripleRecordOut(Hotspot record) throws IOException {
		writeSized(applyMask((byte)typeCodeOf(record), record.isEnabled()), KIND_4);

		// find index for each child
		writeSized(indexOfObject(objectTable, record.getSecondChild()), KIND_1);
		writeSized(indexOfObject(objectTable, record.getFirstChild()), KIND_1);
		writeSized(indexOfObject(objectTable, record.getThirdChild()), KIND_1);
	}

	/**
	 * A null node gives -1, which goes out as 0xFFFF. Otherwise the object's offset is shifted by
	 * the code from kindCode; for example, a node at offset 100 with code 3 becomes 104. Codes 9,
	 * 10, 13, 40 and -1 fall to default and leave the offset unchanged, and code 14 shifts by 4,
	 * like code 3.
	 */
	private int computeRef(VisualNode node, int coderKey) {
		int ref = -1;
		if (node != null) {
			ref = indexOfObject(objectTable, node);

			// offset by the key type
			switch (coderKey) {
				case KIND_0:
					ref = -1;
					break;

				case KIND_1:
					ref += 2;
					break;

				case KIND_2:
					ref += 3;
					break;

				case KIND_3:
					ref += 4;
					break;

				case KIND_4:
					ref += 5;
					break;

				case KIND_5:
					ref += 6;
					break;

				case KIND_6:
					ref += 7;
					break;

				case KIND_7:
					ref += 8;
					break;

				case KIND_8:
					ref += 9;
					break;

				case KIND_11:
					ref += 10;
					break;

				case KIND_12:
					ref += 11;
					break;
					
				case 14:
					ref += 4;
					break;

				default:
					break;
			}
		}

		return ref;
	}

	/**
	 * Applies usage mask to the given value:
	 * for a true <code>mask</code> value the result is unchanged;
	 * for a false value, the bitwise complement of <code>value</code>
	 * is produced.
	 * @param value to exchange its representation
	 * @param mask value
	 * @return modified value
	 */
	private byte applyMask(byte value, boolean mask) {
		// All registered type codes lie in 10..125. A true mask therefore leaves a positive byte
		// and a false one gives a negative byte; for example, 10 becomes -11 (0xF5). The sign
		// carries the flag.
		return (byte)(mask ? value : ~value);
	}

	/**
	 * Catalogs the given int array for later output into the data stream.
	 * @param table to catalog array in
	 * @param value to write
	 * @param kind of width to use during writing
	 * @throws ValueOutOfBoundsException if some value exceeds its width
	 */
	private void writeArrayWithWidth(Vector table, int[] value, int kind)
			throws ValueOutOfBoundsException {
		// collect parameters
		trackValue(value.length, KIND_2);

		// The length is tracked as kind 2 because the writers emit it under that kind. The catalog
		// entry keeps index -1 until stage 2 assigns it.
		for (int i = 0; i < value.length; i++) {
			trackValue(value[i], kind);
		}

		// add to catalog
		addUnique(table, new IndexedValue(value, -1));
	}

	/**
	 * Adds unique entries to specified <code>table</code>.
	 * @param table to catalog entries in
	 * @param value to add
	 */
	private void addUnique(Vector table, Object value) {
		if (!table.contains(value)) {
			table.add(value);
		}
	}

	/**
	 * Adds the specified <code>byte</code>s unless an equal array is present.
	 * @param table to add to
	 * @param value to catalog
	 */
	private void addUniqueBytes(Vector table, byte[] value) {
		// Vector.contains would compare arrays by identity, so contents are compared by hand. An
		// empty table leaves found false, and the array is added.
		boolean found = true;

		if (table.isEmpty()) {
			found = false;
		}

		Enumeration iterator = table.elements();

		while (iterator.hasMoreElements()) {
			found = true;
			byte[] rhs = (byte[])iterator.nextElement();

			if (value.length == rhs.length) {
				// same length

				for (int j = 0; j < value.length; j++) {
					if (rhs[j] != value[j]) {
						found = false;

						break;
					}
				}
			} else {
				found = false;
			}

			if (found == true) {
				break;
			}
		}

		if (found == false) {
			table.add(value);
		}
	}

	// accumulates the checksum
	private void addToChecksum(int octets) {
		// The sum is a plain int that wraps on overflow. Unsigned widths add the masked value,
		// signed widths add the sign-extended value, and string bytes add their signed value. So
		// 0xFF adds 255 through width 0 but -1 through writeStringValue.
		checksum += octets;
	}

	/**
	 * Retrieves the index of specified <code>Object</code> in the given
	 * table.
	 * @param table to inspect containing IndexedValue objects
	 * @param object to find
	 * @return the index it has in the given table
	 */
	private int indexOfObject(Vector table, Object object) {
		// The probe entry carries index -1, so a match requires IndexedValue equality to depend on
		// the wrapped value alone. An object that is not in the table makes indexOf return -1, and
		// get(-1) then throws ArrayIndexOutOfBoundsException.
		return ((IndexedValue)table.get(table.indexOf(new IndexedValue(object, -1)))).getIndex();
	}

	/**
	 * Retrieves index of the specified byte array within the given table.
	 * The table may contain other byte arrays and/or strings.
	 * @param table catalog vector
	 * @param value to search
	 * @return index of bytes, or the last index if not found
	 */
	private int indexOfBytes(Vector table, byte[] value)
		throws UnsupportedEncodingException {
		// index counts the elements visited, and the result is index - 1. A match at position 3
		// returns 3, and no match returns size - 1. String entries are first encoded with
		// charsetName so they compare in byte form.
		boolean found = true;
		int index = 0;

		Enumeration iterator = table.elements();

		while (iterator.hasMoreElements()) {
			// update catalog index
			index++;

			// find array that matches references
			found = true;

			byte[] rhs = null;

			// note: string must use same encoding as catalogged
			Object tmp = iterator.nextElement();
			if (tmp instanceof String) {
				try {
					rhs = ((String)tmp).getBytes(charsetName);
				} catch (UnsupportedEncodingException uee) {
					throw new UnsupportedEncodingException(charsetName.trim());
				}
			} else {
				rhs = (byte[])tmp;
			}

			// determine representations are equal
			if (value.length == rhs.length) {
				// same length

				for (int j = 0; j < value.length; j++) {
					if (rhs[j] != value[j]) {
						found = false;

						break;
					}
				}
			} else {
				found = false;
			}

			// break as soon as match found
			if (found == true) {
				break;
			}
		}

		// return table offset
		return index - 1;
	}

	/**
	 * Returns the byte width used for the specified value class,
	 * based on its value settings.
	 * @param value value class, from [0, 13]
	 * @throws IllegalArgumentException if value is outside the specific range
	 */
	private int widthOf(int value) {
		if (value < 0 || value >= widths.length) {
			throw new IllegalArgumentException("unknown value: " + value + ". (47)");
		}

		return widths[value];
	}

	/**
	 * Tags given value with parameter class that differentiates its format
	 * for storage. Starts tracking its value, and verifies its value is
	 * within allowed range.
	 * @throws ValueOutOfBoundsException when value is outside the acceptable
	 *              range for given tag. The range depends on the parameter.
	 * @throws IllegalArgumentException if the given tag is not within range of
	 *                                  registered tags
	 */
	private void trackValue(int value, int parameter)
		throws ValueOutOfBoundsException {
		// verify within ranges
		int low = 0;
		int high = 0xFFFF;

		// Kinds 0 to 7 accept 0..0xFFFF, kind 8 accepts 0..0x7FFFFFFF, and kinds 9 to 13 accept
		// -32768..32767. Any other kind throws before a range is updated.
		switch (parameter) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
				break;

			case 8:
				high = 0x7FFFFFFF;

				break;

			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				// The cast sign-extends, so low becomes -32768.
				low = (short)0x8000; // Note: assuming signed short
				high = 0x7FFF;

				break;

			default:
				throw new IllegalArgumentException(
					"unknown value: " + parameter + ". (48)");
		}

		// compare to limits
		value = checkBounds(value, low, high);

		// update range limits
		int index = parameter << 1;

		// Both bounds start at zero and the minimum never exceeds the maximum. A value below the
		// minimum therefore cannot also be above the maximum, and else-if is enough.
		if (value < rangeBounds[index]) {
			// update lower range
			rangeBounds[index] = value;
		} else if (value > rangeBounds[index + 1]) {
			// update upper range
			rangeBounds[index + 1] = value;
		}
	}

	/**
	 * Verifies <code>value</code> is within allowed the range.
	 * Returns original value if verification succeeds,
	 * or throws the appropriate exception.
	 * @param value to examine
	 * @param low bound of range
	 * @param high bound of range
	 * @throws ValueOutOfBoundsException when value is outside specified range
	 */
	private int checkBounds(int value, int low, int high)
		throws ValueOutOfBoundsException {
		if (value < low || value > high) {
			throw new ValueOutOfBoundsException(low, high, value);
		}

		return value;
	}

	/**
	 * Finds the correct size for given tag that would accommodate all values
	 * for specified tag.
	 * @param tag value class to examine
	 * @return the size that will be able to accommodate all values
	 *         for the specified tag
	 */
	private int chooseWidth(int tag) {
		// Width codes follow writeSized. Both bounds start at zero, so any negative minimum picks
		// a signed width, and a kind that was never tracked gets 0. Examples: a range of 0..300
		// gives 1, -5..100 gives 4, -200..10 gives 5, and a maximum above 0xFFFFFF keeps the
		// default 3.
		int size = 3;
		
		int index = tag << 1;

		// find size that can accommodate upper range
		if (rangeBounds[index] < 0) {
			// signed values

			if (rangeBounds[index + 1] > 127
				|| rangeBounds[index] < -128) {
				// can't fit into 1 byte
				size = 5;
				
			} else {
				size = 4;
			}
			
		} else if (rangeBounds[index + 1] <= 0xFF) {
			size = 0;
			
		} else if (rangeBounds[index + 1] <= 0xFFFF) {
			size = 1;
			
		} else if (rangeBounds[index + 1] <= 0xFFFFFF) {
			size = 2;
		}

		// update chosen width
		widths[tag] = size;

		return size;
	}

	/**
	 * Writes specified color data into output byte stream.
	 * @param color to encode
	 * @throws IOException if write fails
	 */
	private void writeColor(Color color) throws IOException {
		// one byte per channel
		writeSized(color.getRed(), KIND_0);
		writeSized(color.getGreen(), KIND_0);
		// Only red, green and blue are written; alpha is not.
		writeSized(color.getBlue(), KIND_0);
	}

	/**
	 * Writes the specified <code>value</code> to underlying stream
	 * using the given <code>width</code>.
	 * @param value to write
	 * @param width to use
	 * @throws IOException to indicate the error in low-level write
	 */
	private void writeSized(int value, int width) throws IOException {
		// The second argument is a width code, not a value kind: 0 is an unsigned byte, 1 an
		// unsigned 16-bit word, 2 an unsigned 24-bit value, 3 an int, 4 a signed byte and 5 a
		// signed 16-bit word. Callers that pass KIND_n constants here use them as these width
		// codes, so writeSized(x, KIND_4) emits one byte.
		switch (width) {
			case 0:
				// range is 0..255
				addToChecksum(value & 0xFF);
				data.writeByte(value);

				break;

			case 1:
				// range is 0..65535
				addToChecksum(value & 0xFFFF);
				data.writeShort(value);

				break;

			case 2:
				// range is 0..0xffffff
				addToChecksum(value & 0xFFFFFF);
				// This writes 24 bits big-endian: 0x123456 goes out as the short 0x1234 followed
				// by the byte 0x56.
				data.writeShort(value >> 8);
				data.writeByte(value);

				break;

			case 3:
				addToChecksum(value);
				data.writeInt(value);

				break;

			case 4:
				// range is -128..127
				addToChecksum((byte)value);
				data.writeByte(value);

				break;

			case 5:
				// range is -32768..32767
				addToChecksum((short)value);
				data.writeShort(value);

				break;

			default:
				throw new IllegalArgumentException("unknown value: " + width +
					". (49)");
		}
	}

	private void writeSizedByKind(int value, int parameter) throws IOException {
		writeSized(value, widthOf(parameter));
	}

	/**
	 * Writes byte-form of given <code>String</code> into byte stream.
	 * The string is written in a <u>pre-sized</u> format.
	 * @param value to write, must not be <code>null</code>
	 * @param charset name of the encoding to use
	 * @throws IOException if write fails
	 * @throws UnsupportedEncodingException if the given charset is not supported
	 */
	private void writeStringValue(Object value, String charset)
		throws IOException, UnsupportedEncodingException {
		// This local array shadows the stream field, which is why the content write below uses
		// this.data.
		byte[] data = null;

		if (value instanceof String) {
			try {
				data = ((String)value).getBytes(charset);
			} catch (UnsupportedEncodingException uee) {
				throw new UnsupportedEncodingException(charset.trim());
			}
		} else {
			// Any value that is not a String must be a byte[]; anything else throws
			// ClassCastException.
			data = (byte[])value;
		}

		// use two bytes to encode size
		writeSized(data.length, KIND_1);

		// write content
		this.data.write(data);
		
		for (int i = 0; i < data.length; i++) {
			addToChecksum(data[i]);
		}
	}

	/**
	 * Registers the type code of each record class by class name.
	 */
	private void initTypeCodes() {
		typeCodes = new Hashtable();

        // Class.toString() prefixes six characters, "class ", so substring(6) leaves the same name
        // that getName() returns in typeCodeOf.
        typeCodes.put(RectShape.class.toString().substring(6), Integer.valueOf("10"));
        typeCodes.put(ClosedPolygon.class.toString().substring(6), Integer.valueOf("20"));
        typeCodes.put(PairRecord.class.toString().substring(6), Integer.valueOf("20"));
        typeCodes.put(TextObject.class.toString().substring(6), Integer.valueOf("30"));
        typeCodes.put(RectShape.class.toString().substring(6), Integer.valueOf("10"));
        typeCodes.put(RefRecord.class.toString().substring(6), Integer.valueOf("40"));
        typeCodes.put(Group.class.toString().substring(6), Integer.valueOf("50"));
        typeCodes.put(ValueRecord.class.toString().substring(6), Integer.valueOf("60"));
        typeCodes.put(Loop.class.toString().substring(6), Integer.valueOf("125"));
        typeCodes.put(ParallelBranch.class.toString().substring(6), Integer.valueOf("120"));
        typeCodes.put(AnyFork.class.toString().substring(6), Integer.valueOf("115"));
        typeCodes.put(Hotspot.class.toString().substring(6), Integer.valueOf("110"));
        typeCodes.put(FlagRecord.class.toString().substring(6), Integer.valueOf("105"));
        typeCodes.put(EmptyRecord.class.toString().substring(6), Integer.valueOf("100"));
        typeCodes.put(TagRecord.class.toString().substring(6), Integer.valueOf("95"));
        typeCodes.put(ListRecord.class.toString().substring(6), Integer.valueOf("90"));
        typeCodes.put(Interpolator.class.toString().substring(6), Integer.valueOf("85"));
	}

	private byte typeCodeOf(Object object) {
		// The lookup uses the exact runtime class name. An instance of an unregistered subclass
		// gets null here, and byteValue then throws NullPointerException.
		return ((Integer)(typeCodes.get(object.getClass().getName()))).byteValue();
	}
}
