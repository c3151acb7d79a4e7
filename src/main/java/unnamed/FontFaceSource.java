/*
 * Holds a font family name paired with its source string under a scene element name; both are set
 * once in the constructor and only read afterwards.
 */
package unnamed;

public class FontFaceSource extends SceneElement {
    public static final String revisionTag = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/FontFaceSource.java#1 $";

    private String fontFamily;
    private String src;

    public FontFaceSource(String name, String fontFamily, String src) {
        super(name);

        this.fontFamily = fontFamily;
        this.src = src;
    }

    public String getSrc() {
        return src;
    }

    public String getFontFamily() {
        return fontFamily;
    }
}
