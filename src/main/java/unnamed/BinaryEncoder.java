/*
 * Serializes a Scene, together with the tables already held in a ValueResolver, into an in-memory
 * ByteArrayOutputStream. encode runs a fixed sequence of sections: a header, properties, packed
 * size codes, root flags, table counts, a length record, one record per entry of model.objects,
 * the string table, a second length record and a closing 0xFF byte. Almost every byte passes
 * through writeValue. writeValue advances bytesWritten and adds a running value sum to byteCount,
 * and the length records emit that sum. writeOperand asks the RangeTracker to check each value and
 * to choose its byte width, and repeated hrefs, arrays and strings are written inline once and as
 * table indices afterward. An optional Reader receives the buffer and is notified after each
 * section or node.
 */
package unnamed;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

public class BinaryEncoder {
    /**
     * Equals 16777216, one more than the largest unsigned 24-bit value; writeHeader emits it as
     * the second raw int.
     */
    public static final int MAX_24_BIT_VALUE = (1<<24);

    /**
     * When true and a reader is set, writeNodes omits the opcode-7 marker and calls
     * reader.readNode after every object that produced bytes instead of one readSection at the
     * end.
     */
    public boolean streaming = false;

    /**
     * Created lazily by encode and set to null by close, so writeTo only works between an encode
     * and a close.
     */
    public ByteArrayOutputStream buffer;
    /**
     * Wraps buffer; every section writer goes through it, so it must exist before any private
     * write method runs.
     */
    public DataOutputStream output;
    /**
     * Turns each object into its one-byte opcode through toOpcode.
     */
    public OpcodeVisitor opcodes;

    /**
     * Source of the objects to write, of the counts and of the index tables; writeCounts clears
     * several of its lists and writeNodes refills them in output order.
     */
    public ValueResolver model;
    /**
     * Supplies the per-category size codes, the range checks and the writeValue width code that
     * writeOperand uses.
     */
    public RangeTracker ranges;

    /**
     * Optional; when null, every section skips its notification.
     */
    public Reader reader;

    /**
     * Charset for writeString payloads; writeProperties also records its name with writeUTF.
     */
    public String encoding;

    /**
     * Advances only inside writeValue, so raw header ints, the writeUTF name, string payloads and
     * length ints are not included; writeNodes compares it before and after each dispatch.
     */
    public long bytesWritten;
    /**
     * A sum of written values rather than a count of bytes; for example writeValue(0x1FF, 0) adds
     * 0xFF, and each string byte is added as a signed value.
     */
    public int byteCount;

    /**
     * Set at the start of encode and read by writeProperties, writeRoot, writeCounts and the Svg
     * visit.
     */
    public Scene document;

    /**
     * Encoding starts as UTF-8; buffer and output stay null until the first encode.
     */
    public BinaryEncoder(ValueResolver model, RangeTracker ranges) {
        this.model = model;
        this.ranges = ranges;
        encoding = "UTF-8";
        opcodes = new OpcodeVisitor();
    }

    /**
     * The stream flag only matters while a reader is set; see writeNodes.
     */
    public void setReader(Reader reader, boolean stream) {
        this.reader = reader;
        this.streaming = stream;
    }

    /**
     * Copies the whole buffer; it fails with a NullPointerException before the first encode or
     * after close, because buffer is null then.
     */
    public void writeTo(OutputStream stream) throws IOException {
        buffer.writeTo(stream);
    }

    /**
     * Output is closed before buffer and both are nulled, so a later encode builds fresh streams.
     */
    public void close() throws IOException {
        if(output != null) {
            output.close();
            output = null;
        }

        if(buffer != null) {
            buffer.close();
            buffer = null;
        }
    }

    /**
     * Takes effect for the next encode, both for the recorded name and for string bytes.
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * Flushes the data stream into the buffer, if one has been created.
     */
    public void flush() throws IOException {
        if(output != null) {
            output.flush();
        }
    }

    /**
     * Clears the buffered bytes and both counters but keeps output and leaves the model untouched,
     * so a second encode appends to an empty buffer.
     */
    public void reset() {
        if(buffer != null) {
            buffer.reset();
        }
        byteCount = 0;
        bytesWritten = 0;
    }

    /**
     * Only reads the model and partly clears it; the model tables must already be filled, and
     * encode does not reset byteCount or bytesWritten.
     */
    public void encode(Scene document) throws IOException, UnsupportedEncodingException, ValueOutOfBoundsException,
            Exception
    {
        if(buffer == null) {
            buffer = new ByteArrayOutputStream();
        }

        if(output == null) {
            output = new DataOutputStream(buffer);
        }

        // The reader gets the buffer before any bytes are written, so every notification refers to
        // bytes already in it.
        if(reader != null) {
            reader.setStream(buffer);
        }

        this.document = document;

        // The order is fixed: writeCounts must come before writeNodes because it clears tables
        // that the node pass refills, and writeNames must follow writeNodes because the node pass
        // adds strings.
        writeHeader();
        writeProperties();
        writeAttributeCodes();
        writeRoot();
        writeCounts();
        // The first length record carries byteCount for everything written so far; the second
        // record after the names is cumulative, because byteCount is never reset inside encode.
        writeLength();
        writeNodes();
        writeNames();
        writeLength();

        // The closing byte comes after the last length record, so its 255 is not included in any
        // recorded sum.
        writeValue(0xFF, 0);

        if(reader != null) {
            reader.finish();
        }
    }

    /**
     * The three ints bypass writeValue, so they change neither byteCount nor bytesWritten.
     */
    private void writeHeader() throws Exception {
        output.writeInt(0xD3504D45);
        output.writeInt(MAX_24_BIT_VALUE);
        output.writeInt(0x0D0A200A);
        if(reader != null) {
            reader.readAll();
        }
    }

    /**
     * Marker 2, then the encoding name as a writeUTF record, which carries a two-byte length and
     * is not counted.
     */
    private void writeProperties() throws Exception{
        writeValue(2, 0);
        output.writeUTF(encoding);

        Map params = document.getParams();
        // The parameter count goes out as one byte, and writeValue keeps only its low 8 bits.
        writeValue(params.size(), 0);
        Iterator keys = params.keySet().iterator();

        while (keys.hasNext()) {
            Object param = keys.next();
            // Keys and values must each be a String or a byte[], because writeString casts
            // anything else to byte[].
            writeString(param, encoding);
            writeString(params.get(param), encoding);
        }

        if(reader != null) {
            reader.readSection();
        }
    }

    /**
     * Marker 3, then the size code of every operand category from 0 to 26, packed into two 4-byte
     * ints.
     */
    private void writeAttributeCodes() throws Exception{
        writeValue(3, 0);

        int packedHigh = 0; // 24-bits

        // Categories 15 to 26 each take a 2-bit field, from bit 0 up to bit 22; for example
        // sizeCode(26) = 3 contributes 3<<22 = 0xC00000. Nothing is masked, so each code must fit
        // its field.
        packedHigh |= ranges.sizeCode(26) << 22;
        packedHigh |= ranges.sizeCode(25) << 20;
        packedHigh |= ranges.sizeCode(24) << 18;
        packedHigh |= ranges.sizeCode(23) << 16;
        packedHigh |= ranges.sizeCode(22) << 14;
        packedHigh |= ranges.sizeCode(21) << 12;
        packedHigh |= ranges.sizeCode(20) << 10;
        packedHigh |= ranges.sizeCode(19) << 8;
        packedHigh |= ranges.sizeCode(18) << 6;
        packedHigh |= ranges.sizeCode(17) << 4;
        packedHigh |= ranges.sizeCode(16) << 2;
        packedHigh |= ranges.sizeCode(15) << 0;

        writeValue(packedHigh, 3);

        int packedLow = 0; // 32-bits

        // Field widths follow the shift spacing: 2 bits for 14, 3 for 13, 2 for 12, 1 bit each for
        // 11, 10 and 9, 2 each for 8 to 5, 3 each for 4, 3 and 1, 2 for 2 and 3 for 0.
        packedLow |= ranges.sizeCode(14) << 30;
        packedLow |= ranges.sizeCode(13) << 27;
        packedLow |= ranges.sizeCode(12) << 25;
        packedLow |= ranges.sizeCode(11) << 24;
        packedLow |= ranges.sizeCode(10) << 23;
        packedLow |= ranges.sizeCode(9) << 22;
        packedLow |= ranges.sizeCode(8) << 20;
        packedLow |= ranges.sizeCode(7) << 18;
        packedLow |= ranges.sizeCode(6) << 16;
        packedLow |= ranges.sizeCode(5) << 14;
        packedLow |= ranges.sizeCode(4) << 11;
        packedLow |= ranges.sizeCode(3) << 8;
        packedLow |= ranges.sizeCode(2) << 6;
        packedLow |= ranges.sizeCode(1) << 3;
        packedLow |= ranges.sizeCode(0) << 0;

        // Case 3 adds the whole packed int to byteCount, not just its bytes.
        writeValue(packedLow, 3);

        if(reader != null) {
            reader.readSection();
        }
    }

