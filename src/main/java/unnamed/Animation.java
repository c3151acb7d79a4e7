/*
 * Holds an animation's id, trigger, behaviour and target, and turns them into a sequence node by
 * handing the current target to the behaviour. The behaviour and target can be replaced after
 * construction.
 */
package unnamed;

/**
 * Animation with its trigger, behaviour and target.
 */
public class Animation {
    public final static String REVISION_ID = "$Id: //depot/projects/workshop/3.0/src/net/example/vendor/internal/converter/svgtopme/animation/Animation.java#1 $";

    private Target target;

    private Behaviour spec;

    private Trigger kind;

    private String id;

    public Animation(String id, Trigger kind, Behaviour spec, Target target) {
        this.id = id;
        this.kind = kind;
        this.spec = spec;
        this.target = target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public void setSpec(Behaviour spec) {
        this.spec = spec;
    }

    public String getId() {
        return id;
    }

    public Trigger getKind() {
        return kind;
    }

    public Behaviour getSpec() {
        return spec;
    }

    public Target getTarget() {
        return target;
    }

    /**
     * Reads the target and behaviour through the getters, so an earlier setTarget or setSpec
     * changes the node this builds. The behaviour alone decides what kind of node it is.
     */
    public SequenceNode toNode() {
        SequenceNode result = null;
        Target target = getTarget();
        result = getSpec().createAnimation(target);

        return result;
    }

}
