/*
 * Builds scenes in memory, writes them with MediaWriter, decodes the bytes with MmeDecoder and
 * checks values at fixed offsets in the decoded table.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * Writes small scenes with MediaWriter and reads them back with the 1.0 decoder.
 */
public class BinaryWriterTest {

    private static Metadata writeAndRead(Scene scene) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MediaWriter writer = new MediaWriter(out);
        writer.writeText("UTF-8");
        writer.writeDocument(scene);
        writer.finish();
        // An exception from getRegistry is taken to mean there is no registry yet, so a default
        // provider is registered once and later calls skip that step.
        try {
            DecoderRegistry.getRegistry();
        } catch (Exception e) {
            DecoderRegistry.register(new DefaultRegistryProvider());
        }
        return (Metadata) new MmeDecoder().load("application/x-vnd.rim.pme", out.toByteArray(), null, null);
    }

    /**
     * keyNames and keys run in parallel: the index of a matching id picks the start of that
     * element's record in table.
     */
    private static int element(Metadata media, String id) {
        for (int i = 0; i < media.keyNames.length; i++) {
            if (id.equals(media.keyNames[i])) {
                return media.keys[i];
            }
        }
        throw new AssertionError("no element " + id);
    }

    @Test
    public void shapesReferenceTheirFillAndStroke() throws Exception {
        Scene scene = new Scene();
        Svg svg = new Svg(null, new ViewBox(0, 0, 160, 120, null), null, null, 0, 0);
        scene.setRoot(svg);
        Rectangle rect = new Rectangle("box", 10, 10, 40, 30);
        rect.setFill(new SolidColor(Color.red));
        svg.addChild(rect);
        Ellipse ellipse = new Ellipse("oval", 50, 20, 10, 5);
        ellipse.setPaint(new SolidColor(Color.blue));
        svg.addChild(ellipse);

        Metadata media = writeAndRead(scene);

        int box = element(media, "box");
        assertEquals(0x24, media.table[box + 1]);
        // An offset that reads -1 means there is no block. Otherwise the value is the start of the
        // referenced block, whose own offset 1 is checked in turn.
        int fill = media.table[box + 20];
        assertTrue("rect has no fill block", fill != -1);
        assertEquals(0x46, media.table[fill + 1]);

        int oval = element(media, "oval");
        assertEquals(0x22, media.table[oval + 1]);
        // Offsets 11 and 13 hold 50 and 20, and offsets 22 and 24 hold 10 and 5, which are the
        // values given to the Ellipse constructor in that order.
        assertEquals(50, media.table[oval + 11]);
        assertEquals(20, media.table[oval + 13]);
        assertEquals(10, media.table[oval + 22]);
        assertEquals(5, media.table[oval + 24]);
        int stroke = media.table[oval + 21];
        assertTrue("ellipse has no stroke block", stroke != -1);
        assertEquals(0x48, media.table[stroke + 1]);
    }
}
