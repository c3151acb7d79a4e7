/*
 * Keeps an ellipse as an axis-aligned Ellipse2D bounding box and derives the centre and radii back
 * from it.
 */
package unnamed;

import java.awt.geom.Ellipse2D;

public class Ellipse extends Shape {
	/**
	 * source control revision identification string
	 */
	public static final String
		revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/Ellipse.java#1 $";
	
	private Ellipse2D shape;
	
	/**
	 * Zero or negative radii throw IllegalArgumentException; the box starts at (cx - rx, cy - ry)
	 * with twice each radius as its size, so cx 10 and rx 4 give x 6 and width 8.
	 */
	public Ellipse(String id, float cx, float cy, float rx, float ry) {
		super(id);
		if(rx <= 0 
				|| ry <= 0)
			throw new IllegalArgumentException();
		else
			shape = new Ellipse2D.Float((float)(cx - rx), (float)(cy - ry),
					(float)(rx * 2), (float)(ry * 2));
	}
	
	public float getCenterX() {
		return (float)shape.getCenterX();
	}
	
	public float getCenterY() {
		return (float)shape.getCenterY();
	}
	
	public float getRadiusX() {
		return (float)(shape.getWidth() / 2);
		
	}
	
	public float getRadiusY() {
		return (float)(shape.getHeight() / 2);
		
	}
}
