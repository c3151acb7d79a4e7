package unnamed;

/**
 * A SequenceBranch whose children all run at the same time, such as the X and Y interpolators of
 * one translation.
 */
public class ParallelBranch extends SequenceBranch {
}
