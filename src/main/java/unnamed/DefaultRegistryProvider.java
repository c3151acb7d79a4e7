package unnamed;

import java.util.Hashtable;

/**
 * Registers the PME decoders: MmeDecoder for version 1.0 documents and PmeDecoder for version 0.2
 * documents. The version word after the four magic bytes picks the decoder.
 */
public class DefaultRegistryProvider {

    public static final String PME_MIME_TYPE = "application/x-vnd.rim.pme";

    /**
     * MIME type to the decoder classes, indexed by the major version of the document.
     */
    private Hashtable decoders = new Hashtable();

    private Platform platform = new Platform();

    public DefaultRegistryProvider() {
        register(PME_MIME_TYPE, new Class[] { PmeDecoder.class, MmeDecoder.class });
    }

    public void register(String mimeType, Class[] decoderClasses) {
        decoders.put(mimeType, decoderClasses);
    }

    public Platform getPlatform() {
        return platform;
    }

    /**
     * A new decoder for each call, as the decoders keep their parse state. Data too short to
     * carry a version gets the newest decoder, whose header check then reports the error.
     */
    public ContentLoader getDecoder(String mimeType, byte[] data) {
        Class[] classes = (Class[]) decoders.get(mimeType);
        if (classes == null) {
            return null;
        }
        int major = classes.length - 1;
        if (data != null && data.length >= 8 && (data[4] & 0xFF) < major) {
            major = data[4] & 0xFF;
        }
        try {
            return (ContentLoader) classes[major].newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }
}
