/*
 * Wraps an AffineTransform matrix: the no-argument constructor starts from a new identity
 * transform, and the other keeps the given one.
 */
package unnamed;

import java.awt.geom.AffineTransform;

public class AffineAttribute
{
	public static final String revisionId =  "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/mediaengine/model/object/v1_0/attributes/Affine.java#1 $";

    private AffineTransform matrix;
    
    public AffineAttribute()
    {
        matrix = new AffineTransform();
    }
    
	public AffineAttribute( AffineTransform p_matrix )
	{
        matrix = p_matrix;
	}
    
    /**
     * Returns the held reference, so changes to it change this attribute.
     */
    public AffineTransform getMatrix()
    {
        return matrix;
	}
} // AffineAttribute
