/*
 * Shared integer constants. VisualNode implements this interface, so it and its subclasses use
 * them unqualified. Many names carry the same value. Each group is plain ints, not an enum, so the
 * compiler does not stop a value from one group being passed where another is expected.
 */
package unnamed;

public interface ObjectConstants {
    public static final String REVISION_ID =
        "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/mediaengine/model/object/v0_0/Constants.java#1 $";

    public static final int KIND_NONE = 0;
    public static final int KIND_PRIMARY = 1;
    public static final int KIND_SECONDARY = 2;
    public static final int KIND_TERTIARY = 3;
    /**
     * The ORDER and SLOT names alias the KIND values 1 to 3, so changing a KIND value changes both
     * aliases.
     */
    public static final int ORDER_FIRST = KIND_PRIMARY;
    public static final int ORDER_SECOND = KIND_SECONDARY;
    public static final int ORDER_THIRD = KIND_TERTIARY;
    public static final int SLOT_FIRST = KIND_PRIMARY;
    public static final int SLOT_SECOND = KIND_SECONDARY;
    public static final int SLOT_THIRD = KIND_TERTIARY;

    /**
     * The ten BASE_TYPE values are all distinct, so each can be matched by equality.
     */
    public static final int BASE_TYPE_A = 0x71000000;
    public static final int BASE_TYPE_B = 0x72000000;
    public static final int BASE_TYPE_C = 0x73000000;
    public static final int BASE_TYPE_D = 0x70000100;
    public static final int BASE_TYPE_E = 0x70000200;
    public static final int BASE_TYPE_F = 0x70000300;
    public static final int BASE_TYPE_G = 0x70100000;
    public static final int BASE_TYPE_H = 0x70110000;
    public static final int BASE_TYPE_I = 0x70120000;
    public static final int BASE_TYPE_J = 0x70130000;

    /**
     * Several names share a value, such as VALUE_TEN_A and VALUE_TEN_B at 10 or INDEX_3 and
     * INDEX_3_B at 3. Two such names cannot both label cases in one switch, since Java rejects
     * duplicate case values.
     */
    public static final int ZERO_VALUE = 0;
    public static final int ONE_VALUE = 1;
    public static final int VALUE_TEN_A = 10;
    public static final int VALUE_TWENTY_A = 20;
    public static final int VALUE_THIRTY_A = 30;
    public static final int VALUE_TEN_B = 10;
    public static final int VALUE_TWENTY_B = 20;
    public static final int NEGATIVE_TWO = -2;
    public static final int NEGATIVE_ONE = -1;
    public static final int NEGATIVE_THREE = -3;
    public static final int ORDINAL_1 = 1;
    public static final int ORDINAL_2 = 2;
    public static final int ORDINAL_3 = 3;
    public static final int ORDINAL_4 = 4;
    public static final int ORDINAL_5 = 5;
    public static final int ORDINAL_6 = 6;
    public static final int ORDINAL_7 = 7;
    public static final int ORDINAL_8 = 8;
    public static final int ORDINAL_9 = 9;
    public static final int ORDINAL_10 = 10;
    public static final int ORDINAL_11 = 11;
    public static final int ORDINAL_12 = 12;
    public static final int ALT_VALUE_11 = 11;
    public static final int ALT_VALUE_12 = 12;
    public static final int VALUE_13 = 13;
    public static final int VALUE_14 = 14;
    public static final int VALUE_40 = 40;
    /**
     * INDEX_0 to INDEX_12 equal their own suffix, as do ORDINAL_1 to ORDINAL_12 above.
     */
    public static final int INDEX_0 = 0;
    public static final int INDEX_1 = 1;
    public static final int INDEX_2 = 2;
    public static final int INDEX_3 = 3;
    public static final int INDEX_4 = 4;
    public static final int INDEX_5 = 5;
    public static final int INDEX_6 = 6;
    public static final int INDEX_7 = 7;
    public static final int INDEX_8 = 8;
    public static final int INDEX_9 = 9;
    public static final int INDEX_10 = 10;
    public static final int INDEX_11 = 11;
    public static final int INDEX_12 = 12;
    public static final int INDEX_3_B = 3;

    /**
     * ZERO_B and ZERO_C equal KIND_NONE and ZERO_VALUE, so a zero read from a field matches all of
     * them.
     */
    public static final int ZERO_B = 0;
    public static final int ZERO_C = 0;

    public static final int ONE_B = 1;

    public static final int TWO_B = 2;

    public static final int THREE_B = 3;
    public static final int ONE_C = 1;
    public static final int TWO_C = 2;
}
