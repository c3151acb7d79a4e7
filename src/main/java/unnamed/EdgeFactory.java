package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Vector;

/**
 * Turns SVG path data into geometry: parses the "d" attribute into a
 * GeneralPath, writes a path as a list of points, and splits a path into
 * the point-list records of its subpaths.
 */
public class EdgeFactory
{
    /** Distance within which curves are flattened into lines. */
    public static final double FLATNESS = 1.0;

    /**
     * Parses SVG path data (the commands M, L, H, V, C, S, Q, T, A and Z, in
     * upper case for absolute and lower case for relative coordinates).
     * Invalid data is reported as an invalid "d" attribute, and the path
     * parsed up to the error is returned.
     *
     * @param pathData the "d" attribute
     * @param id id of the element, for reports
     * @param env environment that receives the reports
     * @return the path, or null if there is no path data
     */
    public static GeneralPath parsePathData(String pathData, String id, Environment env)
    {
        if (pathData == null)
        {
            return null;
        }

        GeneralPath path = new GeneralPath();
        PathTokens tokens = new PathTokens(pathData);

        double x = 0, y = 0;             // current point
        double startX = 0, startY = 0;   // start of the current subpath
        double ctrlX = 0, ctrlY = 0;     // last control point, for S and T
        char command = 0;
        char last = 0;
        boolean started = false;

        try
        {
            while (tokens.hasMore())
            {
                if (tokens.nextIsCommand())
                {
                    command = tokens.nextCommand();
                }
                else if (command == 0 || command == 'Z' || command == 'z')
                {
                    throw new NumberFormatException("command expected");
                }
                else if (command == 'M')
                {
                    // coordinates after a moveto are implicit linetos
                    command = 'L';
                }
                else if (command == 'm')
                {
                    command = 'l';
                }

                boolean relative = Character.isLowerCase(command);
                double dx = relative ? x : 0;
                double dy = relative ? y : 0;

                if (!started && Character.toUpperCase(command) != 'M')
                {
                    // a path always starts with a moveto
                    throw new NumberFormatException("path data must start with a moveto");
                }

                switch (Character.toUpperCase(command))
                {
                case 'M':
                    x = tokens.nextNumber() + dx;
                    y = tokens.nextNumber() + dy;
                    path.moveTo((float) x, (float) y);
                    startX = x;
                    startY = y;
                    started = true;
                    break;

                case 'L':
                    x = tokens.nextNumber() + dx;
                    y = tokens.nextNumber() + dy;
                    path.lineTo((float) x, (float) y);
                    break;

                case 'H':
                    x = tokens.nextNumber() + dx;
                    path.lineTo((float) x, (float) y);
                    break;

                case 'V':
                    y = tokens.nextNumber() + dy;
                    path.lineTo((float) x, (float) y);
                    break;

                case 'C':
                {
                    double x1 = tokens.nextNumber() + dx;
                    double y1 = tokens.nextNumber() + dy;
                    double x2 = tokens.nextNumber() + dx;
                    double y2 = tokens.nextNumber() + dy;
                    x = tokens.nextNumber() + dx;
                    y = tokens.nextNumber() + dy;
                    path.curveTo((float) x1, (float) y1, (float) x2, (float) y2, (float) x, (float) y);
                    ctrlX = x2;
                    ctrlY = y2;
                    break;
                }

                case 'S':
                {
                    double x1 = x, y1 = y;
                    if ("CcSs".indexOf(last) >= 0)
                    {
                        // reflection of the previous control point
                        x1 = 2 * x - ctrlX;
                        y1 = 2 * y - ctrlY;
                    }
                    double x2 = tokens.nextNumber() + dx;
                    double y2 = tokens.nextNumber() + dy;
                    x = tokens.nextNumber() + dx;
                    y = tokens.nextNumber() + dy;
                    path.curveTo((float) x1, (float) y1, (float) x2, (float) y2, (float) x, (float) y);
                    ctrlX = x2;
                    ctrlY = y2;
                    break;
                }

                case 'Q':
                {
                    double x1 = tokens.nextNumber() + dx;
                    double y1 = tokens.nextNumber() + dy;
                    x = tokens.nextNumber() + dx;
                    y = tokens.nextNumber() + dy;
                    path.quadTo((float) x1, (float) y1, (float) x, (float) y);
                    ctrlX = x1;
                    ctrlY = y1;
                    break;
                }

                case 'T':
                {
                    double x1 = x, y1 = y;
                    if ("QqTt".indexOf(last) >= 0)
                    {
                        x1 = 2 * x - ctrlX;
                        y1 = 2 * y - ctrlY;
                    }
                    x = tokens.nextNumber() + dx;
                    y = tokens.nextNumber() + dy;
                    path.quadTo((float) x1, (float) y1, (float) x, (float) y);
                    ctrlX = x1;
                    ctrlY = y1;
                    break;
                }

                case 'A':
                {
                    double rx = tokens.nextNumber();
                    double ry = tokens.nextNumber();
                    double angle = tokens.nextNumber();
                    boolean largeArc = tokens.nextNumber() != 0;
                    boolean sweep = tokens.nextNumber() != 0;
                    double x2 = tokens.nextNumber() + dx;
                    double y2 = tokens.nextNumber() + dy;
                    appendArc(path, x, y, rx, ry, angle, largeArc, sweep, x2, y2);
                    x = x2;
                    y = y2;
                    break;
                }

                case 'Z':
                    path.closePath();
                    x = startX;
                    y = startY;
                    break;

                default:
                    throw new NumberFormatException("unknown path command " + command);
                }

                last = command;
            }
        }
        catch (NumberFormatException e)
        {
            env.reportInvalidAttributeValue("path", id, "d", pathData);
        }

        return path;
    }

