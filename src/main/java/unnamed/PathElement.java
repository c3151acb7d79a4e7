package unnamed;

import java.util.List;
import java.util.Vector;

import org.w3c.dom.Element;

public class PathElement extends SvgPath {
    public static final String ID = "$Id: //depot/projects/workshop/3.0/src/com/example/vectorkit/internal/converter/svgtopme/svgtopme_20/PathElement_20.java#1 $";

    /**
     * Constructor for the path
     *
     * @param element the SVG element to add as a model to the path element.
     * @param context context of the SVG DOM and PME DOM in which this path 
     * is created.
     */
    public PathElement(Element element, Environment context) {
        super(element, context);
        // Triangulation happens before transforms are parsed, so a failure in the transform step
        // does not stop the model from being built.
        buildTriangulation();

        //create transform operations
        try {
            List transformOperations = SVGAttributes.parseTransforms(element);
            if (transformOperations != null) {
                // The size is taken before filtering because the list is filtered in place; a
                // smaller size afterwards means at least one transform was dropped.
                int original = transformOperations.size();
                //only apply the transforms when none were filtered out
                filterUnsupportedTransforms(transformOperations);
                if (transformOperations.size() == original) {
                    applyTransforms(transformOperations);
                }
            }
        } catch (Exception e) {
            // Exceptions from parsing or applying transforms are reported rather than thrown, so
            // the constructor does not fail on them.
            reportException(e);
        }
    }

    private void buildTriangulation() {
        Vector edges = toVector(EdgeFactory.createEdges(path, stroke, this.fill, visible, rendered, opacity, strokeOpacity, fillOpacity));
        PolygonBuilder polygonBuilder =
                new PolygonBuilder(context, edges, this.fill, stroke, visible, rendered, opacity, strokeOpacity, fillOpacity);

        try {
            modelObject = polygonBuilder.build();
        } catch (PathException pe) {
            // On a self-intersecting path modelObject is not assigned here, and an error naming
            // the path id is reported instead of thrown.
            ErrorEvent errEvt = new ErrorEvent("The points specified for edges must not intersect itself when triangulating", "intersecting_edges_error", new Object[]{"path", getId()});
            getContext().reportError(errEvt);
        }
    }

    /**
     * Returns the model object built from the path data.
     */
    public VisualNode createModelObject() {
        return modelObject;
    }

    /**
     * Copies the records in array order.
     */
    private Vector toVector(PairRecord[] recordArray) {
        Vector edges = new Vector();
        for (int i = 0; i < recordArray.length; i++) {
            edges.add(recordArray[i]);
        }
        return edges;
    }
}
