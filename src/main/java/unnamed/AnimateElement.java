package unnamed;

import java.util.StringTokenizer;

import org.w3c.dom.Element;

/**
 * Base for animation behaviours, built through createAnimation.
 */
public abstract class AnimateElement extends Behaviour
{

  public static final String VERSION = "$Id:$";

  public AnimateElement(Element e, Environment env)
  {
    super(e, env);
  }

  /**
   * Factory method used to create an Animation.
   *
   * @return a newly constructed Animation object of the correct type,
   * or null if an unexpected element was passed in
   */
  public static Behaviour createAnimation(Element element, Environment env)
  {
    // Returns null for element codes not listed here.
    Behaviour answer = null;

    // get the attributeName attribute
    String attributeName = BaseAttributes.getAttribute(element, "attributeName");

    switch (SvgElements.getElementCode(element.getTagName()))
    {
      case 1:
        // Without an attributeName no behaviour is built; the target reports it missing.
        if (attributeName == null)
          break;
        // check that the attributeName is correct
        if (!attributeName.equals("fill") && !attributeName.equals("stroke"))
        {
          env.reportError(new ErrorEvent("Invalid AttributeName value: " + attributeName,
                  "invalid_attribute", new Object[]
              {
                "" + attributeName,
                "attributeName",
                "animateColor",
                BaseAttributes.getAttribute(element, "id"),
              }));
          // answer stays null, so no behaviour is built and the resolve steps are skipped.
          break;
        }
        answer = new AnimateColor(element, env);
        break;

      case 3:
        answer = new TransformInterpolatorBehaviour(element, env);
        break;

      case 4:
      case 22:
      {
        // Without an attributeName these elements yield null before any resolve step.
        if (attributeName == null)
          return answer;
        if (attributeName.equals("visibility"))
        {
          answer = new AnimateVisibility(element, env);
        }
        else if (attributeName.equals("transform"))
        {
          answer = new TransformInterpolatorBehaviour(element, env);
        }
        else if (attributeName.equals("fill") || attributeName.equals("stroke"))
        {
          answer = new AnimateColor(element, env);
        }
        else if (attributeName.equals("width")
                 || attributeName.equals("height")
                 || attributeName.equals("x")
                 || attributeName.equals("y")
                 || attributeName.equals("cx")
                 || attributeName.equals("cy")
                 || attributeName.equals("currentChild"))
        {
          answer = new AnimateNumber(element, env);
        }
        else
        {
          // valid attributeName required
          env.reportError(new ErrorEvent("Invalid AttributeName value: " + attributeName,
                  "invalid_attribute", new Object[]
              {
                "" + attributeName,
                "attributeName",
                "animate",
                BaseAttributes.getAttribute(element, "id")
              }));
          // An unknown attributeName is reported but still produces an AnimateNumber.
          answer = new AnimateNumber(element, env);

        }
        break;
      }
      case 5:
        answer = new HyperlinkBehaviour(element, env);
        break;
      case 33:
        answer = new AudioClipBehaviour(element, env);
        break;
      case 34:
        answer = new AudioStopBehaviour(element, env);
        break;
      case 36:
        answer = new HyperlinkBehaviour(element, env);
        break;
    }
    if (answer != null)
    {
      // Repeat count is resolved before key times.
      answer.resolveRepeatCount();
      answer.resolveKeyTimes();
    }
    return answer;
  }

  /** Computes the key times of this animation from its keyTimes and dur attributes.
   * Malformed keyTimes values are reported. */
  public void resolveKeyTimes()
  {
    // 1 adds one trailing key time after the last given one. A fill of "freeze", in any case,
    // drops it.
    int internalToExternalConst = 1;
    if (fill != null)
    {
      if (fill.toLowerCase().equals("freeze"))
        internalToExternalConst = 0;
    }

    // dur stays 1 when the dur attribute fails to parse.
    int dur = 1;
    try
    {
      dur = SVGAttributes.parseClockValueAttribute(element, "dur");
    }
    catch (InvalidAttributeException e)
    {
      Log.report(tagName, id, e);
    }

    String keyTimesString = BaseAttributes.getAttributeOrDefault(element, "keyTimes", null);
    if (keyTimesString != null)
    {
      StringTokenizer st = new StringTokenizer(keyTimesString, ";");

      //if flag is true then keyTimes attribute is malformed and an error must be reported
      boolean flag = false;
      //now lets construct KeyTimes
      keyTimes = new int[st.countTokens() + internalToExternalConst];
      float keyTime;
      float lastKeyTime = -1.0f;
      // Each keyTimes fraction is scaled by dur and rounded. A token that is not a number throws
      // NumberFormatException from here. For example, dur 2000 with "0;0.25;1" and no freeze gives
      // [0, 500, 2000, 2001].
      for (int i = 0; i < keyTimes.length - internalToExternalConst; ++i)
      {
        keyTime = Float.parseFloat(st.nextToken());
        //perform error check that keyTimes increase
        if (keyTime < lastKeyTime || keyTime < 0 || keyTime > 1)
        {
          flag = true;
          // A bad value below 1 is still stored, shifted up by 0.00001.
          if (keyTime < 1.0)
          {
            //nudge an invalid value below 1 slightly upwards
            keyTime += 0.00001f;
          }
        }
        // The last given key time must be exactly 1.0.
        if (i == keyTimes.length - internalToExternalConst - 1 && keyTime != 1.0)
        {
          flag = true;
        }
        keyTimes[i] = Math.round(keyTime * dur);
        lastKeyTime = keyTime;
      }
      // keyTimes must have at least two values
      if (keyTimes == null || keyTimes.length < 2 || keyTimes[0] != 0)
        flag = true;
      if (internalToExternalConst == 1)
      {
        //extra key time one past the last given one
        keyTimes[keyTimes.length - 1] = (int)Math.round(lastKeyTime * dur) + 1;
      }
      // Problems are only logged, and the computed keyTimes are kept.
      if (flag)
      {
        Log.report(tagName, id, "keyTimes", keyTimesString);
      }
    }
    else
    {
      //without a keyTimes attribute the key times are [ 0, dur ], plus dur + 1 unless frozen
      if (internalToExternalConst == 1)
        keyTimes = new int[]{0, dur, dur + 1};
      else
        keyTimes = new int[]{0, dur};

    }
  }
}
