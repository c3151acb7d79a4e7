/*
 * Unchecked exception for a value outside a range. It keeps min, max and the offending value for
 * callers, and its message comes from them, such as "12 out of range [0,10]".
 */
package unnamed;

	public class ValueOutOfBoundsException extends RuntimeException {

	    public static final String revision =
	        "$Id: //depot/projects/workshop/3.0/src/com/example/internal/mediaengine/model/object/v1_0/io/StreamValueOutOfBoundsException.java#1 $";

	    private int min;
	    private int max;
	    private int value;

	    public ValueOutOfBoundsException(final int min, final int max, final int value) {
	        super(value + " out of range" + " [" + min + "," + max + "]");
	        this.min = min;
	        this.max = max;
	        this.value = value;
	    }

	    public int getMinValue() {
	        return min;
	    }

	    public int getMaxValue() {
	        return max;
	    }

	    public int getValue() {
	        return value;
	    }
	}
