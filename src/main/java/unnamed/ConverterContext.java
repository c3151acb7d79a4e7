package unnamed;

/**
 * Defines settings which may be passed into a converter.
 * 
 */
public interface ConverterContext
{
    /**
     * Declares nothing. SvgToPmeConverter2 casts it to PMEConverterContext, so other
     * implementations fail there with ClassCastException.
     */
    String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/ConverterContext.java#1 $";
}
