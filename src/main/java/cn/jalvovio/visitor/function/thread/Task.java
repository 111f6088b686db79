package cn.jalvovio.visitor.function.thread;

/**
 * A unit of work for the visitor SDK's pools. Pools may queue tasks by priority: a higher
 * priority runs first, equal priorities in the order they were made.
 */
public abstract class Task implements Runnable, Comparable<Task> {

    private static long counter = 0;

    protected int priority;
    private final long order;

    protected Task() {
        synchronized (Task.class) {
            order = counter++;
        }
    }

    @Override
    public int compareTo(Task other) {
        if (priority != other.priority) {
            return priority > other.priority ? -1 : 1;
        }
        return Long.compare(order, other.order);
    }
}