    /**
     * Writes the points of a path, its curves flattened, as a list of
     * "x,y" values separated by ';', as a values attribute takes them.
     *
     * @param path the path
     * @return the point list; "" for a null or empty path
     */
    public static String formatPath(GeneralPath path)
    {
        StringBuffer buffer = new StringBuffer();

        if (path == null)
        {
            return "";
        }

        double[] coords = new double[6];

        for (PathIterator i = path.getPathIterator(null, FLATNESS); !i.isDone(); i.next())
        {
            int type = i.currentSegment(coords);

            if (type == PathIterator.SEG_CLOSE)
            {
                continue;
            }

            if (buffer.length() > 0)
            {
                buffer.append(';');
            }
            buffer.append(coords[0]).append(',').append(coords[1]);
        }

        return buffer.toString();
    }

    /**
     * Splits a path into one point-list record per subpath, curves
     * flattened and coordinates rounded to whole units. A closed subpath
     * ends on its first point again. Subpaths of fewer than two points are
     * left out.
     *
     * @param path the path, may be null
     * @param stroke stroke colour, null for none
     * @param fill fill colour, null for none
     * @param visible whether the path shows
     * @param antiAliased whether it is drawn anti-aliased
     * @param fillOpacity fill opacity, 0 to 1
     * @param strokeOpacity stroke opacity, 0 to 1
     * @param opacity opacity of the whole path, 0 to 1
     * @return the records in path order
     */
    public static PairRecord[] createEdges(GeneralPath path,
                                           Color stroke,
                                           Color fill,
                                           boolean visible,
                                           boolean antiAliased,
                                           float fillOpacity,
                                           float strokeOpacity,
                                           float opacity)
    {
        Vector records = new Vector();

        if (path != null)
        {
            Vector points = new Vector();
            double[] coords = new double[6];

            for (PathIterator i = path.getPathIterator(null, FLATNESS); !i.isDone(); i.next())
            {
                int type = i.currentSegment(coords);

                switch (type)
                {
                case PathIterator.SEG_MOVETO:
                    addEdge(records, points, stroke, fill, visible, antiAliased,
                            fillOpacity, strokeOpacity, opacity);
                    points = new Vector();
                    addPoint(points, coords[0], coords[1]);
                    break;

                case PathIterator.SEG_LINETO:
                    addPoint(points, coords[0], coords[1]);
                    break;

                case PathIterator.SEG_CLOSE:
                    if (points.size() > 0)
                    {
                        Point first = (Point) points.firstElement();
                        if (!first.equals(points.lastElement()))
                        {
                            points.addElement(new Point(first));
                        }
                        Point start = new Point(first);
                        addEdge(records, points, stroke, fill, visible, antiAliased,
                                fillOpacity, strokeOpacity, opacity);
                        // drawing goes on from the start of the closed subpath
                        points = new Vector();
                        points.addElement(start);
                    }
                    break;

                default:
                    break;
                }
            }

            addEdge(records, points, stroke, fill, visible, antiAliased,
                    fillOpacity, strokeOpacity, opacity);
        }

        PairRecord[] result = new PairRecord[records.size()];
        records.copyInto(result);
        return result;
    }

    /**
     * Returns the outline of a shape as points, its curves flattened and
     * coordinates rounded; only the first subpath is taken.
     *
     * @param shape the shape
     * @return the points of its outline
     */
    public static Point[] toPoints(java.awt.Shape shape)
    {
        Vector points = new Vector();
        double[] coords = new double[6];

        for (PathIterator i = shape.getPathIterator(null, FLATNESS); !i.isDone(); i.next())
        {
            int type = i.currentSegment(coords);

            if (type == PathIterator.SEG_CLOSE || (type == PathIterator.SEG_MOVETO && !points.isEmpty()))
            {
                break;
            }
            addPoint(points, coords[0], coords[1]);
        }

        Point[] result = new Point[points.size()];
        points.copyInto(result);
        return result;
    }

    /**
     * Adds a rounded point unless it repeats the previous one.
     */
    private static void addPoint(Vector points, double x, double y)
    {
        Point p = new Point((int) Math.round(x), (int) Math.round(y));

        if (points.isEmpty() || !p.equals(points.lastElement()))
        {
            points.addElement(p);
        }
    }

