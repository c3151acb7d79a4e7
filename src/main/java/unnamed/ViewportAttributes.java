package unnamed;

/**
 * Viewport of an object that can carry a viewBox: the view box values and the aspect ratio
 * setting.
 */
public interface ViewportAttributes {
    int getViewX();

    int getViewY();

    int getViewWidth();

    int getViewHeight();

    AspectRatio getAspectRatio();
}
