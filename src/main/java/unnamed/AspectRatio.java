package unnamed;

/**
 * A preserveAspectRatio value: the align keyword and the meet or slice keyword. Either part may
 * be null when the attribute left it out or could not be parsed.
 */
public class AspectRatio {
    private AspectRatioParser align;
    private AspectRatioAlignParser meetOrSlice;

    public AspectRatio(AspectRatioParser align, AspectRatioAlignParser meetOrSlice) {
        this.align = align;
        this.meetOrSlice = meetOrSlice;
    }

    public AspectRatioParser getAlign() {
        return align;
    }

    public AspectRatioAlignParser getMeetOrSlice() {
        return meetOrSlice;
    }

    /**
     * The same part as getMeetOrSlice.
     */
    public AspectRatioAlignParser getScale() {
        return meetOrSlice;
    }

    public String toString() {
        return align + (meetOrSlice != null ? " " + meetOrSlice : "");
    }
}