    /**
     * Marker 4, then a flag byte with 0x01 for visible and 0x10 for a background, then the color.
     */
    private void writeRoot() throws Exception, ValueOutOfBoundsException {
        writeValue(4, 0);

        int bits = 0x00;

        if(document.isVisible()) {
            bits |= 0x01;
        }

        if(document.getBackground() != null) {
            bits |= 0x10;
        }

        writeValue(bits, 0);

        // The color is always written; a null background gives the three zero bytes of black.
        writeColor(document.getBackground());

        if(reader != null) {
            reader.readSection();
        }
    }

    /**
     * Marker 5, then table sizes as operands, each using the category that RangeTracker bounds it
     * by.
     */
    private void writeCounts() throws Exception, ValueOutOfBoundsException {
        writeValue(5, 0);

        writeOperand(model.dataSize, 18);
        writeOperand(model.animationCount, 17);
        writeOperand(model.valueArrays.size(), 16);
        writeOperand(model.count, 20);
        writeOperand(model.keys.size(), 14);
        writeOperand(model.coordinates.size(), 11);
        writeOperand(model.countArrays.size(), 11);

        // These two totals appear only when their tables are non-empty, so a reader must apply the
        // same test to know whether they are present.
        if(model.coordinates.size() > 0) {
            writeOperand(model.coordinateCount, 11);
        }

        if(model.countArrays.size() > 0) {
            writeOperand(model.countArrayCount, 11);
        }

        writeOperand(model.imageHrefs.size(), 12);
        writeOperand(model.audioSources.size(), 12);
        writeOperand(model.textContents.size(), 12);
        writeOperand(model.strings.size(), 12);
        writeOperand(model.fontSources.size(), 12);
        // The handler count comes from the document, not from the model.
        writeOperand(document.handlerCount(), 12);
        writeOperand(model.resources.size(), 12);
        writeOperand(model.hyperlinks.size(), 12);
        writeOperand(model.formCount, 12);
        writeOperand(model.foreignObjectCount, 12);
        writeOperand(model.names.size(), 15);

        // release memory
        model.imageHrefs.clear();
        // Besides freeing memory, clearing these lists (and references above) lets writeNodes
        // rebuild them in output order. A value's first occurrence is written inline and later
        // ones as its index. The counts above must therefore be written before the clear.
        // textContents, textOffsets, pending and names are kept because writeNodes still reads
        // them.
        model.audioSources.clear();
        model.resources.clear();
        model.hyperlinks.clear();
        model.coordinates.clear();
        model.countArrays.clear();
        // keyTimes has no count written above but is cleared as well, so deduplication of
        // animation key times during the node pass starts from an empty table.
        model.keyTimes.clear();
        model.valueArrays.clear();
        model.fontSources.clear();
        model.strings.clear();

        if(reader != null) {
            reader.readSection();
        }
    }

    /**
     * Marker 6, then byteCount as a raw int; that int is not added to byteCount itself.
     */
    private void writeLength() throws Exception {
        writeValue(6, 0);
        output.writeInt(byteCount);

        if(reader != null) {
            reader.readSection();
        }
    }

