package unnamed;

import java.util.Iterator;

import javax.swing.KeyStroke;

import org.w3c.dom.Element;

/** Creates a trigger object based on the parameters passed.
 */
public class TriggerFactory {
    public static final String revisionId =  "$Id: //depot/projects/workshop/3.0/src/net/example/acme/internal/converter/svgtopme/svgtopme_383/TriggerFactory.java#3 $";

    /** creates a trigger object based on the parameters passed
     */
    public static final BaseTrigger createTrigger(String attrValue, String attrName, Element e, SceneElement svgRoot) throws InvalidAttributeException {
        // Dispatches on the shape of attrValue. The checks run in a fixed order and the first
        // match wins, so a value whose kind is begin or end, with anything after it that starts
        // with a space or a sign, goes to the sync-base parser, which checks the offset.
        BaseTrigger trigger = null;

        // offset-value:  <clock-value>
        if (isClockValue( attrValue ) ) {
            // Any value starting with a sign or a digit lands here, so "+5s" and "2.5s" are both
            // plain offsets from the start.
            trigger = createOffsetTrigger(attrValue, attrName);
        }
    
       // sync-base-value, such as BE.begin, MC.end
        else if (isSyncBaseTrigger(attrValue)) {
            trigger = createSyncBaseTrigger(attrValue, attrName);
        }

       // event-value: [Id.]event[+|-offset], such as click
        else if (isEventTrigger(attrValue)) {
            trigger = createEventTrigger(attrValue, attrName, svgRoot);
        }

       // repeat trigger
        else if (isRepeatTrigger(attrValue)) {
            trigger = createRepeatTrigger(attrValue, attrName, svgRoot);
        }
        else if (isAccessKeyTrigger(attrValue)) {
            trigger = createAccessKeyTrigger( attrValue, attrName);
        }
        else if (isWallclockTrigger(attrValue)) {
            // wallclock values yield no trigger
        }
        else if (isIndefinite(attrValue)) {
            trigger = createIndefiniteTrigger(attrValue, attrName, svgRoot, e);
        }
        else {
            // create default trigger
            trigger = new CustomTrigger(0f, attrValue);

        }

        // Stays null for wallclock values.
        return trigger;
    }

    /**
     * Checks if the passed value is a clock value, such as 12s, 3.5ms
     * @param attrValue - the attribute to examine
     */
    private static boolean isClockValue(String attrValue) {
        // Only the first character is examined. attrValue must be non-empty, because charAt(0)
        // throws StringIndexOutOfBoundsException on an empty string.
        boolean yes = false;
        if (attrValue.startsWith( "+") ||
            attrValue.startsWith( "-") ) {
            // ok, we got a clock value
            yes = true;
        } else if (Character.isDigit( attrValue.charAt(0)) ) {
            yes = true;
        }
        return yes;
    }
    
    
    /**
     * Checks if the passed value is a sync base trigger, such as "BE.begin, MC.end"
     * @param attrValue - the attribute to examine
     */
    private static boolean isSyncBaseTrigger(String attrValue) {
        boolean yes = false;
        // begin or end at the start or after a dot, then nothing, or text that starts with a
        // space or a sign.
        if (attrValue.matches("(.*\\.)?(begin|end)([\\s+-].*)?") ) {
            yes = true;
        }
        return yes;
    }
    
    /**
     * Checks if the passed value is an event trigger, such as click or mouseover
     * @param attrValue - the attribute to examine
     */
    private static boolean isEventTrigger(String attrValue) {
        boolean yes = false;
        // Substring matches, so the event name may appear with or without an id or offset around
        // it.
        if (attrValue.matches(".*focusin.*") || attrValue.matches(".*focusout.*") ||
            attrValue.matches(".*activate.*") || attrValue.matches(".*click.*") ||
            attrValue.matches(".*mousedown.*") || attrValue.matches(".*mouseup.*") ||
            attrValue.matches(".*mouseover.*") || attrValue.matches(".*mouseout.*") ||
            attrValue.matches(".*mousemove.*") ) {
          yes = true;
        }
        return yes;
    }
    
    /**
     * Checks that a value starting with the kind has no letter or digit right after it, so an id
     * such as "endBtn" or "timer" is not read as the kind end or time.
     */
    private static boolean isKindAtStart(String attrValue, String kind) {
        return attrValue.length() == kind.length() || !Character.isLetterOrDigit(attrValue.charAt(kind.length()));
    }

   // repeat's format is Id.repeat(N)
    private static boolean isRepeatTrigger(String attrValue) {
       // Requires the opening parenthesis, so a bare "repeat" does not match.
       return attrValue.matches(".*repeat\\(.*");
    }
    
