/*
 * Turns the values of one animation element into flat arrays for output and maps the animated
 * attribute name to an AnimationTarget code. The constructor does all the work: it stores the
 * element, sends it to the one converter that matches its concrete subtype, and then resolves the
 * target. For transforms, the target depends on the length of the converted array. Results are int
 * arrays: mostly truncated integers, 16.16 fixed point for transforms and key times, and 0 to 255
 * for opacities. Non-currentChild strings stay a String array, and every converter prepends zero
 * or null slots when the element auto-reverses.
 */
package unnamed;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * AnimationInterpolator - converts the values of an animation element
 * into arrays and resolves the animated target.
 */
public class AnimationInterpolator
{
    
    /** Animation element whose values are converted */
    public AnimateValues animation;
    
    /** Code of the resolved AnimationTarget */
    public int targetIndex = -1;
    
    /** Animated value  */
    public Object value;
    
    //*************************************************************
    //
    // Constructor
    //
    //*************************************************************
    
    /**
     * Constructor
     *
     * @param animation - Animation element
     * @param resolver resolver used to map currentChild values to indices
     */
    public AnimationInterpolator(AnimateValues animation, ValueResolver resolver)
    {
        // This must be set first, because convertValue, every converter and resolveTarget read
        // this field rather than a parameter.
        this.animation = animation;
        // Conversion must come before target resolution, because the transform branch of
        // resolveTarget divides the length of this converted array by the number of key times.
        value = convertValue(resolver);
        // Every code defined in AnimationTarget is between 0 and 41, and an unmapped name throws
        // here. So a constructed interpolator never keeps the initial -1.
        targetIndex = resolveTarget().getCode();
    }
    
    //*************************************************************
    //
    // Methods
    //
    //*************************************************************
    
    /**
     * Gets the target index of this interpolator
     * @return target index
     */
    public int getTargetIndex()
    {
        return targetIndex;
    }
    
    /**
     * Gets the interpolator flags if applicable
     * @return int interpolator flags
     */
    public int getInterpolatorFlags()
    {
        // Only the linear and discrete calc modes yield flags, 20 and 10 respectively. Any other
        // mode throws, so callers may ask for flags only on those two.
        if (animation.getCalcMode() == CalcMode.LINEAR)
            return 20;
        else if (animation.getCalcMode() == CalcMode.DISCRETE)
            return 10;
        else
        {
            throw new RuntimeException("Not supported interpolator type " + animation.getCalcMode());
        }
    }
    
    /**
     * Gets the animation value
     * @return Object animation value
     */
    public Object getValue()
    {
        // The type depends on the element: int[] from every converter except a StringAnimation
        // whose attribute is not currentChild, which yields String[].
        return value;
    }
    
    /**
     * Converts the animation values to an appropriate array for
     * the relevant AnimateGroup
     * @param resolver resolver used to map currentChild values to indices
     * @return Object animation array
     */
    private Object convertValue(ValueResolver resolver)
    {
        // The instanceof checks run in this order and the first match wins. An element of any
        // other type ends in IllegalArgumentException.
        if (animation instanceof NumberAnimation)
        {
            NumberAnimation numberAnimation = (NumberAnimation)animation;
            return convertNumberValues(numberAnimation, resolver);
        }
        else if (animation instanceof PathAnimation)
        {
            PathAnimation pathAnimation = (PathAnimation)animation;
            return convertPathValues(pathAnimation, resolver);
        }
        else if (animation instanceof BooleanAnimation)
        {
            BooleanAnimation booleanAnimation = (BooleanAnimation)animation;
            return convertBooleanValues(booleanAnimation, resolver);
        }
        else if (animation instanceof EnumAnimation)
        {
            EnumAnimation enumAnimation = (EnumAnimation)animation;
            return convertEnumValues(enumAnimation, resolver);
        }
        else if (animation instanceof ColorAnimation)
        {
            ColorAnimation colorAnimation = (ColorAnimation)animation;
            return convertColorValues(colorAnimation, resolver);
        }
        else if (animation instanceof StringAnimation)
        {
            StringAnimation stringAnimation = (StringAnimation)animation;
            return convertStringValues(stringAnimation, resolver);
        }
        else
        {
            throw new IllegalArgumentException("Unknown Object : " + animation.getClass().getName());
        }
    }
    
