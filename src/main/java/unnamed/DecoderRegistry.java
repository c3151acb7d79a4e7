package unnamed;

/**
 * Static access to the decoders and the platform services. A provider must be set before
 * decoders are looked up.
 */
public class DecoderRegistry {

    private static DefaultRegistryProvider provider;

    private static Platform platform;

    public static synchronized void setProvider(DefaultRegistryProvider registryProvider) {
        provider = registryProvider;
        platform = registryProvider.getPlatform();
    }

    public static void register(DefaultRegistryProvider registryProvider) {
        setProvider(registryProvider);
    }

    /**
     * Throws IllegalStateException while no provider is set.
     */
    public static synchronized DefaultRegistryProvider getRegistry() {
        if (provider == null) {
            throw new IllegalStateException("No decoder registry provider set");
        }
        return provider;
    }

    /**
     * Returns the decoder registered for mimeType that reads data, or null when there is none.
     */
    public static ContentLoader getDecoder(String mimeType, byte[] data) {
        return getRegistry().getDecoder(mimeType, data);
    }

    /**
     * The platform of the provider; a default one while no provider is set.
     */
    public static synchronized Platform getPlatform() {
        if (platform == null) {
            platform = new Platform();
        }
        return platform;
    }

    public static Platform getInstance() {
        return getPlatform();
    }
}