    private static boolean isAccessKeyTrigger(String attrValue) {
       // Case-sensitive prefix test; the value must begin with accessKey( and carry no id.
       return attrValue.startsWith( "accessKey(" );
    
    }
    
    private static boolean isWallclockTrigger(String attrValue) {
       return attrValue.startsWith( "wallclock(" );
    }
    
    
    private static boolean isIndefinite(String attrValue) {
        // Exact match, so surrounding spaces or other casing fall through to the default
        // CustomTrigger.
        return attrValue.equals("indefinite");
    }
    

    
    /**
     * Creates a trigger object for an offset time, which is simply an offset from the animation start.
     * @param attrValue - the attribute to parse
     * @param attrName - the attribute's name
     * @return a BaseTrigger object for this attrValue
     */
    private static BaseTrigger createOffsetTrigger(String attrValue, String attrName) throws InvalidAttributeException {
        // the trigger is just a time offset; create the trigger
        int offset =  SVGAttributes.parseClockValue(attrValue, attrName);
        // parseClockValue yields an int, which Trigger stores as a float offset.
        BaseTrigger trigger = new BaseTrigger(offset, EventType.time);
        
        return trigger;
    }
    
    /**
     * Creates a trigger based on another animation's start/end time (ie: BE.begin)
     * @param attrValue - the attribute to parse
     * @param attrName - the attribute's name
     * @return a BaseTrigger object for this attrValue
     */
    private static BaseTrigger createSyncBaseTrigger(String attrValue, String attrName) throws InvalidAttributeException {
        // Splits "id.kind[+|-offset]"; for example "BE.begin+2s" gives id "BE", kind begin and
        // remaining "+2s".
        class SyncTriggerParser {
            private String id;      // null when no id precedes the kind
            private EventType kind;
            private int offset;
        
            public SyncTriggerParser(String attrValue) throws InvalidAttributeException {
                String remaining = null;
                int i = 0;
                Iterator it = EventType.allEventTypes.iterator();
                // Kinds are tried in the iteration order of EventType.allEventTypes, and the
                // first acceptable one wins. A kind is accepted only if its last occurrence is at
                // index 0 and not followed by a letter or digit, or right after a dot. lastIndexOf
                // returns -1 when the kind is absent, which matches neither branch.
                while (it.hasNext() && kind == null) {
                    EventType testKind = (EventType) it.next();
                    String kindString = testKind.getValue();
                    i = attrValue.lastIndexOf( kindString );
                    if (i > 0 && attrValue.charAt( i-1 ) == '.') {
                        id = attrValue.substring( 0, i-1 );
                        kind = testKind;
                        remaining = attrValue.substring( i + kindString.length() );
                    }
                    else if (i == 0 && isKindAtStart(attrValue, kindString)) {
                        id = null;
                        kind = testKind;
                        remaining = attrValue.substring( i + kindString.length() );
                    }
                }

                // simple error check
                if (kind == null) {
                   throw new InvalidAttributeException( "Couldn't find a valid command", attrName, attrValue);
                }

                // should be +{time} or -{time}
                // if nothing is specified, then 0 is presumed

                offset = 0;
                // Whatever follows the kind must be empty or start with a sign, so "BE.begin 2s"
                // is rejected.
                remaining = remaining.trim();
                if (remaining.length() > 0) {
                    char offsetSign = remaining.charAt( 0 );
                    if (offsetSign != '+' && offsetSign != '-') {
                       throw new InvalidAttributeException( "Poorly specified offset", attrName, attrValue);
                    }
                    remaining = remaining.substring( 1 ).trim(); // shave off the sign
                    // The clock value is parsed without its sign and negated afterwards, so
                    // "BE.end-1s" gives the negative of the "1s" offset.
                    offset = SVGAttributes.parseClockValue( remaining, attrName );
                    if (offsetSign == '-') {
                       offset *= -1;
                    }
                }
            }
            
            public String getId() {
                return id;
            }
            
            public EventType getKind() {
                return kind;
            }
            
            public int getOffset() {
                return offset;
            }

        };
        
        SyncTriggerParser parser = new SyncTriggerParser(attrValue);
        // Sync-base values need an id; a value that starts with the kind name is rejected here.
        if (parser.getId() == null) {
           // we want to sync off another animation, but not enough information has been provided
            throw new InvalidAttributeException( "Id-value is mandatory for sync-base trigger", attrName, attrValue);
        }

        // expecting a BE.begin or MC.end
        EventType kind = parser.getKind();
        // The parser accepts any event type, so this check limits sync-base triggers to begin and
        // end.
        if (kind == EventType.begin || kind == EventType.end) {
            // OK, let's continue
        }
        else {
            throw new InvalidAttributeException( "Sync base must be either \"begin\" or \"end\"", attrName, attrValue);
        }

        return new TimedTrigger( parser.getId(), kind, parser.getOffset());
    }
    
