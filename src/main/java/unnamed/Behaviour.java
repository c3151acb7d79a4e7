/*
 * Shared base for SVG animation elements: the constructor captures the element's tag, numeric
 * element code, id and fill, and subclasses then call resolveKeyTimes and resolveRepeatCount to
 * turn the timing attributes into integer key times and a repeat count before createAnimation
 * builds a SequenceNode. Problems go to the Environment reporter and are replaced with fallbacks
 * rather than thrown.
 */
package unnamed;

import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * Base behaviour class.  Collects common code for all behaviours.
 */

public abstract class Behaviour {

    public static final String rcsid = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/converter/svgtopme/animation/Behaviour.java#1 $";

    public static final int    ADDITIVE_NONE = 0;

    public static final String FILL_FREEZE   = "freeze"; //$NON-NLS-1$
    public static final String FILL_REMOVE   = "remove"; //$NON-NLS-1$
    public static final String FILL_REPLACE  = "replace"; //$NON-NLS-1$
    public static final String ADDITIVE_SUM  = "sum"; //$NON-NLS-1$

    //error callback
    public Environment reporter;

    public Element element;

    public int     elementType;  // code for tagName
    public String  tagName;
    public String  id;
    public String  fill;

    public int   repeatCount = 0;
    public int[] keyTimes  = null;

    public static final float EPSILON = (float)1E-5;

    public Behaviour (Element  element,
                      Environment reporter)
    {
        this.element  = element;
        this.reporter = reporter;

        tagName   = element.getTagName();
        elementType = SvgElements.getElementCode( tagName );
        id        = BaseAttributes.getAttribute( element, "id" ); //$NON-NLS-1$  // OPTIONAL

        fill = BaseAttributes.getAttributeOrDefault( element, "fill",  null); //$NON-NLS-1$
    }

    public void resolveKeyTimes() {
        // True unless fill is "freeze" (case-insensitive); when true, an extra final key time one
        // unit past the last one is appended.
        boolean       freeze = true;
        boolean       invalid = true;
        int  duration;
        int  i;

        if ( fill != null && fill.toLowerCase().equals( FILL_FREEZE)) { //$NON-NLS-1$
            freeze = false;
        }

        invalid = false;

        try {
            duration = SVGAttributes.parseClockValueAttribute( element, "dur"); //$NON-NLS-1$
        }
        catch ( InvalidAttributeException e ) {
            reporter.reportInvalidAttributeError( tagName, id, e );
            duration = 1;
        }

        // A bad or non-positive dur is reported and replaced by 1, so the scaling below never
        // multiplies by zero.
        if ( duration <= 0 ) {
            reporter.reportInvalidAttributeValue( tagName, id, "dur", String.valueOf( duration )); //$NON-NLS-1$
            duration = 1;
        }

        String keyTimeStr = BaseAttributes.getAttributeOrDefault( element, "keyTimes", null); //$NON-NLS-1$

        // Without keyTimes the animation spans 0 to dur: a dur of 2000 gives {0, 2000, 2001}, or
        // {0, 2000} when fill is freeze.
        if ( keyTimeStr != null ) {
            StringTokenizer times = new StringTokenizer( keyTimeStr, ";" ); //$NON-NLS-1$
            // one extra slot for the end time unless the fill is "freeze"
            keyTimes = new int[ times.countTokens() + (freeze?1:0) ];
            float lastTime = -1, thisTime;

            // Each token is a fraction of dur, scaled and rounded: with dur 2000 and "0;0.5;1",
            // the slots get 0, 1000 and 2000. Out-of-order or out-of-range fractions and a last
            // fraction other than 1 only mark the list invalid; the value is still stored, and one
            // below 1 is nudged up by EPSILON. A non-numeric token throws NumberFormatException
            // out of this method.
            for ( i = 0; i < keyTimes.length - (freeze?1:0); i++ ) {
                thisTime = Float.parseFloat( times.nextToken() );
                if ( thisTime < lastTime || thisTime < 0 || thisTime > 1 ) {
                    invalid = true;
                    if ( thisTime < 1 )
                        thisTime += EPSILON;
                }
                if ( (i == keyTimes.length - (freeze?1:0) - 1 ) && thisTime != 1 )
                    invalid = true;
                keyTimes[i] = Math.round( thisTime* duration );
                lastTime = thisTime;
            }

            if ( keyTimes == null || keyTimes.length < 2 || keyTimes[0] != 0 )
                invalid = true;
            if (freeze)
                keyTimes[keyTimes.length-1] = Math.round( lastTime * duration ) + 1;

            if (invalid)
                reporter.reportInvalidAttributeValue( tagName, id, "keyTimes", keyTimeStr ); //$NON-NLS-1$
        }
        else
            if (freeze)
                keyTimes = new int[] { 0, duration, duration + 1 };
            else
                keyTimes = new int[] {0, duration};

        return;
    }

    public void resolveRepeatCount() {
        // Defaults to one play when repeatCount is absent or rejected; "indefinite" maps to 0, the
        // same value Loop uses for INFINITE_REPEAT.
        int repeat = 1;

        String repeatCountStr = BaseAttributes.getAttribute( element, "repeatCount" ); //$NON-NLS-1$
        if ( repeatCountStr != null ) {
            if ( repeatCountStr.equals( "indefinite")) { //$NON-NLS-1$
                repeat = 0;
            }
            else {
                try {
                    float repeatFloat = Float.parseFloat( repeatCountStr );
                    if ( repeatFloat < 0 )
                        throw new NumberFormatException( "Less than 0" ); //$NON-NLS-1$
                    // Non-integers are rounded, with a warning when off by more than EPSILON: 2.5
                    // becomes 3 and warns, while 2.000001 becomes 2 silently.
                    repeat = Math.round( repeatFloat );
                    if ( Math.abs( repeatFloat - repeat ) > EPSILON )
                    {
                        ErrorEvent warning = new ErrorEvent( "Unsupported float being rounded: " + repeatFloat , "warning_rounding", new Object[] {String.valueOf(repeatFloat), "repeatCount", tagName, id } ); //$NON-NLS-1$
                        reporter.reportWarning( warning );
                    }
                }
                catch (NumberFormatException e) {
                    reporter.reportInvalidAttributeValue( tagName, id, "repeatCount", repeatCountStr ); //$NON-NLS-1$
                }
            }
        }

        repeatCount = repeat;
    }

    //convert this behaviour into a SequenceNode
    public abstract SequenceNode createAnimation( Target target );

}
