package unnamed;

/**
 * Describes a conversion from a source format and variant to a target
 * format and variant.
 */
public class ConversionDescriptor
{
    public static final String revisionTag = "$Id: //depot/projects/workshop/3.0/src/com/example/internal/converter/ConversionDescriptor.java#1 $";

    private final String sourceFormat;
    private final String targetFormat;
    private final String sourceVariant;
    private final String targetVariant;

    /**
     * Create a ConversionDescriptor instance. SourceFormat and targetFormat must
     * not be null.
     * 
     * @param sourceFormat Source Format.
     * @param targetFormat Target Format.
     * @throws IllegalArgumentException if sourceFormat or targetFormat is null.
     */
    public ConversionDescriptor(String sourceFormat, String targetFormat)
    {
        this(sourceFormat, null, targetFormat, null);
    }

    /**
     * Constructor
     * 
     * @param sourceFormat
     * @param sourceVariant
     * @param targetFormat
     * @param targetVariant
     */
    public ConversionDescriptor(String sourceFormat, String sourceVariant,
            String targetFormat, String targetVariant)
    {
        // Variants may be null but formats may not, which lets equals and hashCode use the formats
        // without null checks.
        if (sourceFormat == null || targetFormat == null)
        {
            throw new IllegalArgumentException("Cannot convert from "
                    + sourceFormat + " to " + targetFormat);
        }

        this.sourceFormat = sourceFormat;
        this.targetFormat = targetFormat;
        this.sourceVariant = sourceVariant;
        this.targetVariant = targetVariant;
    }

    private boolean stringsEqual(String a, String b)
    {
        // Null-aware equality for the optional variants: two nulls count as equal.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o)
    {
        // A null argument fails instanceof and returns false.
        if (o instanceof ConversionDescriptor)
        {
            ConversionDescriptor c = ((ConversionDescriptor) o);
            return sourceFormat.equals(c.sourceFormat)
            && targetFormat.equals(c.targetFormat)
            && stringsEqual(sourceVariant, c.sourceVariant)
            && stringsEqual(targetVariant, c.targetVariant);
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode()
    {
        // Variants are left out, so descriptors that differ only in variant share a hash. This
        // stays consistent with equals, because equal descriptors always have equal formats.
        return sourceFormat.hashCode() + targetFormat.hashCode();
    }
}
