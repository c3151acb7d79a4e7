package unnamed;

/* 
 * A 3x3 matrix and a saved copy of it, both starting as the identity.
 */

public class Matrix3x3
{
    /**
     * Both matrices are stored row-major in flat arrays of nine values.
     */
    public static final String revisionId = "$Id:$";

    private final double[] identity = {1,0,0,
                                       0,1,0,
                                       0,0,1};

    private final int size = 9;
    /**
     * Equals 2^16 = 65536.
     */
    private final double scale = Math.pow(2,16);

    private double[] matrix = new double[size];
    private double[] savedMatrix = new double[size];

    /**
     * Copying keeps the matrix and the saved matrix independent of each other and of the identity
     * template.
     */
    public Matrix3x3()
    {
        System.arraycopy(identity, 0, savedMatrix, 0, size);
        System.arraycopy(identity, 0, matrix, 0, size);
    }
}