    /**
     * Writes one record per entry of model.objects. References elsewhere in the stream are
     * positions in that same list.
     */
    private void writeNodes() throws IOException, UnsupportedEncodingException, ValueOutOfBoundsException, Exception {
        // In streaming mode with a reader the section marker is left out and node boundaries are
        // reported one by one.
        if(reader == null || !streaming) {
            writeValue(7, 0);
        }

        // The helpers form two chains: writeShapeBase → writeVisualBase → writeElementBase, and
        // writeAnimationBase → writeBehaviorBase → writeElementBase. Each helper ORs its flags in
        // before calling its base and writes its own fields after the base returns, so base fields
        // always come first in a record.
        ObjectVisitor visitor = new ObjectVisitor() {
			private void writeOpcode(SceneElement element) throws IOException {
				writeValue(toOpcode(element), 0);
			}

			// Writes the opcode, the flag word and the base fields. Callers' bits must avoid 0x01,
			// 0x100, 0x10000 and 0x1000000, which writeFlags reserves.
			private void writeElementBase(SceneElement element, int bits) throws IOException {
				writeOpcode(element);

				// A hit in indexByKey sets 0x02 and a hit in indexByValue sets 0x08; the found
				// objects are later written as their positions in model.objects.
				Object primary = model.indexByKey.get(element);
				bits |= (primary != null) ? 0x02 : 0x00;

				Object secondary = model.indexByValue.get(element);
				bits |= (secondary != null) ? 0x08 : 0x00;

				if(element.getId() != null && element.getId().length() > 0) {
					bits |= 0x04; // id
				}

				// The flag word is written before the id, so a reader learns from 0x04 whether an
				// id string follows.
				writeFlags(bits);

				if((bits & 0x04) != 0) {
					writeString(element.getId(), encoding);
				}

				// The primary index precedes the secondary one, both in category 22.
				if(primary != null) {
					writeOperand(IndexMap.indexOf(model.objects, primary), 22);
				}

				if(secondary != null) {
					writeOperand(IndexMap.indexOf(model.objects, secondary), 22);
				}
			}

			// Visual flags: 0x40 when VISIBILITY is not enabled, 0x80 unless VISIBILITY is not
			// enabled and the node is invisible, 0x10 when pickable, 0x400 when any of the three
			// rendering attributes is not enabled, 0x80000 for a non-identity transform and 0x200
			// for opacity other than 1.0.
			private void writeVisualBase(VisualObject node, int bits, int x, int y) throws IOException {
				bits |= (!node.isAttributeEnabled(InheritableAttribute.VISIBILITY) ? 0x40 : 0)
					| ((!node.isAttributeEnabled(InheritableAttribute.VISIBILITY) && node.isVisible()) || node.isAttributeEnabled(InheritableAttribute.VISIBILITY) ? 0x80 : 0)
					| (node.isPickable() ? 0x10 : 0)
					| (node.isAttributeEnabled(InheritableAttribute.IMAGE_RENDERING) && node.isAttributeEnabled(InheritableAttribute.TEXT_RENDERING)
						&& node.isAttributeEnabled(InheritableAttribute.SHAPE_RENDERING) ? 0 : 0x400)
					| (node.getTransform() != null && !node.getTransform().getMatrix().isIdentity() ? 0x80000 : 0)
					| (node.getOpacity() != 1.0F ? 0x200 : 0);

				// 0x20 marks nodes listed in model.names.
				if(model.names.contains(node)) {
					bits |= 0x20;
				}

				writeElementBase(node, bits);

				// The modes byte has 0x01, 0x02 and 0x04 for the image, text and shape rendering
				// attributes that are not enabled, followed by one code byte per set mode in that
				// order.
				if((bits & 0x400) != 0) {
					int modes = 0x00;

					if(!node.isAttributeEnabled(InheritableAttribute.IMAGE_RENDERING)) {
						modes |= 0x01;
					}

					if(!node.isAttributeEnabled(InheritableAttribute.TEXT_RENDERING)) {
						modes |= 0x02;
					}

					if(!node.isAttributeEnabled(InheritableAttribute.SHAPE_RENDERING)) {
						modes |= 0x04;
					}

					writeValue(modes, 0);

					if((modes & 0x01) != 0) {
						writeValue(clipRuleCode(node.getClipRule()), 0);
					}

					if((modes & 0x02) != 0) {
						writeValue(compositeModeCode(node.getCompositeMode()), 0);
					}

					if((modes & 0x04) != 0) {
						writeValue(mixModeCode(node.getMixMode()), 0);
					}
				}

				// Position operands come after any mode bytes: x in category 0 and y in category
				// 1.
				writeOperand(x, 0);
				writeOperand(y, 1);

				// The transform is not written inline; the index of an Attribute with code 64 on
				// this node is written in category 5.
				if((bits & 0x80000) != 0) {
					writeOperand(IndexMap.indexOf(model.objects, new Attribute(node, 64)), 5);
				}

				if((bits & 0x200) != 0) {
					// Opacity is scaled to 0–255 with rounding; for example 0.5 gives round(127.5)
					// = 128.
					writeValue(Math.round(node.getOpacity() * 255.0F), 0);
				}
			}

			// Adds paint flags before the visual flags are computed. Fill and stroke each get a
			// "none" bit (0x800 and 0x1000) or a "has attribute record" bit (0x100000 and
			// 0x200000); the stroke record bit also covers opacity, linecap, linejoin and width.
			private void writeShapeBase(Shape shape, int bits, int x, int y) throws IOException {
				bits |= (!shape.isAttributeEnabled(InheritableAttribute.FILL) && shape.getFill() != null
						&& shape.getFill().getType().equals(PaintType.NONE) ? 0x800 : 0)
					| ((!shape.isAttributeEnabled(InheritableAttribute.FILL) && shape.getFill() != null
						&& !shape.getFill().getType().equals(PaintType.NONE)) || !shape.isAttributeEnabled(InheritableAttribute.FILL_OPACITY) ? 0x100000 : 0)
					| (!shape.isAttributeEnabled(InheritableAttribute.STROKE) && shape.getStroke() != null
						&& shape.getStroke().getType().equals(PaintType.NONE) ? 0x1000 : 0)
					| ((!shape.isAttributeEnabled(InheritableAttribute.STROKE) && shape.getStroke() != null
						&& !shape.getStroke().getType().equals(PaintType.NONE)) || !shape.isAttributeEnabled(InheritableAttribute.STROKE_OPACITY)
						|| !shape.isAttributeEnabled(InheritableAttribute.STROKE_LINECAP) || !shape.isAttributeEnabled(InheritableAttribute.STROKE_LINEJOIN)
						|| !shape.isAttributeEnabled(InheritableAttribute.STROKE_WIDTH) ? 0x200000 : 0);

				// Only text shapes can set 0x4000000, and only when any of the five font
				// attributes is not enabled.
				if(shape instanceof TextInterface && (!shape.isAttributeEnabled(InheritableAttribute.FONT_FAMILY)
						|| !shape.isAttributeEnabled(InheritableAttribute.FONT_SIZE) || !shape.isAttributeEnabled(InheritableAttribute.FONT_STYLE)
						|| !shape.isAttributeEnabled(InheritableAttribute.FONT_WEIGHT) || !shape.isAttributeEnabled(InheritableAttribute.TEXT_DECORATION))) {
					bits |= 0x4000000;
				}

				// Fill, stroke and text attribute indices follow all visual fields, each in
				// category 5.
				writeVisualBase((VisualObject) shape, bits, x, y);

				if((bits & 0x100000) != 0) { // fill
					writeOperand(IndexMap.indexOf(model.objects, new Attribute(shape, 70)), 5);
				}

				if((bits & 0x200000) != 0) { // stroke
					writeOperand(IndexMap.indexOf(model.objects, new Attribute(shape, 72)), 5);
				}

				if((bits & 0x4000000) != 0) { // text attributes
					writeOperand(IndexMap.indexOf(model.objects, new Attribute(shape, 68)), 5);
				}
			}

			// Coordinates and sizes are truncated to int.
			public int visit(Rectangle node) throws IOException {
				writeShapeBase(node, 0, (int)node.getX(), (int)node.getY());
				writeOperand((int)node.getWidth(), 8);
				// Height is written only when it differs from the width, and the comparison uses
				// the untruncated floats; 10.2 by 10.7 still writes both sizes, even though each
				// truncates to 10.
				if(node.getWidth() != node.getHeight()) {
					writeOperand((int)node.getHeight(), 8);
				}

				return 0;
			}

			// The same scheme as Rectangle: the center gives the position, and radiusY is written
			// only when it differs from radiusX.
			public int visit(Ellipse ellipse) throws IOException {
				writeShapeBase(ellipse, 0, (int)ellipse.getCenterX(), (int)ellipse.getCenterY());
				writeOperand((int)ellipse.getRadiusX(), 8);
				if(ellipse.getRadiusX() != ellipse.getRadiusY()) {
					writeOperand((int)ellipse.getRadiusY(), 8);
				}

				return 0;
			}

			public int visit(Svg svg) throws IOException {
				// 0x20000 reflects the document's ready or locked state, not a property of the svg
				// node.
				int bits = (document.isReady() || document.isLocked()) ? 0x20000 : 0x0000;

				// The width and height go through IndexMap.toFixed with their percent flags; the
				// bits 0x4000 and 0x8000 below tell the reader which of them are percentages.
				int vw = IndexMap.toFixed(svg.getWidth(), svg.isWidthPercent());
				int vh = IndexMap.toFixed(svg.getHeight(), svg.isHeightPercent());

				if(svg.isWidthPercent()) {
					bits |= 0x04000;
				}

				if(svg.isHeightPercent()) {
					bits |= 0x08000;
				}

				if(svg.hasViewBox()) {
					bits |= 0x400000;
				}

				if(svg.getAspectRatio() != null) {
					bits |= 0x02000;
				}

				// vw and vh, then the view box reference, then the aspect-ratio byte follow the
				// shape base fields, matching the flag tests.
				writeShapeBase(svg, bits, (int)svg.getX(), (int)svg.getY());

				writeOperand(vw, 8);
				writeOperand(vh, 8);

				if(svg.hasViewBox()) {
					writeOperand(IndexMap.indexOf(model.objects, new Attribute(svg, 66)), 5);
				}

				if(svg.getAspectRatio() != null) {
					writeValue(aspectRatioCode(svg.getAspectRatio()), 0);
				}

				return 0;
			}

			// Group2 has no fields of its own; its position is written as 0, 0.
			public int visit(Group2 node) throws IOException {
				writeShapeBase(node, 0, 0, 0);
				return 0;
			}

			// 0x2000 marks a selected child, and 0x4000 repeats pickability in addition to the
			// 0x10 visual bit.
			public int visit(SwitchGroup node) throws IOException {
				int bits = 0x0000;

				if(node.getSelectedChild() != null) {
					bits |= 0x02000;
				}

				if(node.isPickable()) {
					bits |= 0x04000;
				}

				writeShapeBase(node, bits, 0, 0);

				// The selected child is written as its position in model.objects, in category 2.
				if(node.getSelectedChild() != null) {
					writeOperand(IndexMap.indexOf(model.objects, node.getSelectedChild()), 2);
				}

				return 0;
			}

			// Uses writeVisualBase rather than writeShapeBase, so image records carry no fill,
			// stroke or text fields.
			public int visit(Image node) throws IOException {
				int bits = 0x0000;
				// The href lookup happens before any bytes are written so that 0x8000000 can go
				// into the flag word; a new href is registered at once, so a later image with the
				// same href gets an index.
				int href = IndexMap.indexOf(model.imageHrefs, node.getHref());

				if(href == -1) {
					IndexMap.addIfAbsent(model.imageHrefs, node.getHref());
					bits |= 0x8000000;
				}

				int vw = IndexMap.toFixed(node.getWidth(), node.getWidthRelative());
				int vh = IndexMap.toFixed(node.getHeight(), node.getHeightRelative());

				if(node.getWidthRelative()) {
					bits |= 0x04000;
				}

				if(node.getHeightRelative()) {
					bits |= 0x08000;
				}

				if(node.hasViewBox()) {
					bits |= 0x400000;
				}

				if(node.getViewBoxRef() != null) {
					bits |= 0x02000;
				}

				writeVisualBase(node, bits, (int)node.getOriginX(), (int)node.getOriginY());

				writeOperand(vw, 8);
				writeOperand(vh, 8);

				if(node.hasViewBox()) {
					writeOperand(IndexMap.indexOf(model.objects, new Attribute(node, 66)), 5);
				}

				if(node.getViewBoxRef() != null) {
					writeValue(aspectRatioCode(node.getViewBoxRef()), 0);
				}

				// A new href is written as a string, a known one as its imageHrefs index in
				// category 12.
				if((bits & 0x8000000) != 0) {
					writeString(node.getHref(), encoding);
				} else {
					writeOperand(href, 12);
				}

				return 0;
			}

			// Flags: 0x08000000 for content, 0x800000 for a type and 0x2000000 when that type is
			// new to model.resources.
			public int visit(ForeignObjectElement node) throws IOException {
				int bits = 0x00000;

				if(node.getContent() != null) {
					bits |= 0x08000000;
				}

				int type = -1;

				if(node.getType() != null) {
					bits |= 0x800000;

					// Types share model.resources with forms and custom actions, so an identical
					// string in any of them resolves to a single index.
					type = IndexMap.indexOf(model.resources, node.getType());
					if(type == -1) {
						IndexMap.addIfAbsent(model.resources, node.getType());
						bits |= 0x2000000;
					}
				}

				int width = IndexMap.toFixed(node.getWidth(), node.isWidthPercent());
				int height = IndexMap.toFixed(node.getHeight(), node.isHeightPercent());

				if(node.isWidthPercent()) { bits |= 0x04000; }
				if(node.isHeightPercent()) { bits |= 0x08000; }

				if(node.hasViewBox()) {
					bits |= 0x400000;
				}

				if(node.getAspectRatio() != null) {
					bits |= 0x02000;
				}

				writeVisualBase(node, bits, (int)node.getX(), (int)node.getY());

				writeOperand(width, 8);
				writeOperand(height, 8);

				if(node.hasViewBox()) {
					writeOperand(IndexMap.indexOf(model.objects, new Attribute(node, 66)), 5);
				}

				if(node.getAspectRatio() != null) {
					writeValue(aspectRatioCode(node.getAspectRatio()), 0);
				}

				// The type comes after the aspect-ratio byte, and the content string is last.
				if((bits & 0x800000) != 0) {
					if((bits & 0x2000000) != 0) {
						writeString(node.getType(), encoding);
					} else {
						writeOperand(type, 12);
					}
				}

				if(node.getContent() != null) {
					writeString(node.getContent(), encoding);
				}

				return 0;
			}

			public int visit(Form element) throws IOException {
				// 0x800000: the form has a type, written as an index unless it is new.
				int bits = 0x800000;

				// This URI shares model.resources with script types and custom action resources, so
				// all three use one index table.
				int uri = IndexMap.indexOf(model.resources, "pme://xforms");

				if(uri == -1) {
					IndexMap.addIfAbsent(model.resources, "pme://xforms");
					bits |= 0x2000000;
				}

				// Only the element base is written, so form records carry no visual fields.
				writeElementBase(element, bits);

				if((bits & 0x2000000) != 0) {
					writeString("pme://xforms", encoding);
				} else {
					writeOperand(uri, 12);
				}

				// The markup string is always written inline, never deduplicated.
				writeString(element.getMarkup(), encoding);

				return 0;
			}

			// PolygonPoints provides the x and y arrays; no extra flags are passed, so only the
			// point-list bits 0x01 and 0x02 can appear.
			public int visit(ConnectedLineSet node) throws IOException {
				writeShapeBase(node, 0, 0, 0);

				PolygonPoints points = new PolygonPoints(node);

				writePointLists(0, points.getXs(), points.getYs());

				return 0;
			}

			// xs and ys share model.coordinates. Bits 0x01 and 0x02 mean that array is written as
			// an index, otherwise inline with its length. The caller's bits go out in the same
			// byte, which is how Path's flags reach the stream.
			private void writePointLists(int bits, int[] xs, int[] ys) throws IOException {
				// The index is read before any registration, so an inline array needs no index,
				// and later lookups find the position that addIfAbsent gave it.
				int xid = IndexMap.indexOf(model.coordinates, xs);
				if(xid == -1) {
					IndexMap.addIfAbsent(model.coordinates, xs);
				} else {
					bits |= 0x01;
				}

				int yid = IndexMap.indexOf(model.coordinates, ys);
				if(yid == -1) {
					IndexMap.addIfAbsent(model.coordinates, ys);
				} else {
					bits |= 0x02;
				}

				// The flag byte goes out through writeValue rather than writeFlags, so bit 0x01
				// here means "x by index" and is not a continuation marker.
				writeValue(bits, 0);

				if((bits & 0x01) != 0) {
					writeOperand(xid, 11);
				} else {
					// An inline array is a length in category 10 followed by items in category 3.
					writeIntArray(xs, 3, 0);
				}

				if((bits & 0x02) != 0) {
					writeOperand(yid, 11);
				} else {
					writeIntArray(ys, 3, 0);
				}
			}

			// Path bits share the byte that writePointLists writes: 0x08 for an open path with
			// counts, 0x20 for counts found in countArrays, 0x04 for more than one subpath and
			// 0x10 for subpath offsets found in coordinates.
			public int visit(Path node) throws IOException {
				writeShapeBase(node, 0, 0, 0);

				PathGeometry geometry = new PathGeometry(node);

				int bits = 0x00;
				int counts = -1;
				int offsets = -1;

				if(!geometry.isClosed()) {
					bits |= 0x08;
					counts = IndexMap.indexOf(model.countArrays, geometry.getCounts());
					if(counts != -1) {
						bits |= 0x20;
					}
				}

				if(geometry.getSubpathCount() > 1) {
					bits |= 0x04; // subpaths
					// The offsets lookup runs before writePointLists registers xs and ys, but a
					// new offsets array is registered after them, so the coordinates table grows
					// in the order xs, ys, offsets.
					offsets = IndexMap.indexOf(model.coordinates, geometry.getOffsets());
					if(offsets != -1) {
						bits |= 0x10;
					}
				}

				writePointLists(bits, geometry.getXs(), geometry.getYs());

				if((bits & 0x08) != 0) { // write counts
					if((bits & 0x20) != 0) { // reference to counts
						writeOperand(counts, 11);
					} else {
						IndexMap.addIfAbsent(model.countArrays, geometry.getCounts());
						// A new counts array is registered and then bit-packed at two bits per
						// entry.
						writeBitPacked(geometry.getCounts());
					}
				}

				if((bits & 0x04) != 0) { // write subpaths
					if((bits & 0x10) != 0) { // reference to subpaths
						writeOperand(offsets, 11);
					} else {
						IndexMap.addIfAbsent(model.coordinates, geometry.getOffsets());
						writeIntArray(geometry.getOffsets(), 3, 0);
					}
				}

				return 0;
			}

			// Flags: 0x08000000 for new text, 0x2000 for a break before and 0x20000 for a break
			// after. The indent and the space after take the x and y slots of the visual base.
			public void visit(FlowBlock node) throws IOException {
				int bits = 0x0000;

				// node must be registered in model.textOffsets; its position there picks the string
				// from model.textContents.
				String textish = (String) model.textContents.elementAt(
					IndexMap.indexOf(model.textOffsets, node));

				// The text is deduplicated in model.pending, which writeCounts does not clear.
				int htextid = IndexMap.indexOf(model.pending, textish);

				if(htextid == -1) {
					IndexMap.addIfAbsent(model.pending, textish);
					bits |= 0x08000000;
				}

				if(node.getBreakBefore()) {
					bits |= 0x2000;
				}

				if(node.getBreakAfter()) {
					bits |= 0x20000;
				}

				writeShapeBase(node, bits, (int)node.getIndent(), (int)node.getSpaceAfter());

				if((bits & 0x08000000) != 0) {
					writeString(textish, encoding);
				} else {
					writeOperand(htextid, 12);
				}

				// The offsets follow the text string or its index, in categories 0 and 1.
				writeOperand((int)node.getOffsetX(), 0);
				writeOperand((int)node.getOffsetY(), 1);
			}

			// A TextNode is written exactly like a FlowBlock and has no fields of its own.
			public int visit(TextNode node) throws IOException {
				visit((FlowBlock)node);
				return 0;
			}

			public int visit(TSpan node) throws IOException {
				visit((FlowBlock)node);
				// The textRuns index follows the Text fields.
				writeOperand(IndexMap.indexOf(model.textRuns, node), 21);
				return 0;
			}

			// Writes the opcode and flags directly, with no element base. 0x02 marks a new source
			// and 0x04 a new non-null family.
			public int visit(FontFaceSource node) throws IOException {
				int bits = 0x00;
				int fontSrc = IndexMap.indexOf(model.fontSources, node.getSrc());

				if(fontSrc == -1) {
					IndexMap.addIfAbsent(model.fontSources, node.getSrc());
					bits |= 0x02; // data for font source
				}

				int fontFamily = IndexMap.indexOf(model.strings, node.getFontFamily());

				// A family written inline here is also added to model.strings, so writeNames
				// writes it again at its index.
				if(fontFamily == -1 && node.getFontFamily() != null) {
					IndexMap.addIfAbsent(model.strings, node.getFontFamily());
					bits |= 0x04; // data for font family
				}

				writeValue(toOpcode(node), 0);
				writeFlags(bits);

				if((bits & 0x02) != 0) {
					writeString(node.getSrc(), encoding);
				} else {
					writeOperand(fontSrc, 12);
				}

				if((bits & 0x04) != 0) {
					writeString(node.getFontFamily(), encoding);
				} else {
					writeOperand(fontFamily, 12);
				}

				return 0;
			}

			// operand.value must be both a TextInterface and a VisualObject. Fields go out in the
			// order family, size, weight, style, decoration, unit, not in bit order.
			public int visitAttribute68(Attribute operand) throws IOException {
				writeValue(operand.type, 0);

				TextInterface svgFontFamily = (TextInterface)operand.value;
				int textBits = 0x0000, fontFamily = -1;

				// The family is always sent as a model.strings index and never inline; a new
				// family is registered first, and writeNames then resolves it.
				if (svgFontFamily.getFontFamily() != null) {
					textBits |= 0x40;
					fontFamily = IndexMap.indexOf(model.strings, svgFontFamily.getFontFamily());
					if (fontFamily == -1 && svgFontFamily.getFontFamily() != null) {
						IndexMap.addIfAbsent(model.strings, svgFontFamily.getFontFamily());
						fontFamily = IndexMap.indexOf(model.strings, svgFontFamily.getFontFamily());
					}
				}

				if( ((VisualObject)svgFontFamily).isAttributeEnabled(InheritableAttribute.FONT_WEIGHT) == false) {
					textBits |= 0x10;
				}

				// Size not being enabled sets both 0x20 and 0x04, so a size byte is always
				// followed by a unit code.
				if( ((VisualObject)svgFontFamily).isAttributeEnabled(InheritableAttribute.FONT_SIZE) == false) {
					textBits |= 0x20;
					textBits |= 0x04;
				}

				if( ((VisualObject)svgFontFamily).isAttributeEnabled(InheritableAttribute.FONT_STYLE) == false) {
					textBits |= 0x02;
				}

				if( ((VisualObject)svgFontFamily).isAttributeEnabled(InheritableAttribute.TEXT_DECORATION) == false) {
					textBits |= 0x08;
				}

				writeFlags(textBits);

				if (fontFamily != -1) {
					writeOperand(fontFamily, 12);
				}

				if ((textBits & 0x20) != 0){
					writeValue(svgFontFamily.getFontSize(), 0);
				}

				if ((textBits & 0x10) != 0) {
					// Weight is 1 below WEIGHT_600 and 2 at or above it, so a weight of 700 gives
					// 2.
					int fontWeight = 1;
					if (svgFontFamily.getFontWeight().getWeight() >= FontWeight.WEIGHT_600.getWeight()) {
						fontWeight = 2;
					}
					writeValue(fontWeight, 0);
				}

				if ((textBits & 0x02) != 0){
					// Style is compared by its toString: "italic" gives 2, "oblique" gives 3,
					// anything else gives 1.
					if(svgFontFamily.getFontStyle().toString().equals("italic")) {
						writeValue(2, 0);
					} else if (svgFontFamily.getFontStyle().toString().equals("oblique")) {
						writeValue(3, 0);
					}else
						writeValue(1, 0);
				}

				if ((textBits & 0x08) != 0){
					// The decoration code comes from getTextAnchor: UNDERLINE 2, LINE_THROUGH 5,
					// NONE 1, INHERIT 6; any other value writes no byte even though 0x08 is set.
					if(TextDecoration.UNDERLINE.equals(svgFontFamily.getTextAnchor())) {
						writeValue(2, 0);
					} else if (TextDecoration.LINE_THROUGH.equals(svgFontFamily.getTextAnchor())) {
						writeValue(5, 0);
					} else if (TextDecoration.NONE.equals(svgFontFamily.getTextAnchor())) {
						writeValue(1, 0);
					} else if (TextDecoration.INHERIT.equals(svgFontFamily.getTextAnchor())) {
						writeValue(6, 0);
					}
				}

				if ((textBits & 0x04) != 0){
					// Unit codes: px or empty 0, pt 1, cpt 2, ptd 3, cptd 4, m 5, cm 6, mm 7, µm
					// 8, pm 9; an unlisted unit writes no byte.
					if(svgFontFamily.getUnit().equals("cm")) {writeValue(6, 0);}
					if(svgFontFamily.getUnit().equals("px") || (svgFontFamily.getUnit().equals(""))) {writeValue(0, 0);}
					if(svgFontFamily.getUnit().equals("pt")) {writeValue(1, 0);}
					if(svgFontFamily.getUnit().equals("cpt")) {writeValue(2, 0);}
					if(svgFontFamily.getUnit().equals("ptd")) {writeValue(3, 0);}
					if(svgFontFamily.getUnit().equals("cptd")) {writeValue(4, 0);}
					if(svgFontFamily.getUnit().equals("m")) {writeValue(5, 0);}
					if(svgFontFamily.getUnit().equals("mm")) {writeValue(7, 0);}
					if(svgFontFamily.getUnit().equals("\u00B5m")) {writeValue(8, 0);}
					if(svgFontFamily.getUnit().equals("pm")) {writeValue(9, 0);}
				}

				return 0;
			}

			// Key values come from the AnimationInterpolator. A String[] is turned into
			// model.strings indices, and any other type throws an IOException before a byte is
			// written.
			public int visit(AnimateValues values) throws IOException {
				int bits = 0x00;

				AnimationInterpolator interpolator = new AnimationInterpolator(values, model);
				int[] keyValues;
				Object interpolatedValues = interpolator.getValue();

				if(interpolatedValues instanceof int[]) {
					keyValues = (int[])interpolatedValues;
				} else if(interpolatedValues instanceof String[]) {
					String[] strings = (String[])interpolatedValues;
					keyValues = new int[strings.length];

					// New non-null strings are registered, so every index written here resolves in
					// writeNames; null entries keep whatever indexOf returned.
					for(int i = 0, tid = -1; i < strings.length; i++) {
						tid = IndexMap.indexOf(model.strings, strings[i]);
						if(tid == -1 && strings[i] != null) {
							IndexMap.addIfAbsent(model.strings, strings[i]);
							tid = IndexMap.indexOf(model.strings, strings[i]);
						}

						keyValues[i] = tid;
					}
				} else {
					throw new IOException("Key Values must be int[] or String[] arrays");
				}

				int kid = -1;

				// 0x40000 means key times follow inline, which happens when they are new or
				// absent; otherwise their keyTimes index is written in category 7.
				if(interpolator.getKeyTimes() != null) {
					kid = IndexMap.indexOf(model.keyTimes, interpolator.getKeyTimes());
					if(kid == -1) {
						IndexMap.addIfAbsent(model.keyTimes, interpolator.getKeyTimes());
						bits |= 0x40000;
					}
				} else {
					// keyTimes are always written when absent
					bits |= 0x40000;
				}

				// A new value array sets 0x80000 and is written inline; a known one is written as
				// its valueArrays index in category 6.
				int vid = IndexMap.indexOf(model.valueArrays, keyValues);

				if(vid == -1) {
					IndexMap.addIfAbsent(model.valueArrays, keyValues);
					bits |= 0x80000;
				}

				if(values.isCumulative()) {
					bits |= 0x2000;
				}

				if(values.isAccumulate()) {
					bits |= 0x1000;
				}

				if(values.isAdditive()) {
					bits |= 0x20000;
				}

				if(values.isAutoReverse()) {
					bits |= 0x8000;

					// 0x4000 (paced) is set only together with 0x8000 (auto-reverse).
					if(values.getCalcMode() == CalcMode.PACED) {
						bits |= 0x4000;
					}
				}

				writeAnimationBase(values, bits);

				int targetAttr = interpolator.getTargetIndex();

				// The target attribute goes out as a single signed byte (case 4), ahead of the
				// target node.
				writeValue(targetAttr, 4);

				int targetNode;

				// Without a direct target the node is found by name through model.indexOfKey.
				// Otherwise it is the target's position in model.objects.
				if(values.getTarget() == null) {
					targetNode = model.indexOfKey(values.getTargetName());
				} else {
					targetNode = IndexMap.indexOf(model.objects, values.getTarget());
				}

				// The interpolator flags follow the target node, as a single signed byte.
				writeOperand(targetNode, 26);
				writeValue(interpolator.getInterpolatorFlags(), 4);

				if ((bits & 0x40000) != 0) {
					int[] keyTimes = interpolator.getKeyTimes();
					int interpolatorFlags = interpolator.getInterpolatorFlags();
					CalcMode calcMode = values.getCalcMode();

					// Key times are generated when none exist, or when the flags are 10 and the
					// calc mode is not CUBIC. Flags 10 pad the values and use one more time slot,
					// flags 20 spread the values as they are, and any other flags throw.
					if ((keyTimes == null) || ((interpolatorFlags == 10) && (calcMode != CalcMode.CUBIC))) {
						int valueSize = valueSize(interpolator.getTargetIndex());
						switch(interpolatorFlags) {
							case 10:
								// The padded keyValues is what gets written inline below, while
								// valueArrays keeps the array registered before padding.
								keyTimes = spreadKeyTimesPadded(interpolator, keyValues, valueSize); keyValues = padValues(keyValues, valueSize);
								break;
							case 20:
								keyTimes = spreadKeyTimes(interpolator, keyValues, valueSize);
								break;
							default:
								throw new IllegalArgumentException("No MediaEngine support for null KeyTimes arrays in the case of splined and paced animations");
						}
					}

					// The length includes both endpoints, but only the interior entries are
					// written, as two-byte values; for example {0, 32768, 65536} writes length 3
					// and then just 32768.
					writeOperand(keyTimes.length, 10);

					for (int i = 1; i < keyTimes.length-1; i++) {
						writeValue(keyTimes[i], 1);
					}
				} else {
					writeOperand(kid, 7);
				}

				if((bits & 0x80000) != 0) {
					// Inline values are a length in category 10 followed by items in category 4.
					writeIntArray(keyValues, 4, 0);
				} else {
					writeOperand(vid, 6);
				}

				return 0;
			}

			// Gives keyValues.length / valueSize times evenly spaced in 16.16 fixed point from 0
			// to 65536; for example 6 values of size 2 give {0, 32768, 65536}.
			private int[] spreadKeyTimes(AnimationInterpolator interpolator, int[] keyValues, int valueSize) {
				int[] spreadKeyTimes = null;
				int j;
				spreadKeyTimes = new int[keyValues.length/valueSize];

				for (j = 0; j < spreadKeyTimes.length; j++) {
					spreadKeyTimes[j] = j*(1<<16)/(spreadKeyTimes.length-1);
				}
				return spreadKeyTimes;
			}

			// Gives one more slot than spreadKeyTimes, to match padValues; for example 4 values of
			// size 2 give 3 times, {0, 32768, 65536}.
			private int[] spreadKeyTimesPadded(AnimationInterpolator interpolator, int[] keyValues, int valueSize) {
				int[] spreadKeyTimes = null;
				int j;
				spreadKeyTimes = new int[(keyValues.length+valueSize)/valueSize];

				for (j = 0; j < spreadKeyTimes.length; j++) {
					spreadKeyTimes[j] = j*(1<<16)/(spreadKeyTimes.length-1);
				}
				return spreadKeyTimes;
			}


			// Appends a copy of the last valueSize entries; for example {1,2,3,4} with size 2
			// becomes {1,2,3,4,3,4}.
			private int[] padValues(int[] keyValues, int valueSize) {
				int[] newKeyValues= new int[keyValues.length + valueSize];
				for (int i = 0; i < newKeyValues.length; i++) {
					newKeyValues[i] = (i < keyValues.length) ? keyValues[i]
					: keyValues[i-valueSize];
				}
				return newKeyValues;
			}

			// The number of ints per key value for a target attribute index: 3, 2 or 4 for the
			// listed indices and 1 for any other.
			public int valueSize(int targetIndex) {
				int valueTypeSize;

				switch (targetIndex) {
					case 0x03:
					case 0x05:
					case 0x18:
						valueTypeSize = 3;
						break;
					case 0x10:
					case 0x13:
					case 0x16:
						valueTypeSize = 2;
						break;
					case 0x1D:
						valueTypeSize = 4;
						break;
					default :
						valueTypeSize = 1;
						break;
				}
				return valueTypeSize;
			}

			// 0x40 marks triggers; restart mode WHEN_NOT_ACTIVE sets 0x10 and NEVER sets 0x20,
			// while any other mode or null sets neither.
			private void writeBehaviorBase(Behavior behavior, int bits) throws IOException {
				if(behavior.triggerCount() > 0) {
					bits |= 0x40;
				}

				if(behavior.getMode() != null) {
					if(behavior.getMode().equals(RestartMode.WHEN_NOT_ACTIVE)) {
						bits |= 0x10;
					} else if(behavior.getMode().equals(RestartMode.NEVER)) {
						bits |= 0x20;
					}
				}

				writeElementBase(behavior, bits);

				// The trigger list, built with code 65, follows the element base fields.
				if(behavior.triggerCount() > 0) {
					writeTriggers(new TriggerList(behavior, 65));
				}
			}

			// Hrefs are deduplicated in model.hyperlinks: a new one sets 0x08000000 and is written
			// inline, a known one as an index in category 12.
			public int visit(Hyperlink node) throws IOException {
				int bits = 0x00, uri = IndexMap.indexOf(model.hyperlinks, node.getHref());

				if(uri == -1) {
					IndexMap.addIfAbsent(model.hyperlinks, node.getHref());
					bits |= 0x08000000;
				}

				writeBehaviorBase(node, bits);

				if((bits & 0x08000000) != 0) {
					writeString(node.getHref(), encoding);
				} else {
					writeOperand(uri, 12);
				}

				return 0;
			}

			public int visit(CustomAction action) throws IOException {
				// 0x80 is always set. CustomAction goes through writeBehaviorBase, not
				// writeAnimationBase, so this bit is never read as the end-trigger flag.
				int bits = 0x80, uri = -1;
				boolean hasResource = false;

				/* check if custom action has external resource */
				String resource = action.getResource();
				if (resource != null) {
					hasResource = true;

					bits |= 0x400;
					uri = IndexMap.indexOf(model.resources, resource);
					if(uri == -1) {
						IndexMap.addIfAbsent(model.resources, resource);
						bits |= 0x8000000;
					}
				}

				writeBehaviorBase(action, bits);

				if (hasResource) {
					if((bits & 0x8000000) != 0) {
						writeString(resource, encoding);
					} else {
						writeOperand(uri, 12);
					}
				}

				// The target form is looked up by key through model.indexOfKey and written last,
				// in category 22.
				writeOperand(model.indexOfKey(action.getTargetForm()), 22);

				return 0;
			}

			// Duration sets 0x200 when it is zero or more, while begin (0x400) and end (0x800)
			// must be positive; a null timing sets none of the three.
			private void writeAnimationBase(TimingBehavior animate, int bits) throws IOException {
				if(animate.getEndTriggerCount() > 0) {
					bits |= 0x80;
				}

				TimingAttributes timing = animate.getTiming();

				if(timing != null) {
					if(timing.getDuration() >= 0) {
						bits |= 0x200;
					}

					if(timing.getBegin() > 0) {
						bits |= 0x400;
					}

					if(timing.getEnd() > 0) {
						bits |= 0x800;
					}
				}

				writeBehaviorBase(animate, bits);

				if(animate.getEndTriggerCount() > 0) {
					writeTriggers(new TriggerList(animate, 67));
				}

				// After the behavior base and any end triggers (code 67), the duration, begin and
				// end are truncated to int and written in categories 9, 25 and 25.
				if((bits & 0x200) != 0) {
					writeOperand((int)timing.getDuration(), 9);
				}

				if((bits & 0x400) != 0) {
					writeOperand((int)timing.getBegin(), 25);
				}

				if((bits & 0x800) != 0) {
					writeOperand((int)timing.getEnd(), 25);
				}
			}

			// Sources are deduplicated in model.audioSources; the source string or its index
			// follows the animation base.
			public int visit(Audio node) throws IOException {
				int bits = 0x0000;
				int audio = IndexMap.indexOf(model.audioSources, node.getSource());

				if(audio == -1) {
					IndexMap.addIfAbsent(model.audioSources, node.getSource());
					bits |= 0x08000000;
				}

				writeAnimationBase(node, bits);

				if((bits & 0x08000000) != 0) {
					writeString(node.getSource(), encoding);
				} else {
					writeOperand(audio, 12);
				}

				return 0;
			}

			// A TimingContainer writes only the animation base.
			public int visit(TimingContainer set2) throws IOException {
				writeAnimationBase(set2, 0x00);
				return 0;
			}

			// Standalone custom trigger record: the opcode and the text, with no flag word.
			public int visit(CustomTrigger trigger) throws Exception {
				writeValue(toOpcode(trigger), 0);
				writeString(trigger.getText(), encoding);
				return 0;
			}

			// Starts with the trigger count in category 10, then one flag byte per trigger. For
			// example, a RepeatTrigger with base index 0, no offset and count 3 writes byte 0x10
			// and then 3.
			private void writeTriggers(TriggerList triggerList) throws IOException {
				Iterator triggers = triggerList.iterator();

				writeOperand(triggerList.size(), 10);

				while(triggers.hasNext()) {
					BaseTrigger trigger = (BaseTrigger)triggers.next();
					// Base index 0 is the default and is omitted; 0x01 is set only for other
					// indices.
					int bits = 0x00, eid = triggerList.indexOf(trigger.getBase());

					if (eid != 0) {
						bits |= 0x01; // write element base
					}

					if (trigger instanceof TimedTrigger) {
						bits |= 0x02; // write trigger origin
					}

					if (trigger.getOffset() > 0) {
						bits |= 0x04; // write trigger offset!
					}

					if((trigger instanceof RepeatTrigger) || (trigger instanceof AccessKeyTrigger) || (trigger instanceof KeyPressedTrigger)) {
						bits |= 0x10; // write operand for all triggers with count / keyCodes
					}

					// A custom trigger replaces eid with the key index of its text and writes only
					// that, in category 24, skipping the base and timed fields.
					if (trigger instanceof CustomTrigger) {
						bits |= 0x08; // write operand
						eid = model.indexOfKey(((CustomTrigger)trigger).getText());
					}

					writeValue(bits, 0);

					if ((bits & 0x08) != 0) {
						writeOperand(eid, 24);
					} else {
						if ((bits & 0x01) != 0) {
							writeOperand(eid, 24);
						}

						if (trigger instanceof TimedTrigger) {
							writeOperand(IndexMap.indexOf(model.objects, ((TimedTrigger)trigger).getElement()), 23);
						}
					}

					if ((bits & 0x04) != 0) {
						writeOperand((int)trigger.getOffset(), 13);
					}

					// Repeat counts and key codes share bit 0x10 and category 24; key strokes are
					// converted through KeyCodes.lookupCode.
					if ((bits & 0x10) != 0) {
						if (trigger instanceof RepeatTrigger) {
							writeOperand(((RepeatTrigger) trigger).getCount(), 24);
						} else if (trigger instanceof AccessKeyTrigger) {
							writeOperand(KeyCodes.lookupCode(((AccessKeyTrigger) trigger).getKeyStroke()), 24);
						} else if (trigger instanceof KeyPressedTrigger) {
							writeOperand(KeyCodes.lookupCode(((KeyPressedTrigger) trigger).getKeyStroke()), 24);
						}
					}
				}
			}

			// Writes the type byte; for an identity transform nothing else follows, while other
			// transforms add six 16.16 fixed-point entries together with their sizes.
			public int visitAttribute64(Attribute operand) throws IOException {
				writeValue(operand.type, 0);

				VisualObject node = (VisualObject) operand.value;

				if(!node.getTransform().getMatrix().isIdentity()) {
					double[] matrix = new double[6];
					node.getTransform().getMatrix().getMatrix(matrix);

					int[] vm = toFixedArray(matrix);

					// reorder the matrix entries to row-major order
					int xy = vm[1];
					int yx = vm[3];

					// After the swap the entries are, by original position, 0, 2, 4, 1, 3, 5.
					vm[1] = vm[2];
					vm[2] = vm[4];
					vm[3] = xy;
					vm[4] = yx;

					// The six 3-bit size codes fill bits 15 down to 0 and are written as three
					// bytes; entries equal to exactly 0 or 1.0 cost no value bytes.
					int sizes = packSizes(vm, true);

					writeValue(sizes, 2);
					writePackedValues(vm, sizes, true);
				}

				return 0;
			}

			// operand.value is a nested Attribute on the shape. Code 70 selects the fill,
			// anything else the stroke. The paint must be a SolidColor.
			public int visitAttribute74(Attribute operand) throws IOException {
				writeValue(operand.type, 0);

				Attribute temp = (Attribute) operand.value;
				Shape shape = (Shape) temp.value;
				SVGPaint fill = null;

				if(temp.type == 70) {
					fill = shape.getFill();
				} else {
					fill = shape.getStroke();
				}

				// The paint is cast to SolidColor, and its RGB goes out as three bytes.
				java.awt.Color awtColor = ((SolidColor)fill).getColor();

				writeColor(awtColor);

				return 0;
			}

			// Writes the type byte and then the model.objects position of the pattern's image, in
			// category 22.
			public int visitAttribute76(Attribute operand) throws IOException {
				writeValue(operand.type, 0);

				Attribute temp = (Attribute) operand.value;
				Shape shape = (Shape) temp.value;
				// The paint must be a Pattern2 whose image is a Image.
				Pattern2 pattern = null;

				if(temp.type == 70) {
					pattern = (Pattern2)shape.getFill();
				} else {
					pattern = (Pattern2)shape.getStroke();
				}

				writeOperand(IndexMap.indexOf(model.objects, (Image)pattern.getImage()), 22);

				return 0;
			}

			// 0x04 is set when fill opacity is not enabled, and 0x02 when fill is not enabled and
			// is a color or a pattern.
			public int visitAttribute70(Attribute operand) throws IOException {
				writeValue(operand.type, 0);

				int bits = 0x00;
				Shape shape = (Shape)operand.value;

				if(!shape.isAttributeEnabled(InheritableAttribute.FILL_OPACITY)) {
					bits |= 0x04; // fill opacity
				}

				if(!shape.isAttributeEnabled(InheritableAttribute.FILL) &&
					(shape.getFill().getType().equals(PaintType.COLOR) ||
						shape.getFill().getType().equals(PaintType.PATTERN)))
				{
					bits |= 0x02; // paint
				}

				writeFlags(bits);

				if((bits & 0x02) != 0) {

					// The paint is referenced through an Attribute that wraps this operand: code
					// 74 for a color, 76 for a pattern, in category 5.
					if(shape.getFill().getType().equals(PaintType.COLOR)) {
						writeOperand(IndexMap.indexOf(model.objects, new Attribute(operand, 74)), 5);
					} else if(shape.getFill().getType().equals(PaintType.PATTERN)) {
						writeOperand(IndexMap.indexOf(model.objects, new Attribute(operand, 76)), 5);
					}
				}

				if((bits & 0x04) != 0) { // fill opacity
					// Rounded to 0–255; for example 0.25 gives round(63.75) = 64.
					int fillOpacity = Math.round(255 * shape.getFillOpacity());
					writeValue(fillOpacity, 0);
				}

				return 0;
			}

			// Same layout as the fill attribute, plus 0x08 for width, 0x10 for cap and 0x20 for
			// join.
			public int visitAttribute72(Attribute operand) throws IOException {
				writeValue(operand.type, 0);

				int bits = 0x00;
				Shape shape = (Shape)operand.value;

				if(!shape.isAttributeEnabled(InheritableAttribute.STROKE_OPACITY)) {
					bits |= 0x04; // opacity
				}

				if(!shape.isAttributeEnabled(InheritableAttribute.STROKE) &&
					(shape.getStroke().getType().equals(PaintType.COLOR) ||
						shape.getStroke().getType().equals(PaintType.PATTERN)))
				{
					bits |= 0x02; // color or pattern
				}

				if(!shape.isAttributeEnabled(InheritableAttribute.STROKE_WIDTH)) {
					bits |= 0x08; // width
				}

				if(!shape.isAttributeEnabled(InheritableAttribute.STROKE_LINECAP)) {
					bits |= 0x10; // cap
				}

				if(!shape.isAttributeEnabled(InheritableAttribute.STROKE_LINEJOIN)) {
					bits |= 0x20; // join
				}

				writeFlags(bits);

				if((bits & 0x02) != 0) {
					if(shape.getStroke().getType().equals(PaintType.COLOR)) {
						writeOperand(IndexMap.indexOf(model.objects, new Attribute(operand, 74)), 5);
					} else if(shape.getStroke().getType().equals(PaintType.PATTERN)) {
						writeOperand(IndexMap.indexOf(model.objects, new Attribute(operand, 76)), 5);
					}
				}

				if((bits & 0x04) != 0) { // stroke opacity
					int strokeOpacity = Math.round(255 * shape.getStrokeOpacity());
					writeValue(strokeOpacity, 0);
				}

				if((bits & 0x08) != 0) { // width
					writeOperand((int)shape.getStrokeWidth(), 8);
				}

				// One shared byte carries both cap and join whenever either flag is set.
				if((bits & 0x10) != 0 || (bits & 0x20) != 0) {
					int cap = shape.getStrokeLinecap().getValue();
					int join = shape.getStrokeLinejoin().getValue();
					// Cap + 1 goes in the low nibble and join + 1 in the high nibble; for example
					// cap 1 and join 2 give 2 | 3<<4 = 0x32.
					int capJoin = (cap+1) | ((join+1) << 4);
					writeValue(capJoin, 0);
				}

				return 0;
			}

			// The viewport x and y use categories 0 and 1, the width and height category 8.
			public int visitAttribute66(Attribute operand) throws IOException {
				writeValue(operand.type, 0);

				ViewportAttributes va = (ViewportAttributes) operand.value;

				writeOperand(va.getViewX(), 0);
				writeOperand(va.getViewY(), 1);
				writeOperand(va.getViewWidth(), 8);
				writeOperand(va.getViewHeight(), 8);

				return 0;
			}
		};

        // Records follow model.objects order, so the index operands above refer to positions in
        // this sequence.
        for(int i = 0; i < model.objects.size(); i++) {
            // Each entry must be an IndexedValue; its wrapped value picks the visit method.
            Object next = ((IndexedValue)model.objects.get(i)).getValue();
            long bytes = bytesWritten;
            visitor.dispatch(next);

            // Nodes that wrote nothing produce no readNode call.
            if(reader != null && streaming && bytesWritten > bytes) {
                reader.readNode();
            }
        }

        // Non-streaming mode reports the whole node pass as one section.
        if(reader != null && !streaming) {
            reader.readSection();
        }
    }

