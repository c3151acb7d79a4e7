/*
 * Tracks, for each of 27 numbered value types, the smallest and largest value seen, and checks
 * each value against a fixed legal range for its type before recording it. Callers feed values
 * through addValue. sizeCode then turns a type's range into a small width code and caches it in
 * widths, where getValue reads it. reset returns every type to the 0..0 range so the tracker can
 * be reused.
 */
package unnamed;

public class RangeTracker {
    
    /**
     * TYPE_COUNT sizes both arrays and bounds the check in getValue; checkRange has a case for
     * each of the 27 constants.
     */
    public static final int TYPE_COUNT = 27; 
    
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_10 = 10;
    public static final int TYPE_11 = 11;
    public static final int TYPE_12 = 12;
    public static final int TYPE_13 = 13;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;
    public static final int TYPE_17 = 17;
    public static final int TYPE_18 = 18;
    public static final int TYPE_19 = 19;
    public static final int TYPE_20 = 20;
    public static final int TYPE_21 = 21;
    public static final int TYPE_22 = 22;
    public static final int TYPE_23 = 23;
    public static final int TYPE_24 = 24;
    public static final int TYPE_25 = 25;
    public static final int TYPE_26 = 26;

    //Used to help decide the smalles possible byte size for storing the
    //value.
    public int[] bounds = new int [TYPE_COUNT*2]; 
    /**
     * bounds keeps each type's minimum at 2*type and its maximum at 2*type+1. Both start at 0, so
     * every tracked range includes 0. widths caches the code chosen by sizeCode.
     */
    public int[] widths = new int [TYPE_COUNT]; 
    
    public RangeTracker() {}

    /**
     * Zeroing every code and both bounds restores the state of a new tracker, so ranges from an
     * earlier run cannot widen the next one.
     */
    public void reset() {
        for (int i=0; i<TYPE_COUNT; i++) {
            widths[i] = 0;
            bounds[i<<1] = 0;
            bounds[(i<<1)+1] = 0;
        }
    }
    
    /**
     * Returns the cached width code. It is 0 until sizeCode has run for the type, and again
     * after reset.
     */
    public int getValue(int type) {
        if (type < 0 || type > TYPE_COUNT-1) {
            throw new IllegalArgumentException("unknown value: " + type + ". (47)");
        }
        return widths[type];
    }
    
    public void addValue(int value, int type) 
        throws ValueOutOfBoundsException {
        // checkRange runs first, so a rejected value or an unknown type throws before any bound
        // moves.
        checkRange(value,type);
        int index = type << 1;
        // A plain else-if is enough because a minimum never rises above 0 and a maximum never
        // falls below it, so a value under the minimum cannot also exceed the maximum. For
        // example, values 5, -3 and 9 leave min -3 and max 9.
        if (value < bounds[index]) {
            bounds[index] = value;
        }
        else if (value > bounds[index+1]) {
            bounds[index+1] = value;
        }
    }

    public void checkRange(int value, int type) 
        throws ValueOutOfBoundsException {
        int min = 0;
        int max  = 0;
        // Every case sets an inclusive legal range. Types 0, 1 and 3 accept Short.MIN_VALUE up to
        // 65535, a span that holds both signed and unsigned 16-bit values.
        switch(type) {
            case TYPE_0: 
            case TYPE_1: 
                min = Short.MIN_VALUE;
                max = 65535;
                break;
            case TYPE_2: 
            case TYPE_5: 
            case TYPE_6: 
            case TYPE_7: 
            case TYPE_12:
            case TYPE_14:
            case TYPE_15: 
            case TYPE_16:
            case TYPE_17: 
            case TYPE_18: 
            case TYPE_19: 
            case TYPE_20: 
            case TYPE_21: 
            case TYPE_22: 
            case TYPE_23: 
            case TYPE_24: 
            case TYPE_25:  
            case TYPE_26: 
                min = 0;
                max = Integer.MAX_VALUE;
                break; 
            case TYPE_4: 
            case TYPE_13: 
               min = Integer.MIN_VALUE;
               max = Integer.MAX_VALUE;
               break;
            case TYPE_8: 
                min = 0;
                max = 16777215;
                break;
            case TYPE_3: 
                min = Short.MIN_VALUE;
                max = 65535;
                break;
            case TYPE_9: 
            case TYPE_10: 
            case TYPE_11: 
                min = 0;
                max = 65535;
                break;
            default: throw new IllegalArgumentException("unknown value: " + type + ". (48)");
        }
        requireInRange(value,min,max);
    }

    /**
     * Both bounds are inclusive, and the value is returned unchanged.
     */
    public int requireInRange(int value, int min, int max) 
        throws ValueOutOfBoundsException {
        if (value < min || value > max) {
            throw new ValueOutOfBoundsException(min, max, value);
        }
        return value;
    }

    /**
     * sizeCode does no type check of its own, so a type outside 0..26 fails on the array index.
     */
    public int sizeCode(int type) {
        int index = type << 1;
        int min = bounds[index];
        int max = bounds[index+1];
        int width = widthFor(min,max);
        widths[type] = width;
        return width;
    }
    
    /**
     * Codes 0, 1 and 2 need a minimum of at least 0 and a maximum that fits in 8, 16 or 24
     * unsigned bits. Codes 4 and 5 need both ends to fit in a signed byte or short, and 3 covers
     * the rest. For example, (-5, 100) gives 4 and (0, 300) gives 1, while (-200, 40000) gives 3
     * because 40000 exceeds Short.MAX_VALUE.
     */
    public int widthFor(int min, int max) {
        int width = 3;
        if (min < 0) {
            if (max <= Byte.MAX_VALUE && min >= Byte.MIN_VALUE) {
                width = 4;
            }
            else if (max <= Short.MAX_VALUE && min >= Short.MIN_VALUE) {
                width = 5;
            }
        }
        else if (max <= 0xFF) {
            width = 0;
        }
        else if (max <= 0xFFFF) {
            width = 1;
        }
        else if (max <= 0xFFFFFF) {
            width = 2;
        }
        return width;
    }
}
