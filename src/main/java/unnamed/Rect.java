package unnamed;

import java.awt.Color;

import org.w3c.dom.Element;

/**
* Processes SVG's rect element.
*/

public abstract class Rect extends PMEElement
{
    public static final String revision = "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/converter/svgtopme/Rect.java#1 $";

    /***
    * hasPath is true if this rect was translated into a path ("d" attribute)
    * instead of a RectShape.
    */
    public boolean hasPath = false;

    /**
     * Builds a RectShape. For rounded corners it instead writes a "d" path onto elem and sets
     * hasPath, leaving the model object to a subclass.
     */
    public Rect (Element elem, Environment context)
    {
        super (elem, context);

        // Every rect is reported as found before its attributes are checked.
        ElementFoundEvent e = new ElementFoundEvent ("rect", getId());
        getContext().reportInfo (e);

        int x = 0, y = 0, width = 0, height = 0;
        boolean visible = true;
        boolean antialiased = true;
        float fillOpacity = 1.0f;
        float strokeOpacity = 1.0f;
        float opacity = 1.0f;
        int strokeWidth = 1;
        String strokeLinecap = "";
        String strokeLinejoin = "";

        // An invalid attribute stops the remaining reads. Values read before it are kept, and the
        // rest keep the defaults above.
        try
        {
            x = BaseAttributes.getIntAttribute (elem, "x", 0);
            y = BaseAttributes.getIntAttribute (elem, "y", 0);
            width = BaseAttributes.getIntAttribute (elem, "width", 0);
            height = BaseAttributes.getIntAttribute (elem, "height", 0);
            visible = SVGAttributes.isVisible (elem);
            antialiased = SVGAttributes.isAntiAliased (elem);
        } 
        catch (InvalidAttributeException iae) 
        {
            getContext().reportInvalidAttributeError ("rect", getId(), iae); 
        } 

        //Width and height must not be negative.  (They can be 0, though.)
        if (width < 0)
        {
            getContext().reportInvalidAttributeValue ("rect", getId(), "width", width + "");
            width = 0;
        }

        if (height < 0) 
        {
            getContext().reportInvalidAttributeValue ("rect", getId(), "height", height + "");
            height = 0;
        }


        Color stroke = null;
        Color fill = Color.black;
        
        // If StyleAttributes cannot be built, fill stays black and stroke stays null, so the rect
        // is still drawn.
        try 
        {
            StyleAttributes sa = new StyleAttributes (elem, 
                                        context.getSupportedFeatures(), context.getRequiredFeatures());
            stroke = sa.getStroke();
            fill = sa.getFill();

            fillOpacity = sa.getFillOpacity();
            strokeOpacity = sa.getStrokeOpacity();
            opacity = sa.getOpacity();

            strokeWidth = sa.getStrokeWidth();
            strokeLinecap = sa.getStrokeLinecap();
            strokeLinejoin = sa.getStrokeLinejoin();

            if (sa.hasStyle()) 
            {
                getContext().reportStyleProperties ("rect", getId(), sa);
            }

        } 
        catch (InvalidAttributeException ile) 
        {
            getContext().reportInvalidAttributeError ("rect", getId(), ile); 
        }

        if (stroke == null && fill == null) 
        {
            // If both stroke and fill are null, report it and
            // default to black fill.
            ErrorEvent e1 = new ErrorEvent ("Stroke and fill cannot both be null.",
                            "invalid_attribute_missing_stroke_and_fill", new Object[] {"rect", getId()});
            fill = Color.black;
            getContext().reportError (e1);
        }

        /**
        * Now let's check for rounded corners.
        */

        int rx = 0;
        int ry = 0;

        //Set rx and ry to 0 if they aren't specified or if they have no value
        try
        {
            rx = BaseAttributes.getIntAttribute (elem, "rx", 0);
            ry = BaseAttributes.getIntAttribute (elem, "ry", 0);
        }
        catch (InvalidAttributeException e1)
        {
            // One invalid radius discards both, so the rect becomes square-cornered.
            rx = 0;
            ry = 0;
        }

        if (rx < 0)
        {
            getContext().reportInvalidAttributeValue ("rect", getId(), "rx", rx + "");
            rx = 0;
        }

        if (ry < 0)
        {
            getContext().reportInvalidAttributeValue ("rect", getId(), "ry", ry + "");
            ry = 0;
        }

        // Zero radii or a zero side gives a plain RectShape. Negative values were already clamped
        // to 0 above.
        if (rx == 0 && ry == 0)
        {
            //Set the x/y/height/width of the rect.
            this.modelObject = new RectShape (x, y, width, height, stroke, fill,
                visible, antialiased, fillOpacity, strokeOpacity, opacity);
        }
        //Rounded corners need a non-zero height & width
        else if (height == 0 || width == 0)
        {
             //Set the x/y/height/width of the rect.
            this.modelObject = new RectShape (x, y, width, height, stroke, fill,
                visible, antialiased, fillOpacity, strokeOpacity, opacity);
        }

        else
        {    
            //if rx == 0 then set to the value of ry
            //if ry == 0 then set to the value of rx
            //if rx > width/2 then rx = width/2
            //if ry > height/2 then ry = height/2
            //This will ensure that we have enough room

            if (rx == 0 && ry != 0)
                rx = ry;
            if (ry == 0 && rx != 0)
                ry = rx;      

            // Halving uses integer division: width 15 caps rx at 7.
            if (rx > width/2)
                rx = width/2;
            if (ry > height/2)
                ry = height/2;

            /*
                The rounded corners are expressed as a path ("d" attribute).
            */

            StringBuffer sb = new StringBuffer();
            // Ywidth holds an x coordinate and Xheight holds a y coordinate, despite their names.
            String Xrx= Integer.toString(x + rx);
            String Ywidth = Integer.toString(x + width - rx);
            String Xwidth = Integer.toString(x + width);
            String Yry = Integer.toString(y + ry);
            String Yheight = Integer.toString(y + height - ry);
            String Xheight = Integer.toString(y + height);

            // Clockwise outline with four quarter arcs. x=0, y=0, width=100, height=50, rx=ry=10
            // gives "M 10,0 H 90 A 10,10,0,0,1,100,10 V 40 ... H 10 ... V 10 ... 10,0".
            sb.append ("M ").append (Xrx).append (",").append (y)
                    .append (" H ").append (Ywidth)
                    .append (" A ").append (rx).append (",").append (ry).append (",0,0,1,")
                    .append (Xwidth).append (",").append (Yry)
                    .append (" V ").append (Yheight)
                    .append (" A ").append (rx).append (",").append (ry).append (",0,0,1,")
                    .append (Ywidth).append (",").append (Xheight)
                    .append (" H ").append (Xrx)
                    .append (" A ").append (rx).append (",").append (ry).append (",0,0,1,")
                    .append (x).append (",").append (Yheight)
                    .append (" V ").append (Yry)
                    .append (" A ").append (rx).append (",").append (ry).append (",0,0,1,")
                    .append (Xrx).append (",").append (y);
                        
            (elem).setAttribute ("d", sb.toString( ));
            // elem itself is modified, and modelObject is not set on this branch.
            hasPath = true;
        }

        // Both non-path branches create a RectShape, so the casts hold.
        if (!hasPath)
        {
            //Set the stroke width, caps & joins
            ((RectShape)modelObject).setStrokeWidth (strokeWidth);
            ((RectShape)modelObject).setStrokeLinecap (StrokeUtils.parseLineCap (strokeLinecap));
            ((RectShape)modelObject).setStrokeLinejoin (StrokeUtils.parseLineJoin (strokeLinejoin));
        }
    }

    public void mergeModelObject (PMEElement other)
    {
        super.mergeModelObject (other);
    }
}