    /**
     * Converter for EnumAnimations.
     * @param enumAnimation
     */
    private Object convertEnumValues(EnumAnimation enumAnimation, ValueResolver resolver)
    {
        // Each entry is read through toString, so any object whose text matches an accepted
        // keyword works.
        Object[] enumValueArray = enumAnimation.getValueArray();
        int[] intArray = new int[enumValueArray.length];
        String attributeName = enumAnimation.getAttributeName();
        
        for(int i = 0; i < intArray.length; i++)
        {
            // A null entry is parsed as the keyword none. Font-weight and font-style accept no
            // none, so a null entry for those attributes throws IllegalArgumentException.
            if(enumValueArray[i] != null)
                intArray[i] = parseEnumValue(attributeName, enumValueArray[i].toString());
            else
                intArray[i] = parseEnumValue(attributeName, "none");
        }
        
        // Add proxy values if auto reverse animation
        if (enumAnimation.isAutoReverse())
        {
            // The copy starts at index 1, leaving a leading 0 slot. For example, stroke-linecap
            // values butt, round become [16, 32] and then [0, 16, 32].
            int[] tempArray = new int[intArray.length + 1];
            System.arraycopy(intArray, 0, tempArray, 1, intArray.length);
            intArray = tempArray;
        }
        return intArray;
    }
    
    
    /**
     * Convert a string attribute value to its enumerated int value.
     */
    private int parseEnumValue(String attributeName, String attributeValue)
    {
        
        // Attribute names and values are matched ignoring case here, unlike resolveTarget, which
        // matches names exactly.
        if(attributeName.equalsIgnoreCase("stroke-linecap"))
        {
            if(attributeValue.equalsIgnoreCase("butt"))
            {
                return 16;
            }
            else if(attributeValue.equalsIgnoreCase("round"))
            {
                return 32;
            }
            else if(attributeValue.equalsIgnoreCase("square"))
            {
                return 48;
            }
            else if(attributeValue.equalsIgnoreCase("none"))
            {
                // none gives -1 for linecap, linejoin and the rendering hints, but 1 for
                // text-decoration.
                return -1;
            }
            else
            {
                throw new IllegalArgumentException("Unsupported string value for stroke-linecap: " + attributeValue);
            }
        }
        else if(attributeName.equalsIgnoreCase("stroke-linejoin"))
        {
            if(attributeValue.equalsIgnoreCase("bevel"))
            {
                return 3;
            }
            else if(attributeValue.equalsIgnoreCase("miter"))
            {
                return 1;
            }
            else if(attributeValue.equalsIgnoreCase("round"))
            {
                return 2;
            }
            else if(attributeValue.equalsIgnoreCase("none"))
            {
                return -1;
            }
            else
            {
                throw new IllegalArgumentException("Unsupported string value for stroke-linejoin: " + attributeValue);
            }
        }
        else if(attributeName.equalsIgnoreCase("text-decoration"))
        {
            if(attributeValue.equalsIgnoreCase("underline"))
            {
                return 2;
            }
            else if(attributeValue.equalsIgnoreCase("line-through"))
            {
                return 5;
            }
            else if(attributeValue.equalsIgnoreCase("none"))
            {
                return 1;
            }
            else
            {
                throw new IllegalArgumentException("Unsupported string value for text-decoration: " + attributeValue);
            }
        }
        else if(attributeName.equalsIgnoreCase("font-weight"))
        {
            // Each value is compared with the toString of a FontWeight constant, so the accepted
            // spelling is whatever that constant prints.
            if(attributeValue.equalsIgnoreCase(FontWeight.WEIGHT_100.toString()))
            {
                return 100;
            }
            else if(attributeValue.equalsIgnoreCase(FontWeight.WEIGHT_200.toString()))
            {
                return 200;
            }
            else if(attributeValue.equalsIgnoreCase(FontWeight.WEIGHT_300.toString()))
            {
                return 300;
            }
            else if(attributeValue.equalsIgnoreCase(FontWeight.WEIGHT_400.toString()))
            {
                return 400;
            }
            else if(attributeValue.equalsIgnoreCase(FontWeight.WEIGHT_500.toString()))
            {
                return 500;
            }
            else if(attributeValue.equalsIgnoreCase(FontWeight.WEIGHT_600.toString()))
            {
                return 600;
            }
            else if(attributeValue.equalsIgnoreCase(FontWeight.WEIGHT_700.toString()))
            {
                return 700;
            }
            else if(attributeValue.equalsIgnoreCase(FontWeight.WEIGHT_800.toString()))
            {
                return 800;
            }
            else if(attributeValue.equalsIgnoreCase(FontWeight.WEIGHT_900.toString()))
            {
                return 900;
            }
            else if(attributeValue.equalsIgnoreCase(FontWeight.BOLD.toString()))
            {
                // Keyword weights map to fixed numbers with no reference to any inherited weight:
                // bold 700, bolder 900, normal 400, lighter 100.
                return  700;
            }
            else if(attributeValue.equalsIgnoreCase(FontWeight.BOLDER.toString()))
            {
                return  900;
            }
            else if(attributeValue.equalsIgnoreCase(FontWeight.NORMAL.toString()))
            {
                return 400;
            }
            else if(attributeValue.equalsIgnoreCase(FontWeight.LIGHTER.toString()))
            {
                return 100;
            }
            else
            {
                throw new IllegalArgumentException("Unsupported string value for font-weight: " + attributeValue);
            }
        }
        else if(attributeName.equalsIgnoreCase("font-style"))
        {
            if(attributeValue.equalsIgnoreCase(FontStyle.NORMAL.toString()))
            {
                return 1;
            }
            else if(attributeValue.equalsIgnoreCase(FontStyle.ITALIC.toString()))
            {
                return 2;
            }
            else if(attributeValue.equalsIgnoreCase(FontStyle.OBLIQUE.toString()))
            {
                return 3;
            }
            else
            {
                throw new IllegalArgumentException("Unsupported string value for font-style: " + attributeValue);
            }
        }
        else if(attributeName.equalsIgnoreCase("text-rendering")
                || attributeName.equalsIgnoreCase("shape-rendering")
                || attributeName.equalsIgnoreCase("image-rendering"))
        {
            // The three rendering attributes share one table, in which optimizeLegibility,
            // optimizeQuality and crispEdges all give 3.
            if(attributeValue.equalsIgnoreCase("auto"))
            {
                return 0;
            }
            else if(attributeValue.equalsIgnoreCase("geometricPrecision"))
            {
                return 2;
            }
            else if(attributeValue.equalsIgnoreCase("optimizeSpeed"))
            {
                return 1;
            }
            else if(attributeValue.equalsIgnoreCase("none"))
            {
                return -1;
            }
            else if(attributeValue.equalsIgnoreCase("optimizeLegibility"))
            {
                // Mapped to the optimizeQuality value.
                return 3;
            }
            else if(attributeValue.equalsIgnoreCase("optimizeQuality"))
            {
                return 3;
            }
            else if(attributeValue.equalsIgnoreCase("crispEdges"))
            {
                // Mapped to the optimizeQuality value.
                return 3;
            }
            else
            {
                throw new IllegalArgumentException("Unsupported rendering hint " + attributeValue);
            }
        }
        else if(attributeName.equalsIgnoreCase("preserveAspectRatio"))
        {
            // The first token sets the alignment bits, and an optional second token adds 128 for
            // slice. For example, xMidYMid slice gives 10 | 128 = 138, while xMinYMax alone gives
            // 7. An align of none returns 0 at once, ignoring any second token.
            int value = 0;
            StringTokenizer tokenizer = new StringTokenizer(attributeValue, " ");
            // A value with no tokens makes this throw NoSuchElementException, which is not caught
            // here.
            String aspectString = tokenizer.nextToken();
            
            if (aspectString.equalsIgnoreCase("xMinYMin"))
            {
                value = value | 5;
            }
            else if (aspectString.equalsIgnoreCase("xMinYMid"))
            {
                value = value | 6;
            }
            else if (aspectString.equalsIgnoreCase("xMinYMax"))
            {
                value = value | 7;
            }
            else if (aspectString.equalsIgnoreCase("xMidYMin"))
            {
                value = value | 9;
            }
            else if (aspectString.equalsIgnoreCase("xMidYMid"))
            {
                value = value | 10;
            }
            else if (aspectString.equalsIgnoreCase("xMidYMax"))
            {
                value = value | 11;
            }
            else if (aspectString.equalsIgnoreCase("xMaxYMin"))
            {
                value = value | 13;
            }
            else if (aspectString.equalsIgnoreCase("xMaxYMid"))
            {
                value = value | 14;
            }
            else if (aspectString.equalsIgnoreCase("xMaxYMax"))
            {
                value = value | 15;
            }
            else if (aspectString.equalsIgnoreCase("none"))
            {
                //no preserve aspect ratio
                return 0;
            }
            else
            {
                throw new IllegalArgumentException("Unsupported preserve aspect ratio align: " + aspectString);
            }
            
            try
            {
                // With only one token this throws, and the catch treats the value as meet. Any
                // second token other than slice, compared ignoring case, also leaves the value
                // unchanged.
                String meetOrSlice = tokenizer.nextToken();
                if (meetOrSlice.equalsIgnoreCase("slice"))
                {
                    value = value | 128;
                }
                else
                { // "meet" is the default value
                    value = value | 0;
                }
            }
            catch (Exception e1)
            {
                value = value | 0;
            }
            return value;
        }
        else
        {
            throw new IllegalArgumentException("Unsupported String animation attributeName: " + attributeName);
        }
    }
    
