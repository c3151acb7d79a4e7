/*
 * Maps the patternUnits attribute text to one of two shared constants, which callers can compare
 * by identity.
 */
package unnamed;

/**
* Defines the unitType domain attribute that indicates the scope for pattern path
*  and transform 
*/
    
public class PatternUnits {

    public final static PatternUnits userSpaceOnUse = 
        new PatternUnits ("userSpaceOnUse");
    
    public final static PatternUnits objectBoundingBox =
        new PatternUnits ("objectBoundingBox");


    private final String value;

    private PatternUnits (String value) {
        this.value = value;
    }
    
    public String getValue() {
        return this.value;
    }
    
    /**
     * Matching is exact and case-sensitive. An absent attribute (null) defaults to
     * objectBoundingBox, and any other text yields null; for example, "userspaceonuse" returns
     * null.
     */
    public static PatternUnits fromString(String attributeValue) {
        PatternUnits rv = null;
        if (attributeValue == null) {
            rv = objectBoundingBox;
        } 
        else if (attributeValue.equals ("userSpaceOnUse")) {
            rv = userSpaceOnUse;
        } 
        else if (attributeValue.equals("objectBoundingBox")) {
            rv = objectBoundingBox;
        }
        
        return rv;
    }
}
