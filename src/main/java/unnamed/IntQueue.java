package unnamed;

/**
 * FIFO of ints held in a ring buffer that grows when it is full.
 */
public final class IntQueue
{
  /**
   * Ring buffer holding the queued values.
   */
  private int[] branchTargetQueue = new int[20];

  /**
   * Index of the oldest value in the queue.
   */
  private int queueHead;

  /**
   * The number of values currently in the queue.
   */
  private int queueCount;

  /**
   * The number of free slots added beyond the current count when the
   * queue needs to expand.
   */
  private int queueOverflowIncrement = 10;

  /**
   * The value returned by the most recent call to poll().
   */
  private int lastBranchTarget;

  public IntQueue()
  {
  }

  /**
   * Takes the next value off the queue.
   *
   * @return value at queue head
   */
  public int poll()
  {
    lastBranchTarget = branchTargetQueue[queueHead];
    branchTargetQueue[queueHead] = 0;
    queueCount--;
    if (queueHead == branchTargetQueue.length - 1)
      queueHead = 0;
    else
      queueHead++;
    return lastBranchTarget;
  }

  /**
   * Offers a value to be stored in the queue for later
   *
   * @param value Value to be put on queue
   */
  public int offer(int value)
  {
    // Restarting at slot 0 when the queue is empty keeps values contiguous for as long as
    // possible.
    if (queueCount == 0)
      queueHead = 0;
    // calculate location in the queue
    int loc = (queueHead + queueCount) % branchTargetQueue.length;
    // check if we are overwriting a value
    if (loc == queueHead && queueCount != 0)
    {
      grow();
      // put the value in the next empty slot
      loc = queueCount;
    }
    branchTargetQueue[loc] = value;
    queueCount++;
    // The returned slot index stays valid only until the next grow.
    return loc;
  }

  private void grow()
  {
    int[] newQueue = new int[queueCount + queueOverflowIncrement];
    for (int i = 0; i < queueCount; i++)
    {
      newQueue[i] = branchTargetQueue[(queueHead + i) % branchTargetQueue.length];
    }
    branchTargetQueue = newQueue;
    queueHead = 0;
  }

  /**
   * Clears the queue of all values
   *
   */
  public void clear()
  {
    // make the branch target queue empty
    queueHead = 0;
    queueCount = 0;
  }
}
