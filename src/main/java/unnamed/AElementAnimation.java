package unnamed;

import java.util.List;

/**
 * Pairs an animation id with the animations applied to it.
 */
public class AElementAnimation
{
    public static final String revisionId = "$Id: //depot/projects/workshop/3.0/src/net/example/studio/internal/converter/svgtopme/AElementAnimation.java#1 $";
    
	/** Stores the id of the animation. */
    private String animationId = null;
    /** Stores the list of animations which apply to the animation. */
    private List animations = null;
    
    /**
     * Keeps the given list reference, so later changes by the caller show through getAnimations.
     */
    public AElementAnimation( String animationId, List animations )
    {
        this.animationId = animationId;
        this.animations = animations;
    }

    public List getAnimations()
    {
        return animations;
    }
}
