/*
 * Animation node holding the timing and value data of one interpolation: key times, key values, a
 * calc mode, a repeat count, a cumulative flag and a list of key/value entries. The two-argument
 * constructor validates in order, setting key times before key values because setKeyValues checks
 * lengths against keyTimes; with the default constructor the caller must keep that order and call
 * reserveFirstSlot before adding entries. Slot 0 of the entry list is reserved for the first key,
 * or for a null key.
 */
package unnamed;

import java.util.ArrayList;

/**
 * An Interpolator is a node that performs key value interpolation.
 */
public class Interpolator extends SequenceNode {
    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v0_0/Interpolator.java#1 $";

    public static final byte CALC_DISCRETE = 10;
    public static final byte CALC_LINEAR = 20;
    public static final int DEFAULT_REPEAT_COUNT = 0;
    public static final byte CALC_PACED = 30;
    public static final byte DEFAULT_CALC_MODE = CALC_LINEAR;

    public static final int MIN_DIVISIONS = 4;
    public static final int DEFAULT_DIVISIONS = 1;

    public static final int MIN_SPLINE_VALUES = 4;
    public static final int MIN_FIRST_KEY_TIME = 0;

    /**
     * These kinds only alias the calc-mode codes, so several share a value, such as PACED and
     * LINEAR both being 20.
     */
    public static final int ENTRY_KIND_DISCRETE = CALC_DISCRETE;
    public static final int ENTRY_KIND_LINEAR = CALC_LINEAR;
    public static final int ENTRY_KIND_PACED = CALC_LINEAR;
    public static final int ENTRY_KIND_SPLINE = CALC_DISCRETE;

    public static final int ENTRY_KIND_DEFAULT = CALC_LINEAR;

    public static final int ENTRY_KIND_HOLD = CALC_DISCRETE;
    public static final int ENTRY_KIND_STEP = CALC_DISCRETE;

    public static final int ENTRY_KIND_END = CALC_LINEAR;
    public static final int ENTRY_KIND_START = CALC_DISCRETE;

    /**
     * Starts empty; reserveFirstSlot puts a null placeholder at index 0 that addEntry later fills.
     */
    private ArrayList entries = new ArrayList();
    /**
     * Counts entries with non-null keys only, so it can be smaller than entries.size().
     */
    private int entryCount;
    private int repeatCount;
    private int minimumDivisions;
    private int[] keyTimes;
    private double[] keyValues;
    private int[] splitTimes;
    private boolean cumulative;
    private byte calcMode;

    private boolean interpolate = true;

    private int defaultEntryKind;
    private int defaultDivisions;
    private int defaultValueKind;

    private boolean hasNullKey;

    /**
     * Default constructor. Key times and values need to be set afterwards.
     */
    public Interpolator() {
        defaultEntryKind = ENTRY_KIND_DEFAULT;
        defaultDivisions = 10;
        defaultValueKind = ENTRY_KIND_SPLINE;
    }

    /**
     * Builds a ready interpolator: linear mode, reserved first slot, one play, MIN_DIVISIONS and
     * cumulative; invalid key times or values throw IllegalArgumentException from here.
     */
    public Interpolator( int[] keyTimes, double[] keyValues) {
        setCalcMode( CALC_LINEAR);
        reserveFirstSlot();
        setRepeatCount( 1);
        setMinimumDivisions( MIN_DIVISIONS);
        setKeyTimes( keyTimes);
        setKeyValues( keyValues);
        setCumulative( true);
        defaultEntryKind = ENTRY_KIND_DEFAULT;
        defaultDivisions = 10;
        defaultValueKind = ENTRY_KIND_SPLINE;
    }

    public byte getCalcMode() {
        return calcMode;
    }

    public void setCalcMode( byte calcMode) {
        // Only the three CALC_ codes are accepted; any other byte throws IllegalArgumentException
        // and leaves the mode unchanged.
        switch ( calcMode) {
            case CALC_DISCRETE:
            case CALC_LINEAR:
            case CALC_PACED: {
                this.calcMode = calcMode;
                break;
            }
            default: {
                throw new IllegalArgumentException( calcMode + " is not valid. (13)"); //$NON-NLS-1$
            }
        }
    }

    public VisualNode getFirstKey() {
        return ( ( Entry) entries.get( 0)).key;
    }

    public VisualNode getKey( int index) {
        return( ( Entry) entries.get( index)).key;
    }

    public AnimationFlags getValue( int index) {
       return( ( Entry) entries.get( index)).value;
    }

    /**
     * Returns the flags of the entry's value, not a position in the list.
     */
    public int getKeyIndex( int index) {
       return( ( Entry) entries.get( index)).value.getFlags();
    }

    public void reserveFirstSlot() {
        entries.add( 0, null);
    }

    /**
     * The first non-null key replaces the placeholder at index 0 and later ones are appended;
     * index 0 must already exist, so reserveFirstSlot has to run first or set throws
     * IndexOutOfBoundsException.
     */
    public void addEntry( VisualNode key, AnimationFlags value) {
        if ( key == null) {
            hasNullKey = true;
        }
        if ( key != null) {
            if ( entryCount == 0) {
                entries.set( 0, new Entry( key, value));
                Entry e = ( Entry) entries.get( 0);
            } else {
                entries.add( new Entry( key, value));
            }
            entryCount++;
        }
        // if the key was null, we always keep it in the first position
        else {
            entries.set( 0, new Entry(( VisualNode) null, value));
        }
    }

