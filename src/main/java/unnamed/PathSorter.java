/*
 * Sorts an array in place by insertion sort: either IndexedPoints by x then y, or Triangulators by
 * their first point. Each instance is built with one array, so calling the other sort method
 * dereferences a null field and throws NullPointerException.
 */
package unnamed;

public class PathSorter
{
    public IndexedPoint ps[];
    public Triangulator t[];

    public PathSorter(IndexedPoint p[])
    {
        ps = p;
    }

    public PathSorter(Triangulator tr[])
    {
        t = tr;
    }

    public IndexedPoint[] sortPoints()
    {
        IndexedPoint tmp;
        int i, j;

        int l = ps.length;
        // An element already not smaller than its predecessor is skipped. Shifting stops at equal
        // keys, so ties keep their order. By x, [3,1,2] becomes [1,3,2] and then [1,2,3], and the
        // same array is returned.
        for (i = 1; i < l; i++)
            if (ps[i].compareTo(ps[i-1]) < 0)
            {
                tmp = ps[i];
                for (j = i-1; (j >= 0) && ((ps[j].compareTo(tmp))>0); j--)
                    ps[j+1] = ps[j];
                ps[j+1] = tmp;
            }
        return ps;
    }

    public Triangulator[] sortShapes()
    {
        Triangulator tmp;
        int i, j;

        int l = t.length;
        for (i = 1; i < l; i++)
            if (t[i].getFirst().compareTo(t[i-1].getFirst()) < 0)
            {
                tmp = t[i];
                for (j = i-1; (j >= 0) && ((t[j].getFirst().compareTo(tmp.getFirst()))>0); j--)
                    t[j+1] = t[j];
                t[j+1] = tmp;
            }
        return t;
    }

}
