/*
 * Base for runnable tasks whose natural ordering puts a higher priority value first; the default
 * value is 100.
 */
package cn.jalvovio.core.lib.threadpool;

/**
 * Priority policy
 */
public abstract class BasePriorityTask implements Runnable, Comparable<BasePriorityTask> {

    /***
     * priority
     */
    protected int priority = 100;

    @Override
    public int compareTo(BasePriorityTask another) {
        // Reversed comparison: priority 200 against 100 returns -1, so 200 sorts ahead in
        // ascending order.
        return priority < another.priority ? 1 : priority > another.priority ? -1 : 0;
    }
}
