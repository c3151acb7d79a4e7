package unnamed;

/**
 * Stops the sound that is playing. It carries no data.
 */
public class EmptyRecord extends SequenceNode {
}
