/*
 * Converts a DOM node to XML text with no XML declaration, using the Apache XMLSerializer over a
 * document fragment. With forStartTag true, the node itself and its subtree are written; with
 * false, only its children are written, which gives the node's inner content. An IOException
 * yields an empty string.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeSerializer {
    public static String serializeNode(Node node, boolean forStartTag) {
        String result = "";
        DocumentFragment docFrag = node.getOwnerDocument().createDocumentFragment();
        if (docFrag == null) {
            return result;
        }
        // Deep clones are appended to the fragment because appending an original node would move
        // it out of its current parent and change the source tree.
        if (!forStartTag) {
            NodeList list = node.getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                Node tmp = list.item(i);
                if (tmp != null) {
                    docFrag.appendChild(tmp.cloneNode(true));
                }
            }
        } else {
            docFrag.appendChild(node.cloneNode(true));
        }
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        if (outStream != null) {
            OutputFormat outputFmt = new OutputFormat();
            if (outputFmt != null) {
                outputFmt.setOmitXMLDeclaration(true);
                XMLSerializer serializer = new XMLSerializer(outStream, outputFmt);
                if (serializer != null) {
                    try {
                        serializer.serialize(docFrag);
                    } catch (IOException e) {
                        return result;
                    }
                    // The bytes are decoded with the platform default charset.
                    result = outStream.toString();
                }
            }
        }
        return result;
    }
}