    /**
     * Adds a record for the given points if there are at least two.
     */
    private static void addEdge(Vector records, Vector points,
                                Color stroke, Color fill,
                                boolean visible, boolean antiAliased,
                                float fillOpacity, float strokeOpacity, float opacity)
    {
        if (points.size() < 2)
        {
            return;
        }

        Point[] array = new Point[points.size()];
        points.copyInto(array);

        records.addElement(new PairRecord(array, 0, 0, fill, stroke, visible, antiAliased,
                                          fillOpacity, strokeOpacity, opacity));
    }

    /**
     * Appends an SVG elliptical arc from (x1, y1) to (x2, y2) to the path.
     */
    private static void appendArc(GeneralPath path, double x1, double y1,
                                  double rx, double ry, double angle,
                                  boolean largeArc, boolean sweep,
                                  double x2, double y2)
    {
        if (x1 == x2 && y1 == y2)
        {
            return;
        }

        rx = Math.abs(rx);
        ry = Math.abs(ry);

        if (rx == 0 || ry == 0)
        {
            path.lineTo((float) x2, (float) y2);
            return;
        }

        double phi = Math.toRadians(angle % 360.0);
        double cos = Math.cos(phi);
        double sin = Math.sin(phi);

        // the end points in the ellipse's own axes, relative to the midpoint
        double hx = (x1 - x2) / 2.0;
        double hy = (y1 - y2) / 2.0;
        double px = cos * hx + sin * hy;
        double py = -sin * hx + cos * hy;

        // radii too small to reach are scaled up
        double lambda = (px * px) / (rx * rx) + (py * py) / (ry * ry);
        if (lambda > 1)
        {
            rx *= Math.sqrt(lambda);
            ry *= Math.sqrt(lambda);
        }

        double num = rx * rx * ry * ry - rx * rx * py * py - ry * ry * px * px;
        double den = rx * rx * py * py + ry * ry * px * px;
        double coef = (num <= 0 || den == 0) ? 0 : Math.sqrt(num / den);

        if (largeArc == sweep)
        {
            coef = -coef;
        }

        double cxp = coef * (rx * py / ry);
        double cyp = coef * -(ry * px / rx);

        double cx = cos * cxp - sin * cyp + (x1 + x2) / 2.0;
        double cy = sin * cxp + cos * cyp + (y1 + y2) / 2.0;

        double startAngle = Math.toDegrees(Math.atan2((py - cyp) / ry, (px - cxp) / rx));
        double endAngle = Math.toDegrees(Math.atan2((-py - cyp) / ry, (-px - cxp) / rx));
        double extent = endAngle - startAngle;

        if (sweep && extent < 0)
        {
            extent += 360;
        }
        else if (!sweep && extent > 0)
        {
            extent -= 360;
        }

        // Arc2D angles run counter-clockwise with y up, so both are negated.
        Arc2D arc = new Arc2D.Double(-rx, -ry, 2 * rx, 2 * ry, -startAngle, -extent, Arc2D.OPEN);

        AffineTransform at = new AffineTransform();
        at.translate(cx, cy);
        at.rotate(phi);

        path.append(at.createTransformedShape(arc).getPathIterator(null), true);
    }

    /**
     * Reads the commands and numbers of path data in turn.
     */
    private static class PathTokens
    {
        private String data;
        private int pos;

        PathTokens(String data)
        {
            this.data = data;
            this.pos = 0;
        }

        private void skipSeparators()
        {
            while (pos < data.length()
                   && (Character.isWhitespace(data.charAt(pos)) || data.charAt(pos) == ','))
            {
                pos++;
            }
        }

        boolean hasMore()
        {
            skipSeparators();
            return pos < data.length();
        }

        boolean nextIsCommand()
        {
            skipSeparators();
            return pos < data.length() && "MmLlHhVvCcSsQqTtAaZz".indexOf(data.charAt(pos)) >= 0;
        }

        char nextCommand()
        {
            skipSeparators();
            return data.charAt(pos++);
        }

        double nextNumber()
        {
            skipSeparators();

            int start = pos;

            if (pos < data.length() && (data.charAt(pos) == '-' || data.charAt(pos) == '+'))
            {
                pos++;
            }

            boolean dot = false;
            boolean exponent = false;

            while (pos < data.length())
            {
                char c = data.charAt(pos);

                if (Character.isDigit(c))
                {
                    pos++;
                }
                else if (c == '.' && !dot && !exponent)
                {
                    dot = true;
                    pos++;
                }
                else if ((c == 'e' || c == 'E') && !exponent && pos > start)
                {
                    exponent = true;
                    pos++;
                    if (pos < data.length() && (data.charAt(pos) == '-' || data.charAt(pos) == '+'))
                    {
                        pos++;
                    }
                }
                else
                {
                    break;
                }
            }

            if (start == pos)
            {
                throw new NumberFormatException("number expected at " + pos);
            }

            return Double.parseDouble(data.substring(start, pos));
        }
    }
}
