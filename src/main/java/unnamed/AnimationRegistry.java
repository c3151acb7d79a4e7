/*
 * Keeps animations in four lists, one per FlagValue option, each created on its first add, and
 * keeps HotspotHandler callbacks grouped by integer precedence in a sorted map. Animations enter
 * through addAnimation and come back as the live list from getAnimations. Handlers enter through
 * scheduleAction, and dispatchToHotspot runs only the group with the smallest key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

public class AnimationRegistry {
    /**
     * Each list stays null until the first add for its option, so readers must expect null.
     */
    private List primaryAnimations;
    private List secondaryAnimations;
    private List tertiaryAnimations;
    private List quaternaryAnimations;
    
    /**
     * Static fields are set before any instance exists, so the first registry gets 1, the second
     * 2, and so on.
     */
    private int instanceNumber = instanceCounter++;
    private static int instanceCounter = 1;
    
    /**
     * Maps each Integer precedence to an ArrayList of handlers in scheduling order, with keys kept
     * ascending.
     */
    private SortedMap scheduledActions = new TreeMap();

    
    /**
     * Returns the field itself, so changes made through it reach the registry; null for an option
     * with no adds or for a flag matching none of the four.
     */
    public Collection getAnimations(FlagValue flags) {
        List result = null;
        
        if (flags == FlagValue.FIRST_OPTION) {
            result = primaryAnimations;
        } else if (flags == FlagValue.SECOND_OPTION) {
            result = secondaryAnimations;
        } else if (flags == FlagValue.THIRD_OPTION) {
            result = tertiaryAnimations;
        } else if (flags == FlagValue.FOURTH_OPTION) {
            result = quaternaryAnimations;
        }
        
        return result;
    }
    
    /**
     * A flag matching none of the four options drops the animation without notice.
     */
    public void addAnimation(Animation animation, FlagValue flags) {
        if (flags == FlagValue.FIRST_OPTION) {
            if (primaryAnimations == null) {
                primaryAnimations = new Vector();
            }
            
            primaryAnimations.add(animation);
        } else if (flags == FlagValue.SECOND_OPTION) {
            if (secondaryAnimations == null) {
                secondaryAnimations = new Vector();
            }
            
            secondaryAnimations.add(animation);
        } else if (flags == FlagValue.THIRD_OPTION) {
            if (tertiaryAnimations == null) {
                tertiaryAnimations = new Vector();
            }
            
            tertiaryAnimations.add(animation);
        } else if (flags == FlagValue.FOURTH_OPTION) {
            if (quaternaryAnimations == null) {
                quaternaryAnimations = new Vector();
            }
            
            quaternaryAnimations.add(animation);
        }
    }
    
    public int iterator() {
        return instanceNumber;
    }
    
    /**
     * A repeated precedence appends to the same list, and a handler added twice is called twice.
     */
    public void scheduleAction(int precedence, HotspotHandler handler) {
        Integer key = new Integer(precedence);
        
        if (!scheduledActions.containsKey(key)) {
            scheduledActions.put(key, new ArrayList());
        }
        
        List actions = (List) scheduledActions.get(key);
        
        actions.add(handler);
    }
    
    // Only the handlers of the lowest precedence are notified.
    public void dispatchToHotspot(Hotspot hotspot) {
        if (!scheduledActions.isEmpty()) {
            Integer key = (Integer) scheduledActions.firstKey();
            
            List actions = (List) scheduledActions.get(key);
            Iterator iter = actions.iterator();
            
            while (iter.hasNext()) {
                HotspotHandler action = (HotspotHandler) iter.next();
                
                action.handle(hotspot);
            }
        }
    }
}
