/*
 * Builds a translate animation that moves its target along a path, with key times derived from
 * distance along that path. load turns a GeneralPath into translate values through
 * EdgeFactory.formatPath and parseValues. rebuildKeyPoints then flattens the path into normalized
 * running lengths, and update turns those lengths and any key points into key times. The fields
 * segmentLengths, keyPoints, totalLength and keyIndex carry state between these steps, so a length
 * pass must run before any method that reads segmentLengths. blendFrom adds another path
 * animation's displacement onto this one, rescaling this animation first when the other lasts
 * longer.
 */
package unnamed;

import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Translate interpolator that moves its target along a path,
 * optionally timed by key points.
 */
public class AnimateMotion extends PathAnimation {
	/**
	 * source control revision identification string
	 */
	public static final String
	revisionId = "$Id: //depot/projects/workshop/3.0/src/net/rim/plazmic/internal/mediaengine/model/object/v1_0/behavior/AnimateMotionInterpolator.java#2 $";


	/**
	 * Type passed to the superclass by the first two constructors; insertTranslate and
	 * insertTranslateAt act only when the type equals it, and build their values as "x,y" strings.
	 */
	public static final String TRANSFORM_TYPE = "translate";

	private SceneElement parent2;

	// URI
	private String pathRef;

	/**
	 * Set by setPath or load; flattenPath dereferences it, and update branches on whether it is
	 * null.
	 */
	private GeneralPath path;

	//	 rotate attribute and its parsed angle in degrees
	private String rotate;
	/**
	 * Stays -1 until a numeric rotate value parses; auto and auto-reverse leave it unchanged.
	 */
	private double angle; 

	//	 key time calculations
	private double[] keyPoints;
	/**
	 * Running distance up to each value, divided by the total length, so entry 0 is 0; sized to
	 * the value count whenever it is rebuilt.
	 */
	private double[] segmentLengths;
	/**
	 * Cursor into keyPoints for computeKeyTime; computeKeyTimes resets it to 1 and the recursion
	 * advances it.
	 */
	private int keyIndex;


	//	 used as a memo
	private double totalLength = -1;

	/**
	 * Starts with no path, key points or parsed angle and an empty rotate string, using the
	 * translate type.
	 */
	public AnimateMotion(String id, String element, TimingAttributes timing, 
			String attributeName, boolean additive, boolean accumulate,
			boolean autoReverse, SceneElement target, CalcMode mode) {
		super(id, element, TRANSFORM_TYPE, timing, attributeName,
				additive, accumulate, autoReverse, target, mode);

		parent2 = null;
		pathRef = null;
		rotate = "";
		angle = -1;
		keyPoints = null;
		path = null;
	}

	/**
	 * Same defaults as above, with the target named by id.
	 */
	public AnimateMotion(String id, String element, TimingAttributes timing, 
			String attributeName, boolean additive, boolean accumulate,
			boolean autoReverse, String targetID, CalcMode mode) {
		super(id, element, TRANSFORM_TYPE, timing, attributeName,
				additive, accumulate, autoReverse, targetID, mode);

		parent2 = null;
		pathRef = null;
		rotate = "";
		angle = -1;
		keyPoints = null;
		path = null;
	}

	/**
	 * Lets the caller choose the transform type; insertTranslate and insertTranslateAt do nothing
	 * unless it is translate.
	 */
	public AnimateMotion(String id, String element, String type, TimingAttributes timing, 
			String attributeName, boolean additive, boolean accumulate,
			boolean autoReverse, SceneElement target, CalcMode mode) {
		super(id, element, type, timing, attributeName,
				additive, accumulate, autoReverse, target, mode);

		parent2 = null;
		pathRef = null;
		rotate = "";
		angle = -1;
		keyPoints = null;
		path = null;
	}

	/**
	 * Type-choosing variant with the target named by id.
	 */
	public AnimateMotion(String id, String element, String type, TimingAttributes timing, 
			String attributeName, boolean additive, boolean accumulate,
			boolean autoReverse, String targetID, CalcMode mode) {
		super(id, element, type, timing, attributeName,
				additive, accumulate, autoReverse, targetID, mode);

		parent2 = null;
		pathRef = null;
		rotate = "";
		angle = -1;
		keyPoints = null;
		path = null;
	}


