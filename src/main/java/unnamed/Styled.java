package unnamed;

/**
 * Width and height of an object, each either absolute or a percentage.
 */
public interface Styled {
    float getWidth();

    boolean isWidthPercent();

    void setWidth(float width, boolean percent);

    float getHeight();

    boolean isHeightPercent();

    void setHeight(float height, boolean percent);
}