    /**
     * Three unsigned bytes in R, G, B order; null is treated as black.
     */
    private void writeColor(Color awtColor) throws IOException {
        if(awtColor == null) {
            awtColor = java.awt.Color.black;
        }

        writeValue(awtColor.getRed(), 0);
        writeValue(awtColor.getGreen(), 0);
        writeValue(awtColor.getBlue(), 0);
    }

    /**
     * ca picks the width, big-endian as DataOutputStream writes it: 0 one byte, 1 two, 2 three, 3
     * and 7 four, 4 one signed, 5 two signed, 6 three. Any other value throws before anything is
     * written.
     */
    private void writeValue(int value, int ca) throws IOException {
        switch(ca) {
            case 0:
                // The unsigned cases add the masked value, so -1 adds 255 here but -1 under case
                // 4.
                countBytes(value & 0xFF);
                output.writeByte(value);
                bytesWritten += 1;
            break;
            case 1:
                countBytes(value & 0xFFFF);
                output.writeShort(value);
                bytesWritten += 2;
            break;
            case 2:
                countBytes(value & 0xFFFFFF);
                output.writeShort(value>>8);
                output.writeByte(value);
                bytesWritten += 3;
            break;
            // The four-byte cases add the full int, sign included.
            case 3:
            case 7:
                countBytes(value);
                output.writeInt(value);
                bytesWritten += 4;
            break;
            case 4:
                countBytes((byte)value);
                output.writeByte(value);
                bytesWritten += 1;
            break;
            case 5:
                countBytes((short)value);
                output.writeShort(value);
                bytesWritten += 2;
            break;
            // Values above 0x800000 are added as value - 0x1000002; the rest are added unchanged.
            case 6:
                if(value > 0x800000) {
                    countBytes(-0x800001 + (value - 0x800000) - 1);
                } else {
                    countBytes(value);
                }

                output.writeShort(value>>8);
                output.writeByte(value);
                bytesWritten += 3;
            break;
            default:
                throw new IllegalArgumentException("unknown value: " + ca + ". (49)");
        }
    }