	//	strips a leading '#' from the path reference
	public void setPathRef(String pathRef) {
		// A null reference keeps the current pathRef.
		if(pathRef == null) {
			return;
		}
		else if(pathRef.startsWith("#")) {
			this.pathRef = pathRef.substring(1);
		}else {
			this.pathRef = pathRef;
		}
	}

	public String getPathRef() {
		return pathRef;
	}

	/**
	 * The raw string is stored before parsing, so an invalid value is still held in rotate when
	 * the exception leaves; a null value is stored without parsing.
	 */
	public void setRotate(String rotate) throws InvalidAttributeException {
		this.rotate = rotate;
		try  {
			if(rotate != null && !rotate.equals("auto") &&
					!rotate.equals("auto-reverse")) {
				parseAngle(rotate);
			}
		}catch(InvalidAttributeException e) {
			throw new InvalidAttributeException(e.getMessage(), "rotate", rotate);
		}
	}

	public String getRotate() {
		return rotate;
	}

	public double getAngle() {
		return angle;
	}	

	/**
	 * Converts a unit suffix to degrees: "90deg" gives 90, "100grad" gives 90, a rad value is
	 * multiplied by 180 over pi, and a bare number is taken as degrees. The rad test excludes grad
	 * because "grad" also ends in "rad".
	 */
	private void parseAngle(String rotate) throws InvalidAttributeException {
		double doubleAngle = 0.0;

		try {
			if(rotate.endsWith("deg")){
				doubleAngle = Double.parseDouble(rotate.substring(
						0, rotate.indexOf("deg")));
			}else if(rotate.endsWith("rad") && !rotate.endsWith("grad")){
				doubleAngle = Double.parseDouble(rotate.substring(0,
						rotate.indexOf("rad"))) * 180 / Math.PI;
			}else if(rotate.endsWith("grad")){
				doubleAngle = ((Double.parseDouble(rotate.substring(0, 
						rotate.indexOf("grad")))) * 9) / 10;
			}else{
				doubleAngle = Double.parseDouble(rotate);
			}
		}catch(NumberFormatException e) {
			throw new InvalidAttributeException(e.getMessage(), 
					"rotate", Double.toString(doubleAngle));
		}
		// Assigned only after a successful parse, so a failing value leaves the previous angle.
		angle = doubleAngle;
	}

	/**
	 * Appends one rotate transform per number, converting each to text first; lastValue lets the
	 * error name the value that failed.
	 */
	public void setValues(double[] values)  
		throws InvalidAttributeException {
		String lastValue = "";

		try {
			for(int i = 0; i < values.length; i++) {
				lastValue = Double.toString(values[i]);
				Transform t = Transform.create("rotate", lastValue);
				this.values.add(t);
			}
		}catch(InvalidAttributeException e) {
			throw new InvalidAttributeException(
					e.getMessage(), "rotate", 
					lastValue);
		}
	}

	/**
	 * Inserts the transform and a key time at the same index so values and times stay aligned; a
	 * null transform inserts neither.
	 */
	private void insertTransform(Transform t, 
			double value, int index) {
		if(t == null) 
			return;
		values.add(index, t);
		insertKeyPoint(index, value);
	}