    /**
     * Converter for ColorAnimations.
     * @param colorAnimation
     */
    private Object convertColorValues(ColorAnimation colorAnimation, ValueResolver resolver)
    {
        // There are three slots per value, in red, green, blue order, and the iterator must yield
        // exactly getValueCount entries. For example, red then none gives [255, 0, 0, -1, -1, -1].
        int[] intArray = new int[animation.getValueCount()*3];
        int count = 0;
        Iterator valueIterator = animation.valueIterator();
        while (valueIterator.hasNext())
        {
            Color color = (Color)valueIterator.next();
            if(color != null)
            {
                intArray[count++] = color.getRed();
                intArray[count++] = color.getGreen();
                intArray[count++] = color.getBlue();
            }
            else // none value
            {
                // A null colour is written as three -1 entries, so it keeps the same width as a
                // real colour and later values stay aligned.
                intArray[count++] = -1;
                intArray[count++] = -1;
                intArray[count++] = -1;
                
            }
        }
        
        // Add proxy values if auto reverse animation
        if (colorAnimation.isAutoReverse())
        {
            // This prepends one zero triple, so the real colours start at index 3.
            int[] tempArray = new int[intArray.length + 3];
            System.arraycopy(intArray,0,tempArray,3,intArray.length);
            intArray = tempArray;
        }
        return intArray;
    }
    
