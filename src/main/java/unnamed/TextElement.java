/*
 * Converts a text element into a TextObject model object. The constructor reports the element,
 * reads x, y and visibility, and encodes the child text and pictogram nodes into bytes with
 * encodeText. It then reads font and colour properties from the style and maps size, family, and
 * style with weight onto the object through three private helpers. Each group of steps has its own
 * try block, so an invalid attribute is reported to the environment and the remaining steps still
 * run on defaults. Pictograms go into the byte data as two raw bytes, and needsSpace decides where
 * single spaces are inserted between nodes.
 */
package unnamed;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code>TextElement</code> represents <text> element. It
 * checks SVG attributes translates them into corresponding PME
 * attributes and packs into the <code>TextObject</code>.
 *
 */

public abstract class TextElement extends PMEElement
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/converter/svgtopme/TextElement.java#1 $";

	/**
     * Placeholder value to indicate that the font-size attribute has
     * not been set yet.
     */
    private static final int UNSET_SIZE = Integer.MIN_VALUE;

	/** Static variables to hold the family names allowed. */
    private static final String SYSTEM_FAMILY = "system";
    private static final String PROPORTIONAL_FAMILY = "proportional";
    private static final String MONOSPACE_FAMILY = "monospace";

	/** Static variables to hold the font style names allowed. */
    private static final String ITALIC_STYLE = "italic";
    private static final String NORMAL_STYLE = "normal";
    private static final String OBLIQUE_STYLE = "oblique";

    /** Static variables to hold the weight values. */
    private static final String WEIGHT_100 = "100";
    /**
     * The numeric weights 100 to 500 count as normal and 500 to 900 as bold, so 500 belongs to
     * both sets.
     */
    private static final String WEIGHT_200 = "200";
    private static final String WEIGHT_300 = "300";
    private static final String WEIGHT_400 = "400";
    private static final String WEIGHT_500 = "500";
    private static final String WEIGHT_600 = "600";
    private static final String WEIGHT_700 = "700";
    private static final String WEIGHT_800 = "800";
    private static final String WEIGHT_900 = "900";


    /**
     * Keyword weights: bold and bolder count as bold, while lighter and normal count as normal.
     * Matching is case-sensitive.
     */
    private static final String BOLD_WEIGHT = "bold";
    private static final String BOLDER_WEIGHT = "bolder";
    private static final String LIGHTER_WEIGHT = "lighter";
    private static final String NORMAL_WEIGHT = "normal";

	/**
     * Constructs a <code>TextObject</code>
     * out of the data given in the SVG <B>text</B> element.
     * It decodes position, visibility, text and style data
     * using the context given.
     *
     * @param element an xml <B>text</B> element.
     * @param context the context of the xml in which the content resides.
     */
    public TextElement( Element element, Environment context )
    {
        super( element, context );

		// The element is reported as found before any parsing, so it is logged even if every
		// attribute later fails.
		ElementFoundEvent efe = new ElementFoundEvent( "text", getId() );
		getContext().reportInfo( efe );

        // Defaults used when an attribute is absent or invalid: position 0,0, visible, and full
        // opacity.
        int x = 0;
        int y = 0;
        boolean visible = true;

        float fillOpacity = 1f;
        float strokeOpacity = 1f;
        float opacity = 1f;

		// x, y and visibility share one try block, so if x is invalid, y and visibility keep their
		// defaults too.
		try
		{
            // get position values
            x = BaseAttributes.getIntAttribute( element, "x", 0 );
            y = BaseAttributes.getIntAttribute( element, "y", 0 );

			visible = SVGAttributes.isVisible( element );
        }
        catch( InvalidAttributeException e )
        {
            getContext().reportInvalidAttributeError( "text", getId(), e );
		}

        // Encoding does not depend on the style, so it runs outside both try blocks; encodeText
        // reports its own encoding errors.
        byte[] data = encodeText( element, context );

        // take data from the style if it is there
        Color color = null;
        // Fill starts black so that the colour decision below still has a value if style parsing
        // throws before getFill runs.
        Color fill = Color.black;

        // default font face and style
        int fontSize = UNSET_SIZE;
        // A null family, style or weight means the style gave no value; the helpers below then
        // leave the font defaults or take the plain path.
        String fontFamily = null;
        String fontStyle = null;
        String fontWeight = null;

        try
        {
            StyleAttributes sa = new StyleAttributes( element,
                                                      context.
                                                      getSupportedFeatures(),
                                                      context.
                                                      getRequiredFeatures()
                                                      );

            fontFamily = sa.getFontFamily();
            fontSize = sa.getFontSize();
            fontStyle = sa.getFontStyle();
            fontWeight = sa.getFontWeight();

            // A null stroke from the style is the signal used below to fall back to the fill
            // colour.
            color = sa.getStroke();
            fill = sa.getFill();

            fillOpacity = sa.getFillOpacity();
            strokeOpacity = sa.getStrokeOpacity();
            opacity = sa.getOpacity();

            if( sa.hasStyle() )
            {
                getContext().reportStyleProperties( "text", getId(), sa );
            }
        }
        catch( InvalidAttributeException e )
        {
            getContext().reportInvalidAttributeError( "text", getId(), e );
        }

        // make a decision about the color to use

        if ( color == null )
        {
            // The stroke colour falls back to the fill, then to black. For example, a style giving
            // only a red fill yields red for both.
            color = fill;

            if ( color == null )
            {
                color = Color.black;
            }
        }

        // The TextObject constructor applies its own font defaults first, so a helper below that
        // throws or skips leaves those defaults in place.
        TextObject to = new TextObject( data, x, y, color, fill,
                                        fillOpacity, strokeOpacity, opacity );

        // The three helpers share one try block. If setFontSize throws for a size below one,
        // family and style are never applied, and the object keeps its constructor defaults for
        // those font fields.
        try
        {
            // determine size value

            setFontSize( to, fontSize );

            // determine font face
            setFontFamily( to, fontFamily, element, context );

            // determine style and weight
            setFontStyleAndWeight( to, fontStyle, fontWeight );

        }
        catch ( InvalidAttributeException e )
        {
            getContext().reportInvalidAttributeError( "text", getId(), e );
        }

        // modelObject is assigned only after all font setup is done, and visibility is applied
        // last.
        modelObject = to;
        modelObject.setVisible( visible );
    }

    /**
     * Delegates straight to the base merge; text adds no merge logic of its own.
     */
    public void mergeModelObject( PMEElement pe )
    {
        super.mergeModelObject( pe );
    }

    /**
     * Prepares the data for a TextObject so that it can be used as
     * the data parameter of the TextObject() constructor.
     * Collapses white space, encodes text in the output encoding
     * and writes pictograms as two bytes.
     *
     * @param node a DOM element. <B>text</B>
     * @param context the context of the xml in which the content resides.
     */
    public byte[] encodeText( Node node, Environment context )
    {
        // Walks only the direct children of the node. Text nodes and elements named pict
        // contribute, and every other child is skipped. Each contributing node has its white space
        // runs collapsed to single spaces, and a node holding only white space writes nothing and
        // does not become lastNode. Example: the children "Hi ", pict "12" and "there" give the
        // bytes of "Hi", a space, 0x00 0x0C, then "there".
        ByteArrayOutputStream bout = null;

        if ( node.getChildNodes() != null )
        {
            bout = new ByteArrayOutputStream();
            NodeList children = node.getChildNodes();
            int length = children.getLength();
            Node lastNode = null;
            int i = 0;

            while ( i < length )
            {
                Node currentNode = children.item( i );
                if (
                    currentNode.getNodeType() == Node.TEXT_NODE ||
                    isPict(currentNode)
                    )
                {
                    String value = null;
                    String origin = null;

                    if (isPict(currentNode))
                        origin = getNodeText(currentNode);
                    else
                        origin = currentNode.getNodeValue();

                    // remove excess white space
                    StringBuffer buffer = null;
                    // StringTokenizer splits on space, tab, newline, carriage return and form
                    // feed, and joining its tokens with single spaces performs the collapse.
                    StringTokenizer st = new StringTokenizer( origin );
                    while( st.hasMoreTokens() )
                    {
                        String token = st.nextToken();
                        if ( buffer == null )
                        {
                            buffer = new StringBuffer( token.trim() );
                        }
                        else
                        {
                            buffer.append( " " );
                            buffer.append( token );
                        }
                    }

                    if( buffer != null )
                    {
                        value = buffer.toString();
                        // The space decision uses the raw, uncollapsed node values, so white space
                        // at a node's edge in the source decides whether a pictogram is separated
                        // from its neighbour.
                        if ( needsSpace( lastNode, currentNode ) )
                        {
                            // only one space requested.
                            bout.write( 32 );
                        }

                        if ( !isPict(currentNode ))
                        {
                            try
                            {
                                // Uses the environment's output encoding;
                                // OutputStream.write(byte[]) declares IOException, hence the
                                // second catch.
                                bout.write(
                                    value.getBytes(
                                        context.getOutputEncoding()
                                        )
                                    );
                            }
                            catch( UnsupportedEncodingException e )
                            {
                                // With an unsupported encoding, this node's text is dropped after
                                // the error is reported, while any space already written before it
                                // stays.
                                String encoding = context.getOutputEncoding().trim();
                                context.reportError(
                                    new ErrorEvent(
                                        encoding,
                                        "unsupported_encoding",
                                        new Object[]
                                        {
                                            encoding
                                        }
                                        )
                                    );
                            }
                            catch( IOException e )
                            {
                                throw new RuntimeException( e.getMessage() );
                            }
                        }
                        else
                        {
                            // special handle pictogram
                            int pictVal = new Integer( value );
                            // The pictogram text must be a decimal integer, or parsing throws
                            // NumberFormatException. Its low 16 bits are written high byte first,
                            // so 258 becomes 0x01 0x02 and higher bits are lost.
                            bout.write( 0xff & (pictVal >> 8) );
                            bout.write( (0xff & pictVal) );
                        }

                        // lastNode advances only for nodes that wrote something, so needsSpace
                        // always compares neighbours that actually produced output.
                        lastNode = currentNode;
                    }
                }

                i++;
            }

            try
            {
                // Closing a ByteArrayOutputStream keeps its contents, so toByteArray below still
                // returns everything written.
                bout.close();
            }
            catch( IOException e )
            {
                throw new RuntimeException();
            }
        }

        return bout.toByteArray();
    }

    /**
     * An absent size gives small with no warning. Sizes from 1 to 12 map to small, 13 and 14 to
     * medium, and anything above 14 to large, and every mapped size reports a warning naming the
     * new size. For example, 16 becomes large with a warning. A size below one throws instead,
     * leaving the TextObject's default size.
     */
    private void setFontSize( TextObject to, int fontSize ) throws InvalidAttributeException
    {
        String newSize = "small";
        if ( fontSize == UNSET_SIZE )
        {
            // default size
            to.setFontSizeValue( TextObject.FONT_SIZE_SMALL );
        }
        else
        {
            if ( fontSize < 1 )
            {
                // illegal size.
                throw new InvalidAttributeException(
                    "Font size less than one",
                    "font-size",
                    String.valueOf( fontSize )
                    );
            }
            else if ( fontSize <= 12 ) // small text
            {
                to.setFontSizeValue( TextObject.FONT_SIZE_SMALL );
                newSize = "small";
            }
            else if ( fontSize <= 14 )
            {
                // medium text
                to.setFontSizeValue( TextObject.FONT_SIZE_MEDIUM );
                newSize = "medium";
            }
            else
            {
                // large text
                to.setFontSizeValue( TextObject.FONT_SIZE_LARGE );
                newSize = "large";
            }

            // add error warning
            ErrorEvent err =
                new ErrorEvent(
                    "Text size of " + fontSize + " has been converted to "
                    + newSize,
                    "font_size_attribute",
                    new Object[] {
                        String.valueOf( fontSize ), "font-size", "text",
                        getId(), newSize
                        }
                    );
            getContext().reportWarning( err );
        }
    }

    /**
     * Matches the three supported family names ignoring case. Any other name only warns and leaves
     * the face set by the TextObject constructor, and a null family changes nothing without a
     * warning. The warning uses the element's raw id attribute.
     */
    private void setFontFamily(TextObject to, String fontFamily,
            Element element, Environment context )
    {
        if ( fontFamily != null )
        {
            if ( fontFamily.equalsIgnoreCase( SYSTEM_FAMILY ) )
            {
                // system font face
                to.setFontFace( TextObject.FONT_FACE_SYSTEM );
            }
            else if ( fontFamily.equalsIgnoreCase( PROPORTIONAL_FAMILY ) )
            {
                // proportional font face
                to.setFontFace( TextObject.FONT_FACE_PROPORTIONAL );
            }
            else if ( fontFamily.equalsIgnoreCase( MONOSPACE_FAMILY ) )
            {
                // monospace font face
                to.setFontFace( TextObject.FONT_FACE_MONOSPACE );
            }
            else
            {
                // add error warning
                ErrorEvent err =
                    new ErrorEvent(
                        "Unsupported Attribute: " + fontFamily,
                        "unsupported_attribute_value",
                        new Object[] {
                            fontFamily, "font-family", "text",
                            element.getAttribute( "id" )
                            }
                        );
                context.reportWarning( err );
            }
        }

    }

    /**
     * Style and weight are folded into one font-weight flag, and the separate style field is not
     * touched. A null or normal style with a normal weight changes nothing, and with a bold weight
     * sets bold. Italic or oblique gives italic or bold italic, and any other style or weight
     * throws. Example: oblique with 600 gives bold italic, while italic with 500 gives italic
     * because the normal test runs first.
     */
    private void setFontStyleAndWeight(TextObject to, String fontStyle,
            String fontWeight) throws InvalidAttributeException
    {
        if ( fontStyle != null && !fontStyle.equals( NORMAL_STYLE ) )
        {
            // determine style flag(s)
            if ( fontStyle.equals( ITALIC_STYLE ) ||
                    OBLIQUE_STYLE.equals( fontStyle ) )
            {
                // determine weight flag(s)
                if ( isNormalWeight( fontWeight ) )
                {
                    // italic only
                    to.setFontWeight( TextObject.FONT_FLAGS_ITALIC );
                }
                else if ( isBoldWeight( fontWeight ) )
                {
                    // bold and italic
                    to.setFontWeight( TextObject.FONT_FLAGS_BOLD_ITALIC );
                }
                else
                {
                    throw new InvalidAttributeException(
                        "Unrecognized font weight: " + fontWeight,
                        "font-weight", fontWeight
                        );
                }
            }
            else
            {
                throw new InvalidAttributeException(
                    "Unrecognized font style: " + fontStyle,
                    "font-style", fontStyle
                    );
            }
        }
        else
        {
            // determine weight flag(s)
            if ( !isNormalWeight( fontWeight ) )
            {
                if ( isBoldWeight( fontWeight ) )
                {
                    // bold only
                    to.setFontWeight( TextObject.FONT_FLAGS_BOLD );
                }
                else
                {
                    throw new InvalidAttributeException(
                        "Unrecognized font weight: " + fontWeight,
                        "font-weight", fontWeight
                        );
                }
            }
        }

    }

    /**
     * Null is not bold. Matching is by exact string, so "Bold" is neither bold nor normal and
     * makes the caller throw.
     */
    private boolean isBoldWeight( String fontWeight )
    {
        if (fontWeight == null)
            return false;

        // return true for weight > NORMAL_WEIGHT
        boolean isBold = false;

        if( fontWeight.equals( BOLD_WEIGHT ) ||
                fontWeight.equals( BOLDER_WEIGHT ) ||
                fontWeight.equals( WEIGHT_500 ) ||
                fontWeight.equals( WEIGHT_600 ) ||
                fontWeight.equals( WEIGHT_700 ) ||
                fontWeight.equals( WEIGHT_800 ) ||
                fontWeight.equals( WEIGHT_900 ) )
        {
            isBold = true;
        }

        return isBold;
    }

    /**
     * Null counts as normal, which is how an absent weight takes the plain path.
     */
    private boolean isNormalWeight( String fontWeight )
    {
        // return true for weight <= NORMAL_WEIGHT
        boolean isNormal = false;

        if( fontWeight == null ||
                fontWeight.equals( NORMAL_WEIGHT ) ||
                fontWeight.equals( LIGHTER_WEIGHT ) ||
                fontWeight.equals( WEIGHT_100 ) ||
                fontWeight.equals( WEIGHT_200 ) ||
                fontWeight.equals( WEIGHT_300 ) ||
                fontWeight.equals( WEIGHT_400 ) ||
                fontWeight.equals( WEIGHT_500 ) )
        {
            isNormal = true;
        }

        return isNormal;
    }

    /**
     * Returns the value of the first direct text child only, or an empty string when there is
     * none; nested elements are not searched.
     */
    private String getNodeText(Node node)
    {
        String value = "";

        NodeList children = node.getChildNodes();
        int length = children.getLength();
        for (int i=0 ;i<length;i++)
            if (children.item(i).getNodeType() == Node.TEXT_NODE)
            {
                value = children.item(i).getNodeValue();
                break;
            }

        return (value);
    }

    /**
     * Matches the node name exactly and case-sensitively.
     */
    private boolean isPict(Node node)
    {
        return ("pict".equals(node.getNodeName()));
    }

    /**
     * No space is written before the first node that produces output. Between two text nodes a
     * space is always written. After a pictogram, the space is kept only if the next node's raw
     * text starts with white space; before a pictogram, only if the previous node's raw text ends
     * with it.
     */
    private boolean needsSpace( Node before, Node after )
    {
        boolean result = true;
        if ( before == null )
        {
            result = false;
        }
        else if ( isPict( before ) )
        {
            // grab the next character
            String text = null;
            if (isPict(after))
                text = getNodeText(after);
            else
                text = after.getNodeValue();
            if ( !Character.isWhitespace( text.charAt( 0 ))  )
            {
                result = false;
            }
        }
        else if ( isPict( after ) )
        {
            // grab the last character
            String text = null;
            if (isPict(before))
                text = getNodeText(before);
             else
                text = before.getNodeValue();

            if ( !Character.isWhitespace(
                text.charAt ( text.length() -1 ) )
                )
            {
                result = false;
            }
        }

        return result;
    }
}
