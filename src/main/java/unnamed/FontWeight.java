/*
 * Turns font-weight text into one of nine shared weight constants, 100 to 900 in steps of 100,
 * accepting either the number or a keyword. The keyword names are aliases of numbered constants,
 * not extra instances, and isAbsolute separately tells whether a value is a relative keyword.
 */
package unnamed;

public class FontWeight {
    private int weight;
    
    public final static FontWeight WEIGHT_100 = new FontWeight( 100 );
    public final static FontWeight WEIGHT_200 = new FontWeight( 200 );
    public final static FontWeight WEIGHT_300 = new FontWeight( 300 );
    public final static FontWeight WEIGHT_400 = new FontWeight( 400 );
    public final static FontWeight WEIGHT_500 = new FontWeight( 500 );
    public final static FontWeight WEIGHT_600 = new FontWeight( 600 );
    public final static FontWeight WEIGHT_700 = new FontWeight( 700 );
    public final static FontWeight WEIGHT_800 = new FontWeight( 800 );
    public final static FontWeight WEIGHT_900 = new FontWeight( 900 );
    public final static FontWeight NORMAL = FontWeight.WEIGHT_400;
    public final static FontWeight BOLD = FontWeight.WEIGHT_700;
    /**
     * lighter and bolder resolve to the extreme weights 100 and 900, not to a weight relative to a
     * parent.
     */
    public final static FontWeight LIGHTER = FontWeight.WEIGHT_100;
    public final static FontWeight BOLDER = FontWeight.WEIGHT_900;
    
    public static FontWeight parse( String value ) {
        FontWeight weight = null;
        try {
            int intValue = Integer.parseInt( value );
            // Numbers outside the nine steps, such as 450 or 1000, match no case and leave weight
            // null.
            switch ( intValue ) {
            case 100: weight = WEIGHT_100; break;
            case 200: weight = WEIGHT_200; break;
            case 300: weight = WEIGHT_300; break;
            case 400: weight = WEIGHT_400; break;
            case 500: weight = WEIGHT_500; break;
            case 600: weight = WEIGHT_600; break;
            case 700: weight = WEIGHT_700; break;
            case 800: weight = WEIGHT_800; break;
            case 900: weight = WEIGHT_900; break;
            }
        } catch ( NumberFormatException e ) {
            if ( value.equals( "bold" ) ) {
                weight = BOLD;
            } else if ( value.equals( "normal" ) ) {
                weight = NORMAL;
            } else if ( value.equals( "bolder" ) ) {
                weight = BOLDER;
            } else if ( value.equals( "lighter" ) ) {
                weight = LIGHTER;
            }
        } finally {
            // Returning from finally discards any exception still propagating, so a null value,
            // which makes the catch block throw NullPointerException, yields null instead.
            return weight;
        }
    }
    
    /**
     * Any string other than the two relative keywords counts as absolute, including strings parse
     * rejects; a null value throws.
     */
    public static boolean isAbsolute( String value ) {
        return !value.equals( "bolder" ) && !value.equals( "lighter" );
    }
    
    private FontWeight( int weight ) {
        this.weight = weight;
    }
    
    public int getWeight() { return weight; }
    
    public String toString() {
        return weight + "";
    }
}