    /**
     * Adds the value itself; the int sum wraps on overflow.
     */
    private void countBytes(int value) {
        byteCount += value;
    }

    /**
     * The range check runs before any byte is written, and ranges.getValue(ca) supplies the
     * writeValue width code for the category.
     */
    private void writeOperand(int value, int ca) throws IOException {
        ranges.checkRange(value, ca);

        writeValue(value, ranges.getValue(ca));
    }

    /**
     * Writes a two-byte length and then the raw bytes. The length is counted as a value and each
     * byte is counted signed, so 0xC3 adds -61.
     */
    private void writeString(Object value, String encoding) throws IOException, UnsupportedEncodingException {
        byte[] buffer = null;

        if(value instanceof String) {
            try {
                buffer = ((String)value).getBytes(encoding);
            } catch (UnsupportedEncodingException e) {
                // The rethrown exception carries only the trimmed encoding name.
                throw new UnsupportedEncodingException(encoding.trim());
            }
        } else {
            buffer = (byte[])value;
        }

        // A String whose encoding exceeds 65535 bytes keeps only the low 16 bits of its length.
        writeValue(buffer.length, 1);
        output.write(buffer);

        for(int i = 0; i < buffer.length; i++) {
            countBytes(buffer[i]);
        }
    }

    /**
     * The length written is always the full array length, whatever start is; all callers here pass
     * 0.
     */
    private void writeIntArray(int[] array, int itemType, int start) throws IOException {
        writeOperand(array.length, 10);

        for(int i = start; i < array.length; i++) {
            writeOperand(array[i], itemType);
        }
    }