    /**
     * Creates a Trigger object caused by an event, such as click, or focus that is received by a SVGScene element
     * @param attrValue - the attribute to parse
     * @param attrName - the attribute's name
     * @return a BaseTrigger object for this attrValue
     */
    private static BaseTrigger createEventTrigger(String attrValue, String attrName, SceneElement svgRoot) throws InvalidAttributeException {
        // Same parsing rules as the sync-base parser, but here a missing id is allowed.
        class EventTriggerParser {
            private String id;      // null when no id precedes the event
            private EventType kind;
            private int offset;
        
            public EventTriggerParser(String attrValue) throws InvalidAttributeException {
                String remaining = null;
                int i = 0;
                Iterator it = EventType.allEventTypes.iterator();
                // The first kind in allEventTypes order whose last occurrence is at index 0 and not
                // followed by a letter or digit, or after a dot, wins.
                while (it.hasNext() && kind == null) {
                    EventType testKind = (EventType) it.next();
                    String strKind = testKind.getValue();
                    i = attrValue.lastIndexOf( strKind );
                    if (i > 0 && attrValue.charAt( i-1 ) == '.') {
                        id = attrValue.substring( 0, i-1 );
                        kind = testKind;
                        remaining = attrValue.substring( i + strKind.length() );
                    }
                    else if (i == 0 && isKindAtStart(attrValue, strKind)) {
                        id = null;
                        kind = testKind;
                        remaining = attrValue.substring( i + strKind.length() );
                    }
                }

                // simple error check
                if (kind == null) {
                   throw new InvalidAttributeException( "Couldn't find a valid command", attrName, attrValue);
                }

                // should be +{time} or -{time}
                // if nothing is specified, then 0 is presumed

                offset = 0;
                remaining = remaining.trim();
                if (remaining.length() > 0) {
                    char offsetSign = remaining.charAt( 0 );
                    if (offsetSign != '+' && offsetSign != '-') {
                       throw new InvalidAttributeException( "Poorly specified offset", attrName, attrValue);
                    }
                    remaining = remaining.substring( 1 ).trim(); // shave off the sign
                    offset = SVGAttributes.parseClockValue( remaining, attrName );
                    if (offsetSign == '-') {
                       offset *= -1;
                    }
                }
            }
            
            /**
             * Returns the ID of an animation
             * @return null for events received by this element, otherwise ID of another animation
             */
            public String getId() {
                return id;
            }
            
            /**
             * Returns the kind of event, such as click, or mouseover
             */
            public EventType getKind() {
                return kind;
            }
            
            public int getOffset() {
                return offset;
            }

        };
        
        // With no id, the trigger is bound to svgRoot, not to the element e passed to
        // createTrigger.
        EventTriggerParser parser = new EventTriggerParser(attrValue);
        
            // first we need to determine what other animation we want to sync off of
            String id  = parser.getId();
            Object animation = null;
            TimedTrigger trigger = null;
            
            if (id == null) {
                // no id: the event is received by the passed element
            trigger = new TimedTrigger( (SceneElement)svgRoot, parser.getKind(), parser.getOffset() );
            }
            else {
            trigger = new TimedTrigger( id, parser.getKind(), parser.getOffset() );
            }
       
        return trigger;
    }
    
