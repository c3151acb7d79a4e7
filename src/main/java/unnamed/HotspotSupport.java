/*
 * Groups hotspot-triggered animations by group id and turns each group into a Loop holding a
 * Hotspot with three child slots. indexByElement maps the model object of each group's named
 * element to that group's registry; bindNode and addVisibility walk a node tree and schedule
 * handlers on the registries found there. buildAnimations records one HotspotBinding per group,
 * and commit applies every binding recorded so far, so commit belongs after buildAnimations. When
 * a group has only FOURTH_OPTION and THIRD_OPTION animations, a blinking square highlight is added
 * to the scene beside the hotspot element.
 */
package unnamed;

import java.awt.Color;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class HotspotSupport {
    /** The revision id identifies this build. */
    public static final String REVISION_ID = "$Id: "
            + "//depot/projects/workshop/3.0/src/net/example/vendor/internal/converter/svgtopme/animation/HotspotSupport.java"
            + "#1 $";

    /**
     * Group id to registry; a registry is created the first time its id is seen.
     */
    private HashMap groups = new HashMap();

    /**
     * Model object to registry, filled only by indexByElement; lookups before it find nothing.
     */
    private Map groupsByElement = new HashMap();

    /**
     * Grows with each buildAnimations call and is not cleared here.
     */
    private List bindings = new Vector();

    /**
     * The kind must be a HotspotAnimation, else the cast throws ClassCastException; the flag picks
     * the option bucket inside the group's registry.
     */
    public void groupEntry(Animation anim)
    {
        HotspotAnimation hotspot = (HotspotAnimation)anim.getKind();
        String id = hotspot.getGroupId();
        FlagValue flag = hotspot.getFlag();
        AnimationRegistry buffer = null;

        if (groups.containsKey(id))
        {
            buffer = (AnimationRegistry)groups.get(id);
        }
        else
        {
            buffer = new AnimationRegistry();
            groups.put(id, buffer);
        }

        buffer.addAnimation(anim, flag);
    }

    public void indexByElement(Environment envir)
    {
        for (Iterator ids = groups.keySet().iterator(); ids.hasNext(); )
        {
            String currId = (String)ids.next();
            // Groups whose id names no element, or an element without a model object, stay out of
            // the index, so bindNode and addVisibility never schedule them.
            PMEElement target = envir.getNodeByName(currId);

            if ((target != null) && (target.getModelObject() != null))
            {
                groupsByElement.put(target.getModelObject(), groups.get(currId));
            }
        }
    }

    public void buildAnimations(SequenceBranch tree, VisualNode rootNode, Environment envir, DependencyGraph context)
    {
    	/* Sort groups by iteration count. */
    	List hotspots = new Vector(this.groups.values());
    	// Ascending by the int each registry's iterator() returns, so groups with smaller values
    	// get earlier Loop nodes.
    	Collections.sort(hotspots, new Comparator() {
			public int compare(Object arg0, Object arg1) {
				AnimationRegistry r1 = (AnimationRegistry)arg0;
				AnimationRegistry r2 = (AnimationRegistry)arg1;
				
				return r1.iterator() - r2.iterator(); 
			}
    	});
    	
        for (Iterator iter = hotspots.iterator(); iter.hasNext(); )
        {
            Loop currNode = new Loop();
            AnimationRegistry entry = (AnimationRegistry)iter.next();
            // Any of the four may be null or empty; appendTargets turns either into an empty fork.
            Collection str = entry.getAnimations(FlagValue.FIRST_OPTION);
            Collection dur = entry.getAnimations(FlagValue.SECOND_OPTION);
            Collection acc = entry.getAnimations(FlagValue.THIRD_OPTION);
            Collection def = entry.getAnimations(FlagValue.FOURTH_OPTION);
            Hotspot hotspotHandler = new Hotspot();

            // Every path adds exactly three children to the Hotspot, either through three
            // appendTargets calls or through appendHotspotTargets, which also adds three. When def
            // is non-empty, it fills the third slot.
            if ((def != null) && (def.size() > 0))
            {
                if ((acc != null) && (acc.size() > 0))
                {
                    // Adds the THIRD_OPTION animations into the def collection itself, so the two
                    // inner branches below then do the same work.
                    def.addAll(acc);
                    
                    if (((str != null) && (str.size() > 0)) || ((dur != null) && (dur.size() > 0)))
                    {
                        appendTargets(hotspotHandler, str, context);
                        appendTargets(hotspotHandler, dur, context);
                        appendTargets(hotspotHandler, def, context);
                    }
                    else
                    {
                        // Reached only with str and dur both empty; def is non-empty here, which
                        // appendHotspotTargets needs when it takes the first element.
                        appendHotspotTargets(hotspotHandler, def, envir, context);
                    }
                }
                else
                {
                    if (((str != null) && (str.size() > 0)) || ((dur != null) && (dur.size() > 0)))
                    {
                        appendTargets(hotspotHandler, str, context);
                        appendTargets(hotspotHandler, dur, context);
                        appendTargets(hotspotHandler, def, context);
                    }
                    else
                    {
                        appendHotspotTargets(hotspotHandler, def, envir, context);
                    }
                }
            }
            else
            {
                appendTargets(hotspotHandler, str, context);
                appendTargets(hotspotHandler, dur, context);
                appendTargets(hotspotHandler, acc, context);
            }

            currNode.addNode(hotspotHandler);
            tree.addNode(currNode);
            bindings.add(new HotspotBinding(entry, hotspotHandler));
        }
    }

    public void commit()
    {
        for (Iterator iter = bindings.iterator(); iter.hasNext(); )
        {
            HotspotBinding currBinding = (HotspotBinding)iter.next();

            currBinding.apply();
        }
    }

    /**
     * Adds the converted animations to the hotspot; an empty fork stands for none.
     */
    private void appendTargets(Hotspot parent, Collection animations, DependencyGraph context)
    {
        // Null keeps its slot with a placeholder so later slots stay in position; one animation
        // gives the converted node itself; three give one AnyFork holding three converted
        // children.
        if (animations != null)
        {
            int size = animations.size();
            Iterator iter = animations.iterator();

            if (size == 0)
            {
                parent.addNode(new AnyFork());
            }
            else if (size == 1)
            {
                Animation src = (Animation)iter.next();
                SequenceNode result = context.convert(src);
                parent.addNode(result);
            }
            else
            {
                SequenceBranch fork = new AnyFork();
                parent.addNode(fork);

                for (; iter.hasNext(); )
                {
                    Animation src = (Animation)iter.next();
                    SequenceNode child = context.convert(src);
                    fork.addNode(child);
                }
            }
        }
        else
        {
            parent.addNode(new AnyFork());
        }
    }

    /**
     * Adds a blinking highlight at the hotspot element, then the animations.
     */
    private void appendHotspotTargets(Hotspot parent, Collection animations, Environment envir, DependencyGraph context)
    {
        final int fgLineThickness = 3;
        
        // With thickness 3 and offsets (10, 20), the 6 by 6 black square and the first white 3 by
        // 3 square sit at (10, 20), and the second white one at (13, 23).
        final VisualNode fgSrc = new RectShape(2*fgLineThickness, 2*fgLineThickness, Color.black, Color.black, false, false, 1f, 1f, 1f);
        final VisualNode fgSrc2 = new RectShape(fgLineThickness, fgLineThickness, Color.white, Color.white, false, false, 1f, 1f, 1f);
        final VisualNode bgSrc = new RectShape(fgLineThickness, fgLineThickness, Color.white, Color.white, false, false, 1f, 1f, 1f);
        
        int offsetX = 0;
        int offsetY = 0;

        // Only the first animation's group id is used to find the element.
        Animation currAnim = (Animation)animations.iterator().next(); 
        HotspotAnimation currHotspot = (HotspotAnimation)currAnim.getKind();
        
        //get the hotspot element, borrow its graphic position
        PMEElement hotspotElem = envir.getNodeByName(currHotspot.getGroupId());

        // Without an element there is no highlight; focus out and in stay empty, activate keeps
        // the animations.
        if (hotspotElem == null)
        {
            appendTargets(parent, null, context);
            appendTargets(parent, null, context);
            appendTargets(parent, animations, context);
            return;
        }
        
        // The parent's model object is the default container for the highlight; it must be a Group
        // for the cast below.
        VisualNode containerNode = hotspotElem.getParent().getModelObject();
        VisualNode hotspotNode   = hotspotElem.getModelObject();
        
        // Descends through the first child of each nested Group until a non-Group node is reached,
        // and the innermost Group becomes the container; each Group on the way must have a child.
        if(hotspotNode instanceof Group)
        {
        	containerNode = hotspotNode;
        	
        	// Unwrap group wrappings
        	Group subGroup = (Group)hotspotNode;
        	hotspotNode = (VisualNode)subGroup.getChildren().next();
        	
        	while(hotspotNode instanceof Group)
        	{
        		subGroup = (Group)hotspotNode;
        		containerNode = hotspotNode;
        		hotspotNode = (VisualNode)subGroup.getChildren().next();
        	}
        }

        // Point-list nodes give their first point; any other node gives flags and cap, which this
        // method also uses as x and y when it places the squares.
        if(hotspotNode instanceof PairRecord)
        {
        	int[] xVector = ((PairRecord)hotspotNode).getXValues();
        	int[] yVector =  ((PairRecord)hotspotNode).getYValues();

        	offsetX = xVector[0];
        	offsetY = yVector[0];
        	
        }
        else
        {
        	offsetX = hotspotNode.getFlags();
            offsetY = hotspotNode.getCap();
        }
        
        // Text moves the highlight up and left by 6, twice the line thickness.
        if(hotspotNode instanceof TextObject)
        {
        	offsetX-= fgLineThickness*2;
        	offsetY-= fgLineThickness*2;
        }
        
        fgSrc.setFlags(offsetX);
        fgSrc.setCap(offsetY);
        fgSrc2.setFlags(offsetX);
        fgSrc2.setCap(offsetY);
        bgSrc.setFlags(offsetX + fgLineThickness);
        bgSrc.setCap(offsetY + fgLineThickness);

        Group fgGraphic = new Group();

        fgGraphic.addChild(fgSrc);
        fgGraphic.addChild(fgSrc2);
        fgGraphic.addChild(bgSrc);
        
        fgGraphic.setVisible(true);

        ((Group)containerNode).addChild(fgGraphic);
        
        // create animation parent
        SequenceBranch fgi = new ParallelBranch();
        
        // event block holding the highlight group
        ListRecord resetBlock = new ListRecord((byte) 20);
        // One handler carries the highlight group and is shared by both event blocks: the one in
        // the parallel branch and the one that becomes the Hotspot's second slot.
        HotspotHandler resetList = resetBlock.getHandler();
        
        resetList.addGroup(fgGraphic);
        
        // move the first white square back and forth
        Interpolator blink = new Interpolator(new int[] { 0, 1000, 2000 }, new double[] { offsetX, offsetX + fgLineThickness, offsetX });

        // With offsetX 10, key times 0, 1000 and 2000 give values 10, 13, 10, while blink2 gives
        // 13, 10, 13, so the two white squares swap places in opposite phase.
        blink.addEntry(fgSrc2, AnimationFlags.ENTRY_KIND_LINEAR);
        blink.setCalcMode((byte) 10);
        blink.setRepeatCount (0);
        
        // move the second white square the opposite way
        Interpolator blink2 = new Interpolator(new int[] { 0, 1000, 2000 }, new double[] { offsetX + fgLineThickness, offsetX, offsetX + fgLineThickness });

        blink2.setCalcMode((byte) 10);
        blink2.addEntry(bgSrc, AnimationFlags.ENTRY_KIND_LINEAR);
        blink2.setRepeatCount (0);
        
        fgi.addNode(resetBlock);
        
        // assign new nodes
        fgi.addNode(blink);
        fgi.addNode(blink2);
        
        // add to holder
        parent.addNode(fgi);
            
        // event block reusing the highlight handler
        ListRecord foreground = new ListRecord((byte) 10);
        
        foreground.addHandler(resetList);

        // now add subnode
        parent.addNode(foreground);
        // The animations fill the third slot, after the highlight branch and the event block.
        appendTargets(parent, animations, context);
    }

    public void bindNode(VisualNode node, HotspotHandler handler)
    {
        bindNodeDepth(node, handler, 0);
    }

    /**
     * Schedules the handler for every grouped node in the tree, passing its depth.
     */
    private void bindNodeDepth(VisualNode node, HotspotHandler handler, int depth)
    {
        // Each matched node is scheduled with its depth in Group levels, so a node inside two
        // nested Groups below the root gets depth 2. The walk goes on into children whether or not
        // the node matched.
        Map bucket = groupsByElement;

        if (bucket.containsKey(node))
        {
            AnimationRegistry entry = (AnimationRegistry)bucket.get(node);

            entry.scheduleAction(depth, handler);
        }

        if (node instanceof Group)
        {
            Group tree = (Group)node;
            Iterator iter = tree.getChildren();

            while (iter.hasNext())
            {
                VisualNode currNode = (VisualNode)iter.next();

                bindNodeDepth(currNode, handler, depth + 1);
            }
        }
    }

    public void addVisibility(VisualNode tree, SequenceBranch parent, AnimationContext context)
    {
        // The event block is appended even when no node gets scheduled.
        ListRecord result = new ListRecord((byte) 10);
        HotspotHandler handler = result.getHandler();

        applyVisibility(tree, context, handler);
        parent.addNode(result);
    }

    /**
     * Schedules the handler for grouped nodes that the context marks as not visible.
     */
    private void applyVisibility(VisualNode node, AnimationContext context, HotspotHandler handler)
    {
        // Only an explicit false schedules the node; null or true leaves it alone, and its
        // children are still visited. Depth is always 0 here.
        Boolean state = context.isVisible(node);

        if ((state != null) && !state.booleanValue())
        {
            Map bucket = groupsByElement;

            if (bucket.containsKey(node))
            {
                AnimationRegistry entry = (AnimationRegistry)bucket.get(node);

                entry.scheduleAction(0, handler);
            }
        }

        if (node instanceof Group)
        {
            Group tree = (Group)node;
            Iterator iter = tree.getChildren();

            while (iter.hasNext())
            {
                VisualNode currNode = (VisualNode)iter.next();

                applyVisibility(currNode, context, handler);
            }
        }
    }
}