    /**
     * Converter for PathAnimations.
     * @param pathAnimation
     * @param resolver
     */
    private Object convertPathValues(PathAnimation pathAnimation, ValueResolver resolver)
    {
        
        // Extract all the transform values from the Animation element
        // Each transform could have a different size
        double[][] doubleArray = new double[pathAnimation.getValueCount()][];
        
        Iterator valueIterator = pathAnimation.valueIterator();
        int largestSize = 0;
        int count = 0;
        // Each Transform may carry a different number of doubles, so the rows are kept ragged
        // first while the widest row length is recorded.
        while (valueIterator.hasNext())
        {
            Transform transform = (Transform)valueIterator.next();
            List values = transform.getValues();
            doubleArray[count] = new double[values.size()];
            
            // keep track of the largest size
            if (largestSize < values.size())
                largestSize = values.size();
            
            // store the transform values in the appropriate array element
            for (int i = 0; i < values.size(); i++)
            {
                // Elements of the Transform's value list must be Double, or this cast throws
                // ClassCastException.
                doubleArray[count][i] = ((Double)values.get(i)).doubleValue();
            }
            count++;
        }
        
        // flatten out the values to a 1D array
        double[] transArray = new double[doubleArray.length * largestSize];
        int currentSize = 0;
        
        // for each animation values, put it in the new array and fill in
        // the remaining elements with 0.
        for (int i = 0; i < doubleArray.length; i++)
        {
            // Every row is padded with zeros to largestSize, giving a fixed stride per value. For
            // example, rows [10] and [10, 20] flatten to [10, 0, 10, 20].
            for (int j = 0; j < largestSize; j++)
            {
                if (j < doubleArray[i].length)
                    transArray[currentSize++] = doubleArray[i][j];
                else
                    transArray[currentSize++] = 0;
            }
        }
        
        // Add proxy values if auto reverse animation
        if (pathAnimation.isAutoReverse())
        {
            // One row of largestSize zeros is prepended, so the stride stays intact.
            int extra = largestSize;
            double[] tempArray = new double[transArray.length + extra];
            System.arraycopy(transArray, 0, tempArray, extra, transArray.length);
            transArray = tempArray;
        }
        
        // Convert to int array in 16.16 fixed point
        int fixedPoint = 16;
        int[] intArray = new int[transArray.length];
        for (int i = 0; i < transArray.length; i++)
        {
            // Multiplying by 65536 and casting truncates toward zero: 1.5 becomes 98304 and 0.3
            // becomes 19660. Values of 32768 or more saturate at Integer.MAX_VALUE.
            int intValue = (int)(transArray[i] * (1 << fixedPoint));
            intArray[i] = intValue;
        }
        
        return intArray;
    }
    
