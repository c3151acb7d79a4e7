package unnamed;

/**
* Class that is used as a structure to hold the results returned from 
* processing a DOM node when creating PME Scene objects.
* 
* Defines the following results:
* <ul>
* <li>result: the PME object returned by the builder, if any</li>
* <li>preserveWhitespace: indicates that the objects built for the
*   contained elements are registered as named scene elements</li>
* <li>skipChildren: indicates that children of this node should
*   not be processed by the SceneBuilder</li>
* <li>isDescription: indicates that the result object is a
*   description (or title) object, which involves special processing
*   rules.</li>
* </ul>
*/

public class NodeResult  {
    
    /**
     * Reference to the result scene element returned by the builders
     * as a result of processing a node.
     */
    public SceneElement result;
    
    /**
     * When set, walkChildren keeps the named-element mode on for the whole subtree below this
     * node.
     */
    public boolean preserveWhitespace;
    
    /**
     * When true, this node's subtree is not walked; its siblings are still visited.
     */
    public boolean skipChildren;

    /**
     * Set only together with a DescriptionElement result.
     */
    public boolean isDescription;
}
