package unnamed;

import net.rim.plazmic.internal.converter.Converter;

/**
 * This class defines the interface for SVG to PME converters.
 * 
 */
public interface GenericConverter extends Converter
{
    /**
     * Declares nothing beyond what it inherits from Converter.
     */
    String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/GenericConverter.java#1 $";
}
