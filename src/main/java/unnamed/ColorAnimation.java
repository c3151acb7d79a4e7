package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.StringTokenizer;

public class ColorAnimation extends AnimateValues {
    public final static String revisionId  = "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/mediaengine/model/object/v1_0/behavior/ColorAnimation.java#3 $";

    public ColorAnimation(String propName, String accessor, TimingAttributes attr, String vals, boolean additive, boolean accumulate, boolean isCum, SceneElement targetNode, CalcMode calcMode)
    {
        super(propName, accessor, attr, vals, additive, accumulate, isCum, targetNode, calcMode);
    }

    public ColorAnimation(String propName, String accessor, TimingAttributes attr, String vals, boolean additive, boolean accumulate, boolean isCum, String targetName, CalcMode calcMode)
    {
        super(propName, accessor, attr, vals, additive, accumulate, isCum, targetName, calcMode);
    }

    public void parseValues( String vals ) throws InvalidAttributeException
    {
        // Splits on ';'. StringTokenizer skips empty tokens, so "a;;b" yields two, and tokens are
        // not trimmed. Colors parsed before a failing token stay in values.
        StringTokenizer st = new StringTokenizer( vals, ";");
        try {
            while (st.hasMoreTokens() ) {
                Color color = ColorParser.parseColor( st.nextToken() );
                values.add( color );
            }
        } catch (ParseException e) {
           throw new InvalidAttributeException( e.getMessage(), "values", vals);
        }
    }

    /** parses the from and by values; the end color is the start color plus the by color
     * @param start - the start color expressed as a string
     * @param by - the color to add, expressed as a string
     */
    public void parseFromBy(String start, String by) throws InvalidAttributeException {
        Color c1 = null;
        Color c2Raw = null;
        Color c2 = null;
        try {
            c1 = ColorParser.parseColor( start );
            c2Raw = ColorParser.parseColor( by );
            // Channels add per component, for example rgb(100,50,0) by rgb(20,20,20) ends at
            // rgb(120,70,20). A sum above 255 is clamped to 255.
            c2 = new Color( Math.min( 255, c1.getRed() + c2Raw.getRed() ),
                            Math.min( 255, c1.getGreen() + c2Raw.getGreen() ),
                            Math.min( 255, c1.getBlue() + c2Raw.getBlue() ) );
            values.add( c1 );
            values.add( c2 );
        } catch (ParseException e) {
            String name = "by";
            String value = by;
            // c1 is null only when parsing start failed, so the error names the from attribute;
            // otherwise by failed.
            if (c1 == null) {
                name = "from";
                value = start;
            }
           throw new InvalidAttributeException( e.getMessage(), name, value);
        }
    }

    /** parses the from and to values
     * @param start - the start color expressed as a string
     * @param end - the end color expressed as a string
     */
    public void parseFromTo( String start, String end) throws InvalidAttributeException {
        Color c1 = null;
        Color c2 = null;
        try {
            c1 = ColorParser.parseColor( start );
            c2 = ColorParser.parseColor( end );
            values.add( c1 );
            values.add( c2 );
        } catch (ParseException e) {
            String name = "to";
            String value = end;
            // Same rule: a null c1 means from failed, otherwise to failed.
            if (c1 == null) {
                name = "from";
                value = start;
            }
           throw new InvalidAttributeException( e.getMessage(), name, value);
        }
    }

    public void parseBy( String by ) throws InvalidAttributeException {
        try {
            Color color = ColorParser.parseColor( by );
            values.add( color );
        } catch (ParseException e) {
           throw new InvalidAttributeException( e.getMessage(), "by", by);
        }
    }

    public void parseTo( String end) throws InvalidAttributeException {
        try {
            Color color = ColorParser.parseColor( end );
            values.add( color );
        } catch (ParseException e) {
            throw new InvalidAttributeException(e.getMessage(), "to", end);
        }
    }

/** returns the paced times, which looks at the color values to determine how much of a time delta should be associated with each
 * value change. The colors are also considered as Vectors in a linear space defined by (r, g b).
 */
    public double[] getPacedTimes()
    {
        // Assumes values holds Colors. Each time is the cumulative RGB distance over the total.
        // For example black, (3,4,0), (3,4,12) gives steps 5 and 12 and times 0, 5/17 and 1.
        int valueCount = getValueCount();
        double distance = 0.0;
        double totalDistance = 0.0;
        double[] distances = new double[valueCount];

        // iterate through the values and get the distance between them. The distance is from color [x-1] to [x]
        Color color1 = null;
        Color color2 = null;
        for (int i = 1; i < valueCount; i++) {
            color1 = (Color) values.get( i - 1);
            color2 = (Color) values.get( i );
            distance = Math.sqrt( Math.pow((color2.getRed() - color1.getRed()), 2) +
                                 Math.pow( (color2.getGreen() - color1.getGreen()), 2) +
                                 Math.pow( (color2.getBlue() - color1.getBlue()), 2) );
            totalDistance += distance;
            // distances[0] stays 0, so the first paced time is 0, and the last is 1 when any two
            // neighbouring colors differ.
            distances[i] = distances[i-1] + distance;
        }

        // now set the delta times
        double[] pacedTimes = new double[valueCount];
        for (int i = 0; i < pacedTimes.length; i++) {
            pacedTimes[i] = distances[i] / totalDistance;
        }

        return pacedTimes;
    }
}
