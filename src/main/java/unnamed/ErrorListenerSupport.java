/*
 * Keeps a list of ConversionListener objects and forwards an ErrorEvent to each of them, choosing
 * the callback from an event-type byte. Registration and dispatch both lock the listener Vector,
 * so a listener added from another thread while a dispatch is running waits until that pass has
 * finished.
 */
package unnamed;

import java.util.Iterator;
import java.util.Vector;

public class ErrorListenerSupport
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/vectorkit/internal/converter/ErrorListenerSupport.java#1 $";
    public static final byte EVENT_ERROR   = 1;
    public static final byte EVENT_WARNING = 2;
    public static final byte EVENT_FATAL   = 3;
    
    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice for each event.
     */
    private Vector listeners = new Vector();
    
    public void addErrorListener (ConversionListener l)
    {
        synchronized (listeners) {
            listeners.add (l);
        }
        
    }

    /**
     * A type other than the three constants above matches no case, so no listener is called and
     * nothing is reported.
     */
    public void dispatch (byte eventType, ErrorEvent event)
    {
        synchronized( listeners ) {
            Iterator iter = listeners.iterator();
            while (iter.hasNext()) {
                ConversionListener list = (ConversionListener)iter.next();
                switch (eventType) {
                    case EVENT_ERROR:
                        list.onFatal (event);
                        break;
                    case EVENT_WARNING:
                        list.onError (event);
                        break;
                    case EVENT_FATAL:
                        list.onWarning (event);
                        break;
                }
            }
        }
        
    }
}