    /**
     * Converter for BooleanAnimations.
     * @param booleanAnimation
     */
    private Object convertBooleanValues(BooleanAnimation booleanAnimation, ValueResolver resolver)
    {
        // This writes one int per value, true as 1 and false as 0. Every entry must be a non-null
        // Boolean, because unboxing null throws NullPointerException.
        int[] intArray = new int[booleanAnimation.getValueCount()];
        Iterator valueIterator = booleanAnimation.valueIterator();
        int count = 0;
        while (valueIterator.hasNext())
        {
            Boolean booleanValue = (Boolean)valueIterator.next();
            intArray[count++] = booleanValue.booleanValue() ? 1 : 0;
        }
        
        // Add proxy values if auto reverse animation
        if (booleanAnimation.isAutoReverse())
        {
            // This adds a single leading 0 slot, so [1, 0] becomes [0, 1, 0].
            int extra = 1;
            int[] tempArray = new int[intArray.length + extra];
            System.arraycopy(intArray, 0, tempArray, extra, intArray.length);
            intArray = tempArray;
        }
        
        return intArray;
    }
    
    /**
     * Converter for StringAnimations to Object Arrays
     * @param stringAnimation
     * @param resolver resolver used to map currentChild values to indices
     * @return Object int array for currentChild, otherwise an array of Strings
     */
    private Object convertStringValues(StringAnimation stringAnimation, ValueResolver resolver)
    {
        Object objectArray;
        
        // The test is case-sensitive: only the exact name currentChild produces an int array, and
        // any other attribute keeps its strings.
        if (stringAnimation.getAttributeName().equals("currentChild"))
        {
            Object[] stringArray = (Object[])stringAnimation.getValueArray();
            int[] intArray = new int[stringArray.length];
            for (int i = 0; i < stringArray.length; i++)
            {
                // A null value maps to index 0 without a lookup. Other keys get whatever index the
                // resolver reports for them.
                intArray[i] = stringArray[i] == null ? 0 : resolver.indexOfKey((String)stringArray[i]);
            }
            
            // Add proxy values if auto reverse animation
            if (stringAnimation.isAutoReverse())
            {
                // The prepended slot is 0, the same number a null key maps to.
                int[] tempArray = new int[intArray.length + 1];
                System.arraycopy(intArray, 0, tempArray, 1, intArray.length);
                intArray = tempArray;
            }
            objectArray = intArray;
        }
        else
        {
            Object[] tempArray = stringAnimation.getValueArray();
            String[] stringArray = new String[tempArray.length];
            for (int i = 0; i < stringArray.length; i++)
            {
                // Each element must be a String or null, else this throws ClassCastException.
                stringArray[i] = (String)tempArray[i];
            }
            
            // Add proxy values if auto reverse animation
            if (stringAnimation.isAutoReverse())
            {
                // The prepended leading slot is left null.
                String[] tempArray2 = new String[stringArray.length + 1];
                System.arraycopy(stringArray, 0, tempArray2, 1, stringArray.length);
                stringArray = tempArray2;
            }
            
            objectArray = stringArray;
        }
        
        return objectArray;
    }
    