    public void removeEntry( VisualNode key, AnimationFlags value) {
        int index = entries.indexOf( new Entry( key, value));

        if ( index >= 0) {
            entries.remove( index);
            entryCount--;
        }
    }

    public boolean hasNullKey() {
        return hasNullKey;
    }

    public int getEntryCount() {
        return entryCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount( int repeatCount) throws IllegalArgumentException {
        // 0 is allowed and is the value DEFAULT_REPEAT_COUNT holds; only negatives are rejected.
        if ( repeatCount >= 0) {
            this.repeatCount = repeatCount;
        } else {
            throw new IllegalArgumentException( "repeatCount " + repeatCount + "must be non-negative. (16)"); //$NON-NLS-1$
        }
    }

    public void setMinimumDivisions( int divisions) throws IllegalArgumentException {
        // Values below MIN_DIVISIONS (4) are rejected, so 3 throws while 4 is kept.
        if ( divisions >= MIN_DIVISIONS) {
            minimumDivisions = divisions;
        } else {
            throw new IllegalArgumentException( divisions + " is less than " + MIN_DIVISIONS + ". (17)"); //$NON-NLS-1$
        }
    }

    public int[] getKeyTimes() {
        return keyTimes;
    }

    public void setKeyTimes( int[] keyTimes) throws IllegalArgumentException {
        if ( keyTimes == null) {
            throw new IllegalArgumentException( "keyTimes must be non-null. (18)"); //$NON-NLS-1$
        }

        if ( keyTimes.length < 2) {
            throw new IllegalArgumentException( "a minimum of 2 keytimes must be specified. (19)"); //$NON-NLS-1$
        }

        if ( keyTimes[0] != MIN_FIRST_KEY_TIME) {
            throw new IllegalArgumentException( "first keytime must be " + MIN_FIRST_KEY_TIME + ". (20)"); //$NON-NLS-1$
        }

        // Neighbours are compared with <, so equal times such as {0, 500, 500} pass.
        for ( int i = 1; i < keyTimes.length; i++) {
            if ( keyTimes[i] < keyTimes[i - 1]) {
                throw new IllegalArgumentException( "keytimes must be strictly increasing. (21)"); //$NON-NLS-1$
            }
        }

        // The caller's array is kept by reference, so later changes to it show through
        // getKeyTimes.
        this.keyTimes = keyTimes;
    }

    public double[] getKeyValues() {
        return keyValues;
    }

    public void setKeyValues( double[] keyValues) throws IllegalArgumentException {
        if ( keyValues == null) {
            throw new IllegalArgumentException( "key values can not be null. (22)"); //$NON-NLS-1$
        }

        // The array is stored before the length check, so a rejected array stays in keyValues
        // after the exception.
        this.keyValues = keyValues;

        // the number of values may be a multiple of the number of key times,
        // or of the number of intervals between them

        if (!( keyValues.length == keyTimes.length ||
               keyValues.length == 2*keyTimes.length ||
               keyValues.length == 3*keyTimes.length ||
               keyValues.length == 4*keyTimes.length ||
               hasPerIntervalValues())) {

            throw new IllegalArgumentException( "number of values must either match, double or triple the number of keyTimes. (23)"); //$NON-NLS-1$
        }
    }

    // Return with a boolean whether or not key values are per interval.
    public boolean hasPerIntervalValues() {
        boolean hasPerIntervalValues = false;

        // Per-interval means a multiple (1 to 4) of the interval count that is not also a per-key
        // count: with 3 key times, lengths 2, 4 and 8 qualify, while 6 counts as per-key because
        // it is also 2 times 3.
        if ( keyValues.length == keyTimes.length-1 ||
             keyValues.length == 2 * ( keyTimes.length - 1) ||
             keyValues.length == 3 * ( keyTimes.length - 1) ||
             keyValues.length == 4 * ( keyTimes.length - 1)) {

            if ( keyValues.length != keyTimes.length && keyValues.length != 2 * keyTimes.length && keyValues.length != 3 * keyTimes.length && keyValues.length != 4 * keyTimes.length) {
                hasPerIntervalValues = true;
            }
        }

        return hasPerIntervalValues;
    }

    public void setSplitTimes( int[] splitTimes) {
        this.splitTimes = splitTimes;
    }

    public int[] getSplitTimes() {
        return splitTimes;
    }

    public boolean isCumulative() {
       return cumulative;
    }

    public void setCumulative( boolean cumulative) {
       this.cumulative = cumulative;
    }

    /**
     * Pairs a visual node with its animation flags; a null key marks the slot-0 entry recorded by
     * addEntry.
     */
    private class Entry {
        public VisualNode key;
        public AnimationFlags value;

        Entry( VisualNode key, AnimationFlags value) {
            this.key = key;
            this.value = value;
        }
    }
}