    /**
     * Creates a CustomTrigger object for indefinite trigger values (i.e. end=indefinite).
     * @param attrValue - the attribute to parse
     * @param attrName - the attribute's name
     * @return a BaseTrigger object for this attrValue
     */
    private static BaseTrigger createIndefiniteTrigger(String attrValue, String attrName, SceneElement svgRoot, Element e) throws InvalidAttributeException {
        // Offset is always 0, and the result depends only on attrValue.
        BaseTrigger trigger = null;
        
        Element targetElement = null;
        
        // offset from start is 0
        trigger = new CustomTrigger(0, attrValue);
        
        return trigger;
    }
    /** This creates a replay trigger. This trigger is a Timed trigger with an additional value indicating the number of iterations.
     */
    private static RepeatTrigger createRepeatTrigger(String attrValue, String attrName, SceneElement svgRoot) throws InvalidAttributeException  {

            // repeat's format is Id.repeat(N)
        String id = null;
            // The kind is fixed; only the text after the keyword varies.
            EventType kind = EventType.repeat;
            String strKind = "repeat";

        // Uses the last occurrence of "repeat". For example "anim.repeat(3)+1s" gives id "anim"
        // and remaining "(3)+1s".
        int i = attrValue.lastIndexOf( strKind );
        int offset = 0;
        String remaining;
        // note: i is 0 if no id precedes the keyword
        if (i > 0 && attrValue.charAt( i-1 ) == '.') {
            id = attrValue.substring( 0, i-1 );
                remaining = attrValue.substring( i + strKind.length() );
            }
        else if (i == 0) {
                id = null;
                remaining = attrValue.substring( i + strKind.length() );
        }
            else {
               throw new InvalidAttributeException( "repeat improperly specified", attrName, attrValue);
        }

        // now, get the replay count with the following format: (N)[ offset];
            remaining = remaining.trim();
            // After trimming, the count must be wrapped in parentheses directly after the keyword.
            if (remaining.charAt( 0 ) != '(') {
                throw new InvalidAttributeException( "repeat improperly specified", attrName, attrValue);
            }
            i = remaining.indexOf( ")" );
            // indexOf returns -1 when the closing parenthesis is missing. Index 0 cannot occur,
            // because position 0 holds the opening one.
            if (i < 1) {
                throw new InvalidAttributeException( "repeat improperly specified", attrName, attrValue);
            }
            int count = 1;
            String shCount = remaining.substring( 1, i );
            shCount = shCount.trim();
            try {
                // An empty or non-numeric count such as "()" or "(x)" becomes a
                // InvalidAttributeException.
                count =  Integer.parseInt( shCount );
            } catch (NumberFormatException ne) {
                throw new InvalidAttributeException( "repeat improperly specified", attrName, attrValue);
            }
            // Text after ')' is an optional signed offset, parsed as in the sync-base case.
            remaining = remaining.substring( i+1 ).trim();
            if (remaining.length() > 0) {
               char offsetSign = remaining.charAt( 0 );
               if (offsetSign != '+' && offsetSign != '-') {
                  throw new InvalidAttributeException( "Poorly specified offset", attrName, attrValue);
               }
               remaining = remaining.substring( 1 ).trim(); // shave off the sign
               offset = SVGAttributes.parseClockValue( remaining, attrName );
               if (offsetSign == '-') {
                  offset *= -1;
               }
            }

         Object sr = null;
         RepeatTrigger trigger = null;
            // Without an id, the repeat is bound to svgRoot.
            if (id != null) {
                trigger = new RepeatTrigger(id, kind, offset, count);
            }
            else {
                trigger = new RepeatTrigger( (SceneElement)svgRoot, kind, offset, count);
            }

        return trigger;
   }
    
      /** This creates an AccessKey trigger.
       */
  private static AccessKeyTrigger createAccessKeyTrigger(String attrValue, String attrName) throws InvalidAttributeException  {

         EventType kind = EventType.accessKey;
         String strKind = kind.getValue();
         int offset = 0;
   // Drops the kind name, leaving "(key)[offset]" to parse.
   String remaining = attrValue.substring( strKind.length() ).trim();

   // the first character should be a (. We want the range from ( to the )

   if (remaining.charAt( 0 ) != '(') {
      throw new InvalidAttributeException( "accessKey improperly specified", attrName, attrValue);
   }
   int i = remaining.indexOf( ")" );
   if (i < 1) {
      throw new InvalidAttributeException( "accessKey improperly specified", attrName, attrValue);
   }
   // Trimmed, so "accessKey( )" yields an empty key, which maps to the space key below.
   String textKey = remaining.substring( 1, i ).trim();

   KeyStroke ks = null;
   if (textKey.length() == 1) {
      // A single character maps to a typed-key stroke for that character.
      ks = KeyStroke.getKeyStroke( textKey.charAt( 0 ) );
   }
   else if (textKey.length() == 0) {
      ks = KeyStroke.getKeyStroke( ' ' );
   }
   else {
      // Longer text goes to KeyStroke's string parser, for example "control DELETE". Text it
      // cannot parse gives a null key stroke.
      ks = KeyStroke.getKeyStroke(  textKey );
   }

   remaining = remaining.substring( i+1 ).trim();
   if (remaining.length() > 0) {
      char offsetSign = remaining.charAt( 0 );
      if (offsetSign != '+' && offsetSign != '-') {
         throw new InvalidAttributeException( "Poorly specified offset", attrName, attrValue);
      }
      remaining = remaining.substring( 1 ).trim(); // shave off the sign
      offset = SVGAttributes.parseClockValue( remaining, attrName );
      if (offsetSign == '-') {
         offset *= -1;
      }
   }

   // Access-key triggers carry no id or element, only the key stroke and the offset.
   AccessKeyTrigger trigger = new AccessKeyTrigger( kind, offset, ks );
   return trigger;
  }
}
