/*
 * Holds begin, duration and end times as floats, with plain setters and getters that do no checks.
 * The no-argument constructor starts begin at -1 and the other two at 0.
 */
package unnamed;

/**
 * This class holds mutable timing values, which are stored as floats.
 *
 */
public class TimingAttributes
{
	public static final String revisionId =  "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/mediaengine/model/object/v1_0/attributes/TimingAttributes.java#1 $";

	private float begin;
	private float duration;
	private float end;

	public TimingAttributes()
	{
		begin = -1;
		duration = 0;
		end = 0;
	}

	/**
	 * Goes through the setters, so a subclass that overrides a setter also changes what this
	 * constructor does.
	 */
	public TimingAttributes(float p_begin, float p_duration, float p_end)
	{
        setBegin( p_begin);
        setDuration( p_duration);
		setEnd( p_end);
	}

	public void setDuration( float p_duration )
	{
		duration = p_duration;
	}

	public float getDuration()
	{
		return duration;
	}

	public void setBegin( float p_begin )
	{
		begin = p_begin;
	}

	public float getBegin()
	{
		return begin;
	}

	public void setEnd( float p_end )
	{
		end = p_end;
	}

	public float getEnd()
	{
		return end;
	}
}
