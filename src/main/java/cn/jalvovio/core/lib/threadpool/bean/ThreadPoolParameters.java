package cn.jalvovio.core.lib.threadpool.bean;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.TimeUnit;

/**
 * Parameters used to create a thread pool
 */
public class ThreadPoolParameters {

    /**
     * name
     */
    public String name;

    /**
     * Number of arguments the core thread pool
     */
    public int CORE_POOL_SIZE = 4;

    /**
     * The maximum number of threads
     */
    public int MAXIMUM_POOL_SIZE = 6;

    /**
     * The largest number of arguments the work queue
     */
    public int WORK_SIZE = 10;

    /**
     * The blocking queue
     */
    public BlockingQueue<Runnable> mBlockingQueue = new PriorityBlockingQueue<>();

    /**
     * Refused strategy  thread is greater than the maximum number of threads of the implementation of this Callback strategy
     */
    public int POLICY = 2;

    /**
     * Customize the policy of the thread pool the incoming RejectedExecutionHandler
     */
    public RejectedExecutionHandler handler;

    /**
     * This parameter refers to thread pool in addition to the core thread, the saving time of other thread (auxiliary thread will be destroyed if no new tasks, to save the system resources)
     */
    public int KEEP_ALIVE_TIME = 60;

    /**
     * Time unit
     */
    public TimeUnit UNIT = TimeUnit.SECONDS;

    /**
     * Set the thread pool name
     *
     * @param name Thread pool name
     */
    public ThreadPoolParameters(String name) {
        // Defaults are core 4, max 6, 60 s keep-alive, the caller-runs policy and an unbounded
        // PriorityBlockingQueue. Queued tasks must therefore be Comparable, such as
        // BasePriorityTask, or queuing throws ClassCastException.
        this.name = name;
    }

    /**
     * Set the thread pool name keepAliveTime  corePoolSize  POLICY
     *
     * @param name          Thread pool name
     * @param keepAliveTime
     * @param corePoolSize
     * @param policy        Rejection policy
     */
    public ThreadPoolParameters(String name, int keepAliveTime, int corePoolSize, int policy) {
        this.name = name;
        this.KEEP_ALIVE_TIME = keepAliveTime;
        // MAXIMUM_POOL_SIZE stays 6, so a corePoolSize above 6 makes the executor constructor
        // throw IllegalArgumentException.
        this.CORE_POOL_SIZE = corePoolSize;
        this.POLICY = policy;
    }

    /**
     * Set the thread pool name  CORE_POOL_SIZE  MAXIMUM_POOL_SIZE  KEEP_ALIVE_TIME  WORK_SIZE  POLICY
     *
     * @param name
     * @param corePoolSize
     * @param maximumPoolSize
     * @param keepAliveTime
     * @param workSize
     * @param policy
     */
    public ThreadPoolParameters(String name, int corePoolSize, int maximumPoolSize, int keepAliveTime, int workSize, int policy) {
        this.name = name;
        this.CORE_POOL_SIZE = corePoolSize;
        this.MAXIMUM_POOL_SIZE = maximumPoolSize;
        this.KEEP_ALIVE_TIME = keepAliveTime;
        this.WORK_SIZE = workSize;
        // This is a bounded FIFO queue of workSize slots, and a workSize below 1 throws
        // IllegalArgumentException. Once it fills, threads grow to the maximum and then POLICY
        // decides. Tasks here need not be Comparable.
        this.mBlockingQueue = new ArrayBlockingQueue<>(workSize);
        this.POLICY = policy;
    }

    public ThreadPoolParameters(String name, int keepAliveTime, int corePoolSize, RejectedExecutionHandler hander) {
        this.name = name;
        this.KEEP_ALIVE_TIME = keepAliveTime;
        this.CORE_POOL_SIZE = corePoolSize;
        // POLICY 0 makes newThreadPool use handler, and a null handler makes the executor throw
        // NullPointerException.
        this.POLICY = 0;
        this.handler = hander;
    }

    public ThreadPoolParameters(String name, int corePoolSize, int maximumPoolSize, int keepAliveTime, int workSize, RejectedExecutionHandler hander) {
        this.name = name;
        this.CORE_POOL_SIZE = corePoolSize;
        this.MAXIMUM_POOL_SIZE = maximumPoolSize;
        this.KEEP_ALIVE_TIME = keepAliveTime;
        this.WORK_SIZE = workSize;
        this.mBlockingQueue = new ArrayBlockingQueue<>(workSize);
        this.POLICY = 0;
        this.handler = hander;
    }
}