    /**
     * Writes a flag word of one to four bytes, where bit 0 of each byte says another byte follows;
     * callers must leave those bits clear.
     */
    public void writeFlags(int enabledFlags) throws IOException {
        if((enabledFlags & 0x01010101) != 0) {
            throw new IllegalArgumentException("Bitmask uses reserved bits");
        }

        boolean done = false;

        // For example 0x4000000 writes 01 01 01 04, while 0x06 writes the single byte 06; the
        // fourth byte never gets a continuation bit.
        for(int i = 0; done == false; i += 8) {
            if(i >= 24 || (enabledFlags >>> (i+8)) == 0x00) {
                done = true;
            } else {
                enabledFlags |= 1 << i;
            }

            int value = (enabledFlags >>> i) & 0xFF;
            writeValue(value, 0);
        }
    }

	/**
	 * Writes model.strings in index order after the node pass, so every string index handed out
	 * there resolves here. That includes font families and animation values written only as
	 * indices. Strings that FontFaceSource wrote inline appear here again. Entries must be Strings.
	 */
	private void writeNames() throws IOException, UnsupportedEncodingException, ValueOutOfBoundsException, Exception {
        // No count is written before the strings; they run from index 0 to the table's current
        // size.
        for (int stringId = 0; stringId < model.strings.size(); stringId++) {
            writeString((String) model.strings.get(stringId), encoding);
        }
	}

