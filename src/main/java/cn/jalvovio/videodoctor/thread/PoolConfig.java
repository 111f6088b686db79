/*
 * Mutable settings holder read by ThreadPoolManager2.createPool, TaskPoolExecutor and
 * BasePool.buildConfig. Its defaults are 4 core and 6 max threads, a 60-second keep-alive and
 * policy type 2, which createPool maps to CallerRunsPolicy.
 */
package cn.jalvovio.videodoctor.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.TimeUnit;

public class PoolConfig {
    public String name;
    public int coreSize = 4;
    public int maxSize = 6;
    public int queueCapacity = 10;
    /**
     * Each instance gets its own unbounded priority queue, so queued tasks must be Comparable, as
     * PriorityTask is.
     */
    public BlockingQueue<Runnable> workQueue = new PriorityBlockingQueue();
    public RejectedExecutionHandler rejectedHandler;
    public int rejectPolicyType = 2;
    public int keepAliveTime = 60;
    public TimeUnit timeUnit = TimeUnit.SECONDS;

    public PoolConfig(String name) {
        this.name = name;
    }
}
