package unnamed;

/**
 * Reads the format version at the start of a data block.
 */
public interface VersionParser {
    /**
     * Returns the version as text; bytes that do not carry a supported version raise
     * ParseException2.
     */
    String parseVersion(byte[] data, int offset) throws ParseException2;
}
