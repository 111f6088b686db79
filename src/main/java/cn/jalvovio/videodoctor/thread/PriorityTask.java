/*
 * A Runnable whose ordering lets a PriorityBlockingQueue hand out higher-priority tasks first;
 * subclasses set priority and supply run().
 */
package cn.jalvovio.videodoctor.thread;

public abstract class PriorityTask implements Comparable, Runnable {

    protected int priority = 100;

    @Override
    public int compareTo(Object o) {
        return comparePriority((PriorityTask) o);
    }

    // Higher priority values sort first
    public int comparePriority(PriorityTask item) {
        // For example, priority 200 against 100 returns -1, so the 200 task becomes the queue
        // head; equal values return 0 and leave their order open.
        return priority < item.priority ? 1 : (priority > item.priority ? -1 : 0);
    }
}
