/*
 * Collects animations, files each by the type of its trigger, and turns them all into one AnyFork
 * tree in build. Animations with no trigger and time-triggered ones are converted through the
 * DependencyGraph, which also keeps the end-triggered ones. Hotspot-triggered animations go to
 * HotspotSupport. build must follow all registration. bindTarget finds groups only after build,
 * because build's first step fills the element index that bindTarget searches.
 */
package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AnimationBuilder {

    /**
     * Animations whose kind is null, appended in the order they were registered.
     */
    private Collection unsortedNodes = new Vector();

    private List orderedNodes = new Vector();

    private HotspotSupport hotspots = new HotspotSupport();

    private DependencyGraph factory = new DependencyGraph();

    /**
     * Keyed by id; a later animation with the same id replaces the earlier entry.
     */
    private HashMap nodesById = new HashMap();

    /**
     * Registers an animation and files it by the kind of its trigger.
     */
    public void register(Animation anim) throws CircularDependencyException
    {
        Trigger startType = anim.getKind();
        String id = anim.getId();
        nodesById.put(id, anim);
        
        // A kind of any other type is only indexed by id and never reaches build.
        if (startType == null)
        {
            unsortedNodes.add(anim);
        }
        else if (startType instanceof TimeTrigger)
        {
            orderedNodes.add(anim);
        }
        else if (startType instanceof AnimationEndTrigger)
        {
            factory.addAnimation(anim);
        }
        else if (startType instanceof HotspotAnimation)
        {
            hotspots.groupEntry(anim);
        }
    }

    /**
     * Sends every element to the hotspot groups whatever its kind; groupEntry casts each kind to
     * HotspotAnimation, so each element must carry one.
     */
    public void registerAll(List list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            hotspots.groupEntry((Animation)list.get(i));
        }
    }
    
    public void removeUnsorted(Animation anim)
    {
        unsortedNodes.remove(anim);
    }

    public SequenceNode build(Environment envir, VisualNode target, AnimationContext context)
    {
        // Must run first: the element index it fills is read by addVisibility and by later
        // bindTarget calls.
        hotspots.indexByElement(envir);

        AnyFork result = new AnyFork();

        appendUnsorted(result);
        appendOrdered(result);
        hotspots.buildAnimations(result, target, envir, factory);
        hotspots.addVisibility(target, result, context);
        // Applies the bindings that buildAnimations just recorded, so it must come after it.
        hotspots.commit();

        return result;
    }

    private void appendUnsorted(SequenceBranch parent)
    {
        for (Iterator iter = unsortedNodes.iterator(); iter.hasNext(); )
        {
            Animation src = (Animation)iter.next();
            parent.addNode(createAnimation(src));
        }
    }

    /**
     * Appends time-triggered animations sorted by offset, delaying those with a positive offset.
     */
    private void appendOrdered(SequenceBranch parent)
    {
        // Sorts the list in place, ascending by offset; the sort is stable, so equal offsets keep
        // registration order.
        Collections.sort(orderedNodes, new Comparator() {
            public int compare(Object first, Object second)
            {
                Trigger firstTrigger = ((Animation)first).getKind();
                Trigger secondTrigger = ((Animation)second).getKind();
                
                return ((TimeTrigger)firstTrigger).getOffset() - ((TimeTrigger)secondTrigger).getOffset();
            }
        });
        
        for (Iterator iter = orderedNodes.iterator(); iter.hasNext(); )
        {
            Animation src = (Animation)iter.next();
            SequenceNode newNode = createAnimation(src);
            
            int offset = ((TimeTrigger)src.getKind()).getOffset();
            
            if (offset > 0)
            {
                // Two keyframes at 0 and offset, both with value 0, make a pause as long as the
                // offset; with offset 500 the times are {0, 500}.
                Interpolator wait = new Interpolator(new int[]{0, offset}, new double[]{0,0});

                wait.addEntry(null, AnimationFlags.ENTRY_KIND_DEFAULT);
                
                Loop wrapper = new Loop();
                
                wrapper.setRepeatCount(1);
                wrapper.setInterpolator(wait);
                wrapper.addNode(newNode);

                parent.addNode(wrapper);
            }
            else
            {
                parent.addNode(newNode);
            }
        }
    }

    private SequenceNode createAnimation(Animation from)
    {
        // Uses the same graph that received the end-triggered animations.
        return factory.convert(from);
    }

    public void bindTarget(VisualNode node, HotspotHandler handler)
    {
        hotspots.bindNode(node, handler);
    }
    
    /**
     * Find animation by attribute ID
     * 
     * @param name attribute ID string
     * @return Animation, null if not found
     */
    public Animation findNode(String name)
    {
        return (Animation)nodesById.get(name);
    }
}