    /**
     * Converter for NumberAnimations.
     * @param numberAnimationelement
     * @param resolver
     */
    private Object convertNumberValues(NumberAnimation numberAnimationelement, ValueResolver resolver)
    {
        // The array is sized from the same element's value count, and each iterated value must be
        // a non-null Double.
        double[] animationArray = new double[animation.getValueCount()];
        Iterator valueIterator = numberAnimationelement.valueIterator();
        String attributeName = numberAnimationelement.getAttributeName();
        int count = 0;
        while (valueIterator.hasNext())
        {
            Double value = (Double)valueIterator.next();
            animationArray[count++] = value.doubleValue();
        }
        
        int targetIndex = getTargetIndex();
        int extra = 1;
        
        // Add proxy values if auto reverse animation
        if (numberAnimationelement.isAutoReverse())
        {
            // viewBox has 4 values
            if (attributeName.equals("viewBox"))
            {
                extra = 4;
            }
            
            // The prepend width is 1 for every attribute except viewBox, where four zeros keep
            // each box aligned to a multiple of four.
            double[] tempArray = new double[animationArray.length + extra];
            System.arraycopy(animationArray, 0, tempArray, extra, animationArray.length);
            animationArray = tempArray;
        }
        
        // The length already includes the auto-reverse slots, so those leading zeros are converted
        // too and stay 0.
        int[] intArray = new int[animationArray.length];
        
        // Opacity values needs to be in the range 0 to 255
        if (attributeName.equals("opacity") ||
                attributeName.equals("fill-opacity") ||
                attributeName.equals("stroke-opacity"))
        {
            for(int i = 0; i < animationArray.length; i++)
            {
                // Values are scaled by 255 and truncated: 0.5 gives 127 and 1.0 gives 255.
                intArray[i] = (int)(animationArray[i] * 255);
            }
        }
        else
        {
            for(int i = 0; i < animationArray.length; i++)
            {
                // Other numbers are truncated toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
                intArray[i] = (int)animationArray[i];
            }
        }
        
        return intArray;
    }
    
    /**
     * Returns a list of key times for this animation. Key times define when different values apply.
     * The duration is broken into segments that correspond to the values in the valueArray.
     * @return int[] key times for this animation.
     */
    public int[] getKeyTimes()
    {
        // Returns null when the element has no times. Otherwise each fraction becomes 16.16 fixed
        // point: 0.25 gives 16384 and 1.0 gives 65536.
        double[] tempKeyTimes = animation.getTimes();
        int[] keyTimes = null;
        if (tempKeyTimes != null)
        {
            // A times array with fewer than two entries is rejected with a RuntimeException.
            if (tempKeyTimes.length < 2)
                throw new RuntimeException("Invalid KeyTimes array");
            
            keyTimes = new int[tempKeyTimes.length];
            for (int i = 0; i < keyTimes.length; i++)
            {
                keyTimes[i] = (int)(tempKeyTimes[i] * (1 << 16));
            }
        }
        return keyTimes;
    }
    