    /**
     * The opcode is truncated to a byte, and any dispatch failure becomes a RuntimeException that
     * names the object.
     */
    private byte toOpcode(Object object) {
        try {
            return (byte)opcodes.dispatch(object);
        } catch(Exception e) {
            throw new RuntimeException("unknown object: " + object + ". (44)");
        }
    }

    /**
     * Converts to 16.16 fixed point with truncation toward zero; for example 1.5 gives 98304 and
     * -0.5 gives -32768.
     */
    private int[] toFixedArray(double[] values) {
        int[] result = new int[values.length];

        for(int i = 0; i < values.length; i++) {
            result[i] = (int)(values[i] * (double)(1<<16));
        }

        return result;
    }

    /**
     * a72 selects six entries starting at shift 15; otherwise nine entries starting at shift 24.
     * Only size codes 4–7 write bytes.
     */
    private void writePackedValues(int[] values, int sizes, boolean a72) throws IOException {
        int shift = 0, count = 0, i = 0;

        if(a72) {
            shift = 15;
            count = 6;
        } else {
            shift = 24;
            count = 9;
        }

        for(i = 0; i < count; i += 1) {
            // Each 3-bit code maps to writeValue cases 4 to 7; codes 0 to 3 write nothing for that
            // entry.
            switch(sizes>>shift & 0x07) {
                case 4: writeValue(values[i], 4); break;
                case 5: writeValue(values[i], 5); break;
                case 6: writeValue(values[i], 6); break;
                case 7: writeValue(values[i], 7); break;
                default: break;
            }

            shift -= 3;
        }
    }

