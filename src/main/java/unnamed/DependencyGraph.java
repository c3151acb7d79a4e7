package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class is used to store multiple animations start on one <begin> element
 */

public class DependencyGraph {
    // Holds the dependency graph
    private Map nodes;

    private class Branch {

        private List children;

        private Animation animation;

        Branch(Animation a) {
            animation = a;
            children = new Vector();
        }

        public void add(Animation child) {
            if (children == null) {
                children = new Vector();
            }
            children.add(child);
        }

        public List getChildren() {
            if (children == null) {
                return null;
            }
            return Collections.unmodifiableList(children);
        }

        public void remove(Animation a) {
            children.remove(a);
        }
    }

    public DependencyGraph() {
        nodes = new HashMap();
    }

    public void addAnimation(Animation animation) throws CircularDependencyException {

        Branch node = null;
        String id = null;

        id = ((AnimationEndTrigger) animation.getKind()).getReferenceId();

        // build the graph
        node = (Branch) nodes.get(id);
        if (node == null) {
            node = new Branch(animation);
            nodes.put(id, node);
        }
        node.add(animation);

        // detect cycles!
        if (hasCycle(id, node)) {
            node.remove(animation);
            throw new CircularDependencyException(animation.getId(), id);
        }

    }

    /**
     * With every addAnimation, we have to check for cycles in the dependency
     * graph. A cycle is one where the head and tail of the path are the same.
     * The algorithm is as follows: Given that we have targetID -> element, if
     * element has a child whose key is targetID, then we have a cycle.
     * 
     * return true if a cycle is found
     */
    private boolean hasCycle(String targetId, Branch target) {
        // for all the children attached to this targetId, check id
        boolean hasCycle = false;
        List children = target.getChildren();
        String childId;
        Branch childNode;
        Animation a;
        for (Iterator it = children.iterator(); it.hasNext();) {
            a = (Animation) it.next();
            childId = a.getId();
            if (targetId.equals(childId)) {
                hasCycle = true;
            } else {
                childNode = (Branch) nodes.get(childId);
                if (childNode != null) {
                    hasCycle = hasCycle(targetId, childNode);
                } else {
                    hasCycle = false;
                }
            }

            if (hasCycle) {
                break;
            }
        }
        return hasCycle;
    }

    public SequenceNode resolve(Animation animation) {
        SequenceNode result = null;
        Target t = null;
        String targetId;
        targetId = animation.getId();
        if (targetId != null) {
            // there's a dependency, so hopefully it's bound to a trigger
            if (nodes.containsKey(targetId)) {
                result = buildBranch(animation, targetId);
            } else {
                result = animation.toNode();
            }
        } else {
            result = animation.toNode();
        }
        return result;
    }

    private SequenceNode buildBranch(Animation animation, String targetId) {
        List children;
        Branch node;

        SequenceNode result = null;

        Loop l;

        node = (Branch) nodes.get(targetId);

        children = node.getChildren();

        if (children == null || children.size() == 0) {
            result = animation.toNode();
        } else {
            // single forked sequence
            int s = children.size();

            // loop to unify the forked sequences!
            l = new Loop();
            l.setRepeatCount(1);
            l.setBody(animation.toNode());

            SequenceBranch fork = new AnyFork();
            Animation a;
            for (Iterator it = children.iterator(); it.hasNext();) {
                a = (Animation) it.next();
                fork.addNode(convert(a));
            }
            l.setBranch(fork);

            result = l;
        }

        return result;
    }

    public SequenceNode convert(Animation animation) {
        SequenceNode result = null;
        Target t = null;
        VisualNode vn = null;

        if (null != (t = animation.getTarget())) {
            Object value = t.getValue();
            if (value instanceof SvgPath) {
                vn = ((PMEElement) value).getModelObject();
                if (vn instanceof Group) {
                    Group group = (Group) vn;
                    SequenceBranch fork = new AnyFork();
                    VisualNode child;
                    for (int i = 0, count = group.getChildCount(); i < count; i++) {
                        child = group.getChild(i);
                        ((PMEElement) value).setModelObject(child);
                        fork.addNode(resolve(animation));
                    }
                    ((PMEElement) value).setModelObject(vn);
                    result = fork;
                }
            }
        }

        if (null == result) {
            result = resolve(animation);
        }

        return result;
    }

}
