package unnamed;

/**
 * Typed attribute holder: an attribute block of a document object, written as an object of its
 * own. type is the block code: 64 transform, 66 viewport, 68 font, 70 fill, 72 stroke, 74 solid
 * paint, 76 pattern paint. value is the object the block is read from; for 74 and 76 it is the
 * fill or stroke holder the paint belongs to.
 */
public class Attribute {

    public final Object value;
    public final int type;

    public Attribute(Object value, int type) {
        this.value = value;
        this.type = type;
    }

    /**
     * Two holders are equal when they hold the same block of the same object, so a new holder
     * finds the one entered in the tables.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Attribute)) {
            return false;
        }
        Attribute other = (Attribute) obj;
        return type == other.type
            && (value == null ? other.value == null : value.equals(other.value));
    }

    public int hashCode() {
        return 31 * type + (value == null ? 0 : value.hashCode());
    }

    public String toString() {
        return "Attribute " + type + " of " + value;
    }
}