    /**
     * Gives each value the smallest code that holds it, 3 bits per value from the top shift down;
     * for example 2.0, which is 0x20000, gets code 6.
     */
    private int packSizes(int[] values, boolean a72) {
        int shift = 0, sizes = 0;

        if(a72) {
            shift = 15;
        } else {
            shift = 24;
        }

        for(int i = 0; i < values.length; i++) {
            // 0x10000 is 1.0 in 16.16, so code 1 sends no value bytes, as code 0 does for zero.
            if(values[i] == 0x10000) {
                sizes |= 1<<shift;
            } else if(values[i] == 0x00000) {
                sizes |= 0<<shift;
            } else if (values[i] <= 0x7F && values[i] >= -0x80) {
                sizes |= 4<<shift;
            } else if (values[i] <= 0x7FFF && values[i] >= -0x8000) {
                sizes |= 5<<shift;
            } else if (values[i] <= 0x800000 && values[i] >= -0x7FFFFF) {
                sizes |= 6<<shift;
            } else if (values[i] <= Integer.MAX_VALUE && values[i] >= Integer.MIN_VALUE) {
                sizes |= 7<<shift;
            } else {
                sizes |= 0<<shift;
            }

            shift -= 3;
        }

        return sizes;
    }

    /**
     * 0x80 marks slice (meet adds nothing), and the low nibble encodes the alignment; for example
     * slice with XMID_YMID gives 0x8A, and an unmatched alignment adds 0.
     */
    public int aspectRatioCode(AspectRatio input) {
        int code = 0x00;
        if (input.getScale() == AspectRatioAlignParser.SLICE) {
            code |= 0x80;
        } else if (input.getScale() == AspectRatioAlignParser.MEET) {
            code |= 0x00;
        }
        if (input.getAlign() == AspectRatioParser.XMAX_YMAX) {
            code |= 0x0f;
        } else if (input.getAlign() == AspectRatioParser.XMIN_YMIN) {
            code |= 0x05;
        } else if (input.getAlign() == AspectRatioParser.XMIN_YMID) {
            code |= 0x09;
        } else if (input.getAlign() == AspectRatioParser.XMIN_YMAX) {
            code |= 0x0d;
        } else if (input.getAlign() == AspectRatioParser.XMID_YMIN) {
            code |= 0x06;
        } else if (input.getAlign() == AspectRatioParser.XMID_YMID) {
            code |= 0x0a;
        } else if (input.getAlign() == AspectRatioParser.XMID_YMAX) {
            code |= 0x0e;
        } else if (input.getAlign() == AspectRatioParser.XMAX_YMIN) {
            code |= 0x07;
        } else if (input.getAlign() == AspectRatioParser.XMAX_YMID) {
            code |= 0x0b;
        }

        return code;
    }

    /**
     * The codes are those of animated rendering values: auto 0, optimizeSpeed 1,
     * geometricPrecision 2, the quality keywords 3. Unmatched or null input returns 0, like AUTO.
     */
    public int clipRuleCode(ImageRendering input) {
        // OPTIMIZE_QUALITY gives 3 and OPTIMIZE_SPEED 1; any other value, GEOMETRIC_PRECISION
        // included, gives 0.
        if(ImageRendering.AUTO.equals(input) ) { return 0x00; }
        if(ImageRendering.OPTIMIZE_SPEED.equals(input) ) { return 0x01; }
        if(ImageRendering.OPTIMIZE_QUALITY.equals(input) ) { return 0x03; }
        return 0;
    }
    /**
     * Maps TextRendering to codes 0–3; an unmatched value or null gives 0.
     */
    public int compositeModeCode(TextRendering input) {
        if(TextRendering.AUTO.equals(input) ) { return 0x00; }
        if(TextRendering.OPTIMIZE_SPEED.equals(input) ) { return 0x01; }
        if(TextRendering.GEOMETRIC_PRECISION.equals(input) ) { return 0x02; }
        if(TextRendering.OPTIMIZE_LEGIBILITY.equals(input) ) { return 0x03; }
        return 0;
    }

    /**
     * Maps ShapeRendering to codes 0–3; an unmatched value or null gives 0.
     */
    public int mixModeCode(ShapeRendering input) {
        if(ShapeRendering.AUTO.equals(input) ) { return 0x00; }
        if(ShapeRendering.OPTIMIZE_SPEED.equals(input) ) { return 0x01; }
        if(ShapeRendering.GEOMETRIC_PRECISION.equals(input) ) { return 0x02; }
        if(ShapeRendering.CRISP_EDGES.equals(input) ) { return 0x03; }
        return 0;
    }

	/**
	 * Writes the count in category 10, then four 2-bit values per byte with the first in the top
	 * bits; for example {1,2,3,0,1} gives 0x6C and then 0x40. Values must fit in 2 bits.
	 */
	public void writeBitPacked(int[] values) throws IOException {
		writeOperand(values.length, 10);
		int shift = 6, current = 0;

		for (int i = 0; i < values.length; i++) {
			current |= values[i] << shift;

			switch(shift) {
				case 0:
					writeValue(current, 0);
					current = 0;
					shift = 6;
				break;
				default:
					shift -= 2;
				break;
			}
		}

		// A partly filled final byte is flushed with its unused low bits zero.
		if (shift != 6) {
			writeValue(current, 0);
		}
	}
}
