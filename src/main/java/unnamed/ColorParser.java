/*
 * Reads an SVG colour string into a java.awt.Color by its leading form: '#' selects hex digits,
 * "rgb(" with a closing ")" selects three components, and anything else is looked up among the
 * keywords. A branch that matches returns at once. Every form that does not match, and any number
 * that fails to parse, reaches the single ParseException at the end.
 */
package unnamed;

import java.awt.Color;
import java.text.ParseException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Parses an SVG colour: #rgb, #rrggbb, rgb(r,g,b) with integers or percentages, or one of the
 * sixteen colour keywords. Anything else throws ParseException.
 */
public class ColorParser
{
    /**
     * Keys are lower case; parseColor lower-cases the trimmed input before the lookup, so "Red"
     * and "RED" also match.
     */
    private static final Hashtable keywords = new Hashtable();

    static {
        keywords.put("black",   new Color(0x000000));
        keywords.put("silver",  new Color(0xC0C0C0));
        keywords.put("gray",    new Color(0x808080));
        keywords.put("white",   new Color(0xFFFFFF));
        keywords.put("maroon",  new Color(0x800000));
        keywords.put("red",     new Color(0xFF0000));
        keywords.put("purple",  new Color(0x800080));
        keywords.put("fuchsia", new Color(0xFF00FF));
        keywords.put("green",   new Color(0x008000));
        keywords.put("lime",    new Color(0x00FF00));
        keywords.put("olive",   new Color(0x808000));
        keywords.put("yellow",  new Color(0xFFFF00));
        keywords.put("navy",    new Color(0x000080));
        keywords.put("blue",    new Color(0x0000FF));
        keywords.put("teal",    new Color(0x008080));
        keywords.put("aqua",    new Color(0x00FFFF));
    }

    public static Color parseColor(String value) throws ParseException
    {
        if (value == null) {
            throw new ParseException("no color", 0);
        }
        String color = value.trim();
        try {
            if (color.startsWith("#")) {
                String hex = color.substring(1);
                if (hex.length() == 3) {
                    // The short form doubles each digit: "#f80" becomes "ff8800", which gives red
                    // 255, green 136, blue 0.
                    hex = "" + hex.charAt(0) + hex.charAt(0) + hex.charAt(1) + hex.charAt(1)
                        + hex.charAt(2) + hex.charAt(2);
                }
                // Any other digit count, such as "#ff88", skips this return and ends in the
                // ParseException.
                if (hex.length() == 6) {
                    return new Color(Integer.parseInt(hex, 16));
                }
            } else if (color.startsWith("rgb(") && color.endsWith(")")) {
                // Strips "rgb(" and ")": "rgb(10, 50%, 300)" gives the tokens "10", " 50%" and "
                // 300", each trimmed below.
                StringTokenizer st = new StringTokenizer(color.substring(4, color.length() - 1), ",");
                int[] rgb = new int[3];
                for (int i = 0; i < 3 && st.hasMoreTokens(); i++) {
                    String part = st.nextToken().trim();
                    if (part.endsWith("%")) {
                        float percent = Float.parseFloat(part.substring(0, part.length() - 1));
                        // A percentage is scaled to 0..255: 50% gives round(127.5) = 128.
                        rgb[i] = Math.round(percent * 255 / 100);
                    } else {
                        rgb[i] = Integer.parseInt(part);
                    }
                    // Out-of-range components are clamped, so 300 becomes 255 and -5 becomes 0.
                    rgb[i] = Math.max(0, Math.min(255, rgb[i]));
                    // A colour is returned only when the third component is the last token;
                    // "rgb(1,2)" and "rgb(1,2,3,4)" both leave the loop and reach the
                    // ParseException.
                    if (i == 2 && !st.hasMoreTokens()) {
                        return new Color(rgb[0], rgb[1], rgb[2]);
                    }
                }
            } else {
                Color keyword = (Color) keywords.get(color.toLowerCase());
                if (keyword != null) {
                    return keyword;
                }
            }
        } catch (NumberFormatException e) {
            // falls through to the ParseException below
        }
        // The message carries the untrimmed input.
        throw new ParseException("unrecognized color: " + value, 0);
    }
}