    /**
     * Return the target attribute to be animated
     */
    private AnimationTarget resolveTarget()
    {
        AnimationTarget target = null;
        // Names are matched exactly and case-sensitively, with x and cx both giving X and y and cy
        // both giving Y.
        String attributeName = animation.getAttributeName();
        
        if (attributeName.equals("r"))
            target = AnimationTarget.R;
        else if (attributeName.equals("width"))
            target = AnimationTarget.WIDTH;
        else if (attributeName.equals("rx"))
            target = AnimationTarget.RX;
        else if (attributeName.equals("height"))
            target = AnimationTarget.HEIGHT;
        else if (attributeName.equals("ry"))
            target = AnimationTarget.RY;
        else if (attributeName.equals("x") || attributeName.equals("cx"))
            target = AnimationTarget.X;
        else if (attributeName.equals("y") || attributeName.equals("cy"))
            target = AnimationTarget.Y;
        else if (attributeName.equals("currentChild"))
            target = AnimationTarget.CURRENT_CHILD;
        else if (attributeName.equals("fill-opacity"))
            target = AnimationTarget.FILL_OPACITY;
        else if (attributeName.equals("stroke-opacity"))
            target = AnimationTarget.STROKE_OPACITY;
        else if (attributeName.equals("opacity"))
            target = AnimationTarget.OPACITY;
        else if (attributeName.equals("visibility"))
            target = AnimationTarget.VISIBILITY;
        else if (attributeName.equals("stroke"))
            target = AnimationTarget.STROKE;
        else if (attributeName.equals("fill"))
            target = AnimationTarget.FILL;
        else if (attributeName.equals("stroke-width"))
            target = AnimationTarget.STROKE_WIDTH;
        else if (attributeName.equals("text-rendering"))
            target = AnimationTarget.TEXT_RENDERING;
        else if (attributeName.equals("shape-rendering"))
            target = AnimationTarget.SHAPE_RENDERING;
        else if (attributeName.equals("image-rendering"))
            target = AnimationTarget.IMAGE_RENDERING;
        else if (attributeName.equals("preserveAspectRatio"))
            target = AnimationTarget.PRESERVE_ASPECT_RATIO;
        else if (attributeName.equals("viewBox"))
            target = AnimationTarget.VIEW_BOX;
        else if (attributeName.equals("font-family"))
            target = AnimationTarget.FONT_FAMILY;
        else if (attributeName.equals("font-size"))
            target = AnimationTarget.FONT_SIZE;
        else if (attributeName.equals("font-style"))
            target = AnimationTarget.FONT_STYLE;
        else if (attributeName.equals("font-weight"))
            target = AnimationTarget.FONT_WEIGHT;
        else if (attributeName.equals("stroke-linecap"))
            target = AnimationTarget.STROKE_LINECAP;
        else if (attributeName.equals("stroke-linejoin"))
            target = AnimationTarget.STROKE_LINEJOIN;
        else if (attributeName.equals("text-decoration"))
            target = AnimationTarget.TEXT_DECORATION;
        else if (attributeName.equals("transform"))
        {
            // A transform animation must be a PathAnimation, and its type string picks the
            // transform family.
            String type = ((PathAnimation)animation).getType();
            
            int valuesLength = 0;
            // The key-time count drives the per-value split below, so getTimes must be non-null
            // for a transform.
            valuesLength = animation.getTimes().length;
            int quantity = 1;
            // convertValue has already set value, and for a PathAnimation it is an int[]. So
            // quantity is its full length, including any auto-reverse padding.
            if (value instanceof int[])
            {
                quantity = ((int[])value).length;
            }
            
            // number of values per key time
            int id = divide(animation, valuesLength, quantity);
            
            
            // id is the converted array length divided by the key-time count, truncated. For
            // example, a length-6 array over three key times gives 2, which selects TRANSLATE_Y
            // for translate. Any id without a case leaves target null.
            if(type.equals("translate"))
            {
                switch(id)
                {
                case 1:
                    target = AnimationTarget.TRANSLATE_X;
                    break;
                case 2:
                    target =  AnimationTarget.TRANSLATE_Y;
                    break;
                }
            }
            else if(type.equals("scale"))
            {
                switch(id)
                {
                case 1:
                    target = AnimationTarget.SCALE_X;
                    break;
                case 2:
                    target = AnimationTarget.SCALE_Y;
                    break;
                }
            }
            else if(type.equals("skewX"))
                target = AnimationTarget.SKEW_X;
            else if(type.equals("skewY"))
                target = AnimationTarget.SKEW_Y;
            else if(type.equals("rotate"))
            {
                // Here 1 maps to ROTATE_ANGLE and 3 to ROTATE_CENTER; any other count, such as 2,
                // leaves target null.
                switch(id)
                {
                case 1:
                    target = AnimationTarget.ROTATE_ANGLE;
                    break;
                    
                case 3:
                    target = AnimationTarget.ROTATE_CENTER;
                    break;
                }
            }
        }
        // This is reached with null for unknown names and for transform types or per-value counts
        // that have no mapping.
        if(target == null)
            throw new RuntimeException("Interpolator target is not supported by the PMEOutputStream: " + attributeName);
        return target;
    }
    
    /**
     * Divides denominator by quantity; the animation is not used.
     * @param values
     * @param quantity
     * @param denominator
     * @return denominator divided by quantity
     */
    private int divide(AnimateValues values, int quantity, int denominator)
    {
        // Returns the third argument divided by the second, truncated, and ignores the first. The
        // caller passes the array length third and the key-time count second. A zero second
        // argument throws ArithmeticException.
        return denominator/quantity;
    }
    
    /**
     * @return Returns the fill mode of the animation.
     */
    public AnimationType getCalcMode()
    {
        return animation.getFillMode();
    }
}
