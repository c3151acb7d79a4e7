package unnamed;

/**
 * Base of the visual objects that carry stroke and fill properties. The values live in a
 * StrokeAttribute and a FillAttribute; each setter also passes false to setAttributeDisabled for
 * the matching attribute, so the writers know the value was set on this object rather than
 * inherited.
 */
public abstract class Shape extends VisualObject implements StrokeInterface, FillInterface {
    private StrokeAttribute stroke = new StrokeAttribute();
    private FillAttribute fill = new FillAttribute();

    public Shape(String id) {
        super(id);
    }

    /////BEGIN STROKE INTERFACE/////////////////////////////
    public void setPaint(SVGPaint paint) {
        stroke.setPaint(paint);
        setAttributeDisabled(InheritableAttribute.STROKE, false);
    }

    public SVGPaint getStrokePaint() {
        return stroke.getPaint();
    }

    public SVGPaint getStroke() {
        return getStrokePaint();
    }

    public void setStrokeWidth(float width) {
        stroke.setStrokeWidth(width);
        setAttributeDisabled(InheritableAttribute.STROKE_WIDTH, false);
    }

    public float getStrokeWidth() {
        return stroke.getStrokeWidth();
    }

    public void setStrokeOpacity(float opacity) {
        stroke.setOpacity(opacity);
        setAttributeDisabled(InheritableAttribute.STROKE_OPACITY, false);
    }

    public float getStrokeOpacity() {
        return stroke.getOpacity();
    }

    public void setLinecap(StrokeCap cap) {
        stroke.setStrokeCap(cap);
        setAttributeDisabled(InheritableAttribute.STROKE_LINECAP, false);
    }

    public StrokeCap getStrokeLinecap() {
        return stroke.getStrokeCap();
    }

    public void setLinejoin(StrokeJoin join) {
        stroke.setStrokeJoin(join);
        setAttributeDisabled(InheritableAttribute.STROKE_LINEJOIN, false);
    }

    public StrokeJoin getStrokeLinejoin() {
        return stroke.getStrokeJoin();
    }

    public void setStrokeMiterlimit(float limit) {
        stroke.setMiterLimit(limit);
        setAttributeDisabled(InheritableAttribute.STROKE_MITERLIMIT, false);
    }

    public float getStrokeMiterLimit() {
        return stroke.getMiterLimit();
    }
    /////END STROKE INTERFACE/////////////////////////////

    /////BEGIN FILL INTERFACE/////////////////////////////
    public void setFill(SVGPaint paint) {
        fill.setFill(paint);
        setAttributeDisabled(InheritableAttribute.FILL, false);
    }

    public SVGPaint getFillPaint() {
        return fill.getPaint();
    }

    public SVGPaint getFill() {
        return getFillPaint();
    }

    public void setFillOpacity(float opacity) {
        fill.setOpacity(opacity);
        setAttributeDisabled(InheritableAttribute.FILL_OPACITY, false);
    }

    public float getFillOpacity() {
        return fill.getOpacity();
    }
    /////END FILL INTERFACE/////////////////////////////
}
