/*
 * Gives a runnable task an integer priority, default 100, and orders tasks so a higher priority
 * sorts as smaller and leaves a priority queue first.
 */
package cn.priravex.threadpool;

/**
 * Description : 优先级线程顶级抽象类，由于PriorityBlockingQueue队列需要实现Comparable
 */
public abstract class BasePriorityTask implements Runnable, Comparable<BasePriorityTask> {

    /**优先级**/
    protected int priority = 100;

    @Override
    public int compareTo(BasePriorityTask another) {
        return this.priority < another.priority ? 1
                :(this.priority > another.priority ? -1 : 0);
    }
}