	/**
	 * Inserts an "x,y" translate at t, appending when t is past the end; returns false without
	 * inserting for a non-translate type, a negative t or a failed create, and callers add a key
	 * time only on true.
	 */
	private boolean insertTranslate(double x, double y, int t) {
		if(!super.type.equals(TRANSFORM_TYPE)) return false;
		String value = new StringBuffer().append(Double.toString(x))
		.append(",").append(Double.toString(y)).toString();

		try {
			Transform trans = Transform.create(TRANSFORM_TYPE, value);
			if(trans == null || t < 0)
				return false;		
			//accounts for appending new translates to the end
			if(t > values.size())
				values.add(trans);		
			else
				values.add(t, trans);	
		}catch(InvalidAttributeException e) {
			// Creation errors are printed and reported as false instead of being thrown.
			System.out.println(e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Adds a translate and a key time of value at index t together; nothing changes when the type
	 * is not translate or the insert fails.
	 */
	private void insertTranslateAt(double x, double y, double value, int t) 
	throws InvalidAttributeException {
		if(!super.type.equals(TRANSFORM_TYPE)) return;
		String v = new StringBuffer().append(Double.toString(x))
		.append(",").append(Double.toString(y)).toString();
		if(insertTranslate(x, y, t))
			insertKeyPoint(t, value);
	}

	/**
	 * Builds a times array one longer, copying entries before t, putting value at t and shifting
	 * the rest up one; old times 0, 0.5, 1 with t = 1 and value 0.2 give 0, 0.2, 0.5, 1.
	 */
	private void insertKeyPoint(int t, double value) {
		boolean found = false;
		double[] oldValues = super.getTimes();
		int oldLength = oldValues.length;
		double[] newValues = new double[oldLength + 1];
		int keyPointLm = oldLength + 1;

		for(int i = 0; i < newValues.length; i++) {
			if(i < t) {
				newValues[i] = oldValues[i];
			}else if(i == t) {
				newValues[i] = value;
				found = true;
			}else if(i > t) {
				newValues[i] = oldValues[i - 1];
			}
		}

		if(!found) newValues[keyPointLm] = value;
		setTimes(newValues);
	}


	//replaces the translate at the given index
	public void replaceTranslate(double x, double y, int t) 
	throws InvalidAttributeException {
		// Swaps the value at index t for a new translate without touching key times; a null create
		// leaves the list as it is.
		String value = new StringBuffer().append(Double.toString(x))
		.append(",").append(Double.toString(y)).toString();

		try {
			Transform trans = Transform.create(TRANSFORM_TYPE, value);
			if(trans == null) return;
			values.remove(t);
			values.add(t, trans);		
		}catch(InvalidAttributeException e) {
			throw new InvalidAttributeException(
					e.getMessage(), "rotate", 
					value);
		}
	}

	/**
	 * Linearly interpolates x or y between values start-1 and start by where value falls between
	 * their normalized lengths; lengths 0.4 and 0.8, x values 10 and 30 and value 0.5 give a
	 * fraction of 0.25 and a result of 15. start must be at least 1.
	 */
	private double interpolate(int start, Object[] transforms, double value, boolean xFlag) {
		double d1;
		double d2;

		if(xFlag) {
			d1 = xAt(start - 1, transforms);
			d2= xAt(start, transforms);
		}else{
			d1 = yAt(start - 1, transforms);
			d2 = yAt(start, transforms);
		}

		return(d2 - d1) *
		((value - segmentLengths[start - 1]) / (segmentLengths[start] - 
				segmentLengths[start - 1])) + d1;
	}

	/**
	 * Needs path set, since flattenPath runs first, and returns right after flattening when no key
	 * points were parsed. index tracks where the next translate goes in the growing value list,
	 * while transforms and segmentLengths are read by the original positions.
	 */
	private void rebuildKeyPoints() {
		/* 
		 * Inserts extra translates wherever the key points run backwards
		 * along the path, removes the translates left over at the end and
		 * rescales the key points to the new path length.
		 */


		//		flattens the path  and updates segment lengths
		flattenPath();	

		if(keyPoints == null)
			return;

		Object[] transforms = getValueArray();
		boolean reset = false;
		double keyTime = 0;

		int startSegment = -1;
		int segment = -1;
		int index = -1;

		Point2D outer = new Point2D.Double();

		// A drop between neighbouring key points marks a backward run: points are inserted tracing
		// back from the earlier key point to the later one, and reset makes later forward runs
		// copy the original vertices that fall inside their range.
		for(int i = 1; i < keyPoints.length; i++) {
			//if one of the keyPoints decreases, then insert a translate.
			if(keyPoints[i] < keyPoints[i - 1]) {
				//find start index
				for(int n = 0; n < segmentLengths.length; n++) {
					// Takes the first segment whose running length passes the earlier key point,
					// or the last segment, and places a translate at that exact position.
					if(segmentLengths[n] > keyPoints[i - 1] || n == segmentLengths.length - 1) {
						//interpolate a translate between two segments
						double x = interpolate(n, transforms, keyPoints[i - 1], true);
						double y = interpolate(n, transforms, keyPoints[i - 1], false);

						outer.setLocation(x, y);
						if(index == -1) 
							index = n;
						insertTranslate(x, y, index);
						// startSegment becomes the vertex before the crossing, so the backward
						// walk begins at the last vertex before the earlier key point.
						startSegment = n - 1;
						segment = startSegment;
						index++;
						break;
					}

				}
				//find end index, walking back from startSegment
				for(int n = startSegment; n >= 0; n--) {
					// Each original vertex still beyond the later key point is added; the first
					// vertex at or before it stops the walk, and startSegment becomes the segment
					// the later key point lies in.
					if(!(segmentLengths[n] > keyPoints[i])) {
						startSegment = n + 1;
						break;
					}else{
						insertTranslate(
								xAt(n, transforms),
								yAt(n, transforms), index);
						index++;
					}
				}

				//extrapolate a point for the end poijt - linear
				double x = interpolate(startSegment, transforms, keyPoints[i], true);
				double y = interpolate(startSegment, transforms, keyPoints[i], false);

				outer.setLocation(x, y);

				// The point where the backward run ends is added last, and reset lets following
				// forward key points copy vertices from startSegment on.
				insertTranslate(x, y, index);
				index++;
				reset = true;
			}
			else if(reset) { 
				//find any transforms that are not within that keyPoints definition  
				for(int n = startSegment + 1; n < segmentLengths.length; n++) {
					// Vertices up to the current key point are copied in order; the first one past
					// it ends the copy and becomes the new starting segment.
					if(segmentLengths[n] <= keyPoints[i]) {
						insertTranslate(
								xAt(n, transforms),
								yAt(n, transforms), index);
						index++;
					}
					else {
						startSegment = n - 1;
						break;
					}
				}
			}
		}

		//removes excess transformation to fit the new range
		if(reset) {
			// Everything from index on is dropped, since the inserted translates now describe the
			// whole traced motion, then lengths are recomputed over what remains.
			double oldLength = totalLength;
			double localValue = 0;
			double[] newValues = new double[keyPoints.length];

			for(int i = super.getValueCount() - 1; i >= index; i--) {
				super.removeValue(i);
			}

			totalLength = computeTotalLength();
			// Each backward run adds twice its span to localValue, turning key points into
			// distances along the unfolded motion, then scales by old over new length; key points
			// 0, 0.8, 0.5, 1 become 0.8, 1.1, 1.6 before scaling, with entry 0 left at 0.
			for(int i = 1; i < keyPoints.length; i++) {
				if(keyPoints[i - 1] < keyPoints[i]){
					newValues[i] = (keyPoints[i] + localValue) * oldLength / totalLength;
				}
				else {
					localValue += (keyPoints[i-1] - keyPoints[i]) * 2;
					newValues[i] = (keyPoints[i] + localValue) * oldLength / totalLength;
				}
			}	
			keyPoints = newValues;
		}
	}



	/**
	 * Reads a transform's first stored number as its x coordinate; the values list must hold
	 * Double objects.
	 */
	private double xAt(int index, Object[] itransforms) {
		return ((Double)((Transform)itransforms[index]).getValues().get(0)).doubleValue();
	}

	/**
	 * Reads the second stored number as the y coordinate.
	 */
	private double yAt(int index, Object[] itransforms) {
		return ((Double)((Transform)itransforms[index])
				.getValues().get(1)).doubleValue();

	}

	/**
	 * Parses semicolon-separated numbers only in linear calc mode; other modes and a null string
	 * leave keyPoints untouched. keyPoints is replaced before checking, and a non-number token or
	 * a token count other than count throws, so "0;0.5;1" needs count 3.
	 */
	public void parseKeyPoints(String keyPoints, int count) 
	throws InvalidAttributeException {
		if(keyPoints == null || getCalcMode() != CalcMode.LINEAR)
			return;
		StringTokenizer st = new StringTokenizer(keyPoints, ";");
		int tol = st.countTokens();
		this.keyPoints = new double[tol];

		int index = 0;
		boolean errorFound = false;
		
		while (st.hasMoreTokens()) {
			try {
				this.keyPoints[index] = 
					Double.parseDouble(st.nextToken());
				index++;
			} catch (NumberFormatException e) {
				throw new InvalidAttributeException("invalid key points", "keyPoints", keyPoints);
			}	
		}

		if (!errorFound && this.keyPoints.length != count) 
			throw new InvalidAttributeException("invalid key points", "keyPoints", keyPoints);
	}

	/**
	 * With a path but no times, times become the normalized lengths, which needs flattenPath to
	 * have run, as load does; with times and key points, computeKeyTimes maps them onto the
	 * segments, first recomputing lengths from the values when there is no path. In every other
	 * combination the times are left as they are.
	 */
	public void update() throws InvalidAttributeException {
		double [] values = getTimes();
		Object[] itransforms = getValueArray();
		double[] newValues = new double[super.getValueCount()];

		if(path == null && keyPoints == null && values != null) {
			return;	
		}

		if(path != null && values == null) {	
			int n = 0;
			//path is divided by the total length of the shape
			newValues[n++] = 0;
			for(int i = n; i < newValues.length; i++) {
				newValues[i] = segmentLengths[i];
			}
			setTimes(newValues);
			return;
		}

		if(path != null && values != null && keyPoints != null){
			newValues = computeKeyTimes();
			setTimes(newValues);
		}
		else if(path == null && values != null && keyPoints != null) {
			totalLength = computeTotalLength();
			newValues = computeKeyTimes();
			setTimes(newValues);
		}
	}

	/**
	 * Starts vertex 0 at time 0 and adds each segment's time from computeKeyTime; once a time
	 * equals exactly 1, later vertices repeat it and repeatValue is called for them.
	 */
	private double[] computeKeyTimes() {
		double[] keyTimes = new double[super.getValueCount()];

		double value = 0;
		double[] oldValues = getTimes();
		keyIndex = 1;

		int i = 0;
		for(i = 0; i < segmentLengths.length; i++) {
			if(0 < i && keyTimes[i - 1] == 1) {
				repeatValue(i);
				keyTimes[i] = keyTimes[i - 1];
			}else if(i != 0){ 
				value = segmentLengths[i - 1];
				keyTimes[i] = keyTimes[i - 1];
				keyTimes[i] += computeKeyTime(i, value, oldValues);
			}else {
				keyTimes[i] = 0;
			}
		}	
		return keyTimes;
	}

	/**
	 * Sums straight-line distances between consecutive translate points into running totals,
	 * normalizes them and returns the raw total; points (0,0), (3,0), (3,4) give totals 0, 3, 7,
	 * stored as 0, 3/7, 1, with 7 returned.
	 */
	private double computeTotalLength() {	
		Object[] transforms = getValueArray();
		Point2D point = new Point2D.Double();
		Point2D last = new Point2D.Double();

		double lastX = 0, lastY = 0;
		double d = 0;
		segmentLengths = new double[super.getValueCount()];

		for(int i = 0; i < transforms.length; i++) {
			List ivalues = ((Transform)transforms[i]).getValues();
			if(i != 0) {
				last.setLocation(lastX, lastY);
			}

			lastX = ((Double)ivalues.get(0)).doubleValue();
			lastY = ((Double)ivalues.get(1)).doubleValue();
			// The first point is its own predecessor, so it adds zero and entry 0 is 0.
			if(i == 0) {
				last.setLocation(lastX, lastY);
			}
			point.setLocation(lastX, lastY);

			d += point.distance(last);
			segmentLengths[i] = d;
		}
		normalize(d);
		return d;
	}

	/**
	 * Returns the time share of the segment from segLength to segmentLengths[x]: if the current
	 * key point lies beyond the segment end, it is the fraction of that key interval the segment
	 * covers times the interval's time span. Otherwise it takes the time to reach the key point,
	 * advances keyIndex and recurses, so one segment can span several key intervals; past the last
	 * key point it adds 0.
	 */
	private double computeKeyTime(int x, double segLength, double[] oldValues) {
		double time = 0;

		double endLength = segmentLengths[x];

		if(keyIndex >= keyPoints.length) {
			time = 0;
		}
		else if(keyPoints[keyIndex] > endLength) {
			//return the key time which exceeds
			//the scaled or normalized length

			double ratio = (endLength - segLength)
			/ ((keyPoints[keyIndex] - keyPoints[keyIndex - 1])) ;

			time = ratio * (oldValues[keyIndex] - oldValues[keyIndex - 1]);
		}else{
			// Key points 0, 0.5, 1 with times 0, 0.4, 1 and a segment from 0.25 to 0.75: reaching
			// 0.5 takes 0.5 of 0.4, which is 0.2, and the rest takes 0.5 of 0.6, which is 0.3, for
			// 0.5 in all.
			double value = (keyPoints[keyIndex] - segLength) / (keyPoints[keyIndex] 
			                                                               - keyPoints[keyIndex - 1]);
			value *= oldValues[keyIndex] - oldValues[keyIndex - 1];
			//finds the best time for the next segment with value
			keyIndex++;
			time +=  value + computeKeyTime(x, keyPoints[keyIndex - 1], oldValues);
		}


		return time;
	}


	/**
	 * Flattens curves into line pieces within 1.0 unit of the curve, records the running length
	 * after each line piece from index 1, normalizes, and keeps the raw total in totalLength. The
	 * array is sized to the value count, so the flattened path must have no more line pieces than
	 * there are values.
	 */
	public void flattenPath() {
		FlatteningPathIterator fpi = 
			new FlatteningPathIterator(path.getPathIterator(null), 1.0);

		Point2D point = new Point2D.Double();
		Point2D startPoint = new Point2D.Double();
		double[] coords = new double[6];
		double prevLength = 0;
		int s = 1;

		segmentLengths = new double[super.getValueCount()];
		segmentLengths[0] = 0;
		while (!fpi.isDone()) {
			switch (fpi.currentSegment(coords)) {
			// A close adds the distance back to the subpath start to the running total but stores
			// no entry.
			case PathIterator.SEG_CLOSE:
				prevLength += point.distance(startPoint);
				point.setLocation(startPoint);
				break;
			case PathIterator.SEG_LINETO:
				prevLength += point.distance(coords[0], coords[1]);
				segmentLengths[s] = prevLength;
				s++;
				point.setLocation(coords[0], coords[1]);

				break;

			// A move starts a new subpath without adding length.
			case PathIterator.SEG_MOVETO:
				point.setLocation(coords[0], coords[1]);
				startPoint.setLocation(coords[0], coords[1]);
				break;
			}
			fpi.next();
		}
		normalize(prevLength);
		totalLength = prevLength;
	}

	/**
	 * With a zero total, as for a single point, every entry becomes NaN.
	 */
	private void normalize(double d) {
		for(int i = 0; i < segmentLengths.length; i++) {
			segmentLengths[i] = segmentLengths[i] / d;
		}
	}

	public void setPath(GeneralPath path) {
		this.path = path;
	}

	/**
	 * Order matters: the path is stored before parseValues and rebuildKeyPoints, which flattens
	 * it, and update runs last so times come from the fresh lengths and key points. A null path
	 * changes nothing, and errors are rethrown carrying the formatted path text.
	 */
	public void load(Path path) throws InvalidAttributeException {
		String pathRef = "";
		GeneralPath gp = path.getPath();
		try {
			if(gp!= null) {
				pathRef = EdgeFactory.formatPath(gp);
				setPath(gp);
				parseValues(pathRef);
				this.rebuildKeyPoints();
				update();
				setAutoReverse(false);
				super.setFillMode(AnimationType.VALUES);
			}
		}catch(InvalidAttributeException e) {
			throw new InvalidAttributeException(e.getMessage(), "path", pathRef);
		}		

	}

	/**
	 * Places this animation on a timeline of length total, the larger of its own duration plus
	 * startTime and the given duration, and returns 0 without changes when both durations and both
	 * start times match. Duration 4 starting at 2 against duration 5 gives a total of 6, a start
	 * of 1/3 and a scale of 2/3.
	 */
	public double rescale(double duration, double startTime, double otherStartTime) {
		double oldDuration = this.getDuration();
		if(duration == oldDuration && startTime == otherStartTime)
			return 0;

		double total = oldDuration + startTime;
		total = Math.max(total, duration);
		double start = startTime / total;
		double scale = oldDuration / total;

		//	insert extra translates
		insertTransform(this.getTransformValue(0), start, 1);
		int newDuration = getValueCount();
		// The first value was inserted again at index 1 with time start, so the target holds still
		// until the animation begins; times from index 2 on are squeezed into start to start plus
		// scale.
		for(int i = 2; i < times.length; i++) {
			times[i] = times[i] * scale + start; 
		}

		// When the caller's duration set the total, the last value is repeated at time 1 so the
		// target holds its end position.
		if(total == duration) {
			newDuration = times.length;
			insertTransform(this.getTransformValue(newDuration - 1), 1, newDuration);
		}
		super.setDuration(total);

		return total;
	}

	/**
	 * Adds the other animation's motion onto this one: the first point is shifted by the other's
	 * first point, then, for each segment of the other, points of this animation inside that
	 * segment's time range move by the other's displacement so far plus its slope times the
	 * elapsed time. Where a segment boundary falls between two of this animation's times, a
	 * translate is inserted there.
	 */
	public void blendFrom(PathAnimation other) throws InvalidAttributeException {
		double[] thisKeyTimes = getTimes();
		double[] otherKeyTimes = other.getTimes();
		double otherDuration = other.getDuration();
		double thisDuration = getDuration();
		double localDx = 0;
		double localDy = 0;
		double dQotherX = 0;
		double dQotherY = 0;
		int tQnew = 1;

		double start2 = other.getStartTime();
		double start1 = getStartTime();

		//determines if duration needs to be remapped
		try {
			// When the other lasts longer this animation is rescaled first so both share one
			// timeline, and times are reread.
			if(otherDuration > thisDuration) {
				thisDuration = rescale(otherDuration, start2, start1);
				thisKeyTimes = getTimes();
			}

			double nextDx = other.getFirstValue(0);
			double nextDy = other.getSecondValue(0);
			double localX = getFirstValue(0);
			double localY = getSecondValue(0);

			replaceTranslate(localX + nextDx, localY + nextDy, 0);
			double dQotherX2 = 0;
			double dQotherY2 = 0;

			dQotherX2 = dQotherX + nextDx;
			dQotherY2 = dQotherY + nextDy;

			for(int i = 1; i < other.getValueCount(); i++) {
				double nextDx2;
				double nextDy2;
				double dT2;

				double key2 = otherKeyTimes[i];
				double dT2Norm = (otherKeyTimes[i] - otherKeyTimes[i - 1]) 
				* otherDuration;
				// End of the other's segment as a fraction of this duration; other key time 0.5,
				// other duration 4 and this duration 8 give 0.25.
				double endInterval2 = key2 * otherDuration / thisDuration;
				nextDx2 = other.getFirstValue(i - 1);
				nextDy2 = other.getSecondValue(i - 1);

				nextDx2 = other.getFirstValue(i) - nextDx2;
				nextDy2 = other.getSecondValue(i) - nextDy2;
				// movement of the other motion per unit of time in this segment
				double slopeX = nextDx2 / dT2Norm;
				double slopeY = nextDy2 / dT2Norm;

				// Scanning resumes just after the point inserted at the previous segment boundary.
				for(int n2 = tQnew; n2 < thisKeyTimes.length; n2++) {
					double localX3 = localX;
					double localY3 = localY;

					localX = getFirstValue(n2);
					localY = getSecondValue(n2);

					if(thisKeyTimes[n2] <= endInterval2) {
						// Time since the other's segment began, in this animation's time units, so
						// slope times norm is how far the other has moved within the segment.
						double norm = ((thisKeyTimes[n2] 
						                            - otherKeyTimes[i - 1] * otherDuration / thisDuration)
						                            * thisDuration);

						replaceTranslate(norm * slopeX + localX + dQotherX2, 
								norm * slopeY + localY + dQotherY2, n2);

					}
					else if(thisKeyTimes[n2] > endInterval2) {
						// Fraction of the way the boundary falls between the two neighbouring
						// times, used to interpolate this animation's own position there.
						dT2 = (endInterval2 - thisKeyTimes[n2 - 1])
								/ (thisKeyTimes[n2] - thisKeyTimes[n2 - 1]);

						double calibratedX = (localX - localX3) * dT2 + localX3;
						double calibratedY = (localY - localY3) * dT2 + localY3;
						calibratedX = calibratedX + nextDx2 + dQotherX2;
						calibratedY = calibratedY + nextDy2 + dQotherY2;
						insertTranslateAt(calibratedX, calibratedY, endInterval2, n2);
						tQnew = n2 + 1;
						break;
					}
				}
				// Running totals of the other's displacement, applied to later segments and to
				// trailing points.
				dQotherX2 += nextDx2;
				dQotherY2 += nextDy2;
				// Reread because insertTranslateAt lengthened the times.
				thisKeyTimes = getTimes();

			}
			// When this animation outlasts the other, the points after the last boundary get the
			// other's whole displacement added.
			if(thisDuration > otherDuration) {
				for(int i = tQnew; i < super.getValueCount(); i++) {
					double readjustedX = getFirstValue(i);
					double readjustedY = getSecondValue(i);
					replaceTranslate(readjustedX + dQotherX2, readjustedY + dQotherY2, i);
				}
			}

		} catch(InvalidAttributeException e) {
			throw new InvalidAttributeException(e.getMessage(), "path", "generated value string");
		}
	}
}
