/*
 * Holds the settings newThreadPool reads to build a ThreadPoolExecutor. Each instance owns its own
 * queue: an unbounded PriorityBlockingQueue unless a constructor taking workSize swaps in an
 * ArrayBlockingQueue of that capacity.
 */
package cn.priravex.threadpool.bean;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.TimeUnit;

/**
 * 线程池初始化参数
 */

public class ThreadPoolParameters {
    //线程池名称
    public String name;
    //基本线程的个数
    public int CORE_POOL_SIZE = 4;
    //最大线程池个数
    public int MAXIMUM_POOL_SIZE = 6;
    //任务个数
    public int WORK_SIZE = 10;

    //阻塞队列
    public BlockingQueue<Runnable> mBlockingQueue = new PriorityBlockingQueue<>();
    //策略
    public int POLICY = 2;
    //生存时间
    public int KEEP_ALIVE_TIME = 60;

    //时间单位
    public TimeUnit UNIT = TimeUnit.SECONDS;

    /**
     * Read only when POLICY is 0; set only by the two constructors that take a handler.
     */
    public RejectedExecutionHandler handler;

    /**
     * The maximum stays 6, so a corePoolSize above 6 makes the ThreadPoolExecutor constructor
     * throw IllegalArgumentException.
     */
    public ThreadPoolParameters(String name, int keepAliveTime, int corePoolSize, int policy) {
        this.name = name;
        KEEP_ALIVE_TIME = keepAliveTime;
        CORE_POOL_SIZE = corePoolSize;
        POLICY = policy;
    }

    /**
     * Sets a bounded queue. With core 2, max 4 and workSize 10, tasks 1-2 start core threads, 3-12
     * wait in the queue, 13-14 start extra threads, and task 15 goes to the policy. workSize below
     * 1 throws.
     */
    public ThreadPoolParameters(String name, int corePoolSize, int maximumPoolSize, int keepAliveTime, int workSize, int policy) {
        this.name = name;
        CORE_POOL_SIZE = corePoolSize;
        MAXIMUM_POOL_SIZE = maximumPoolSize;
        KEEP_ALIVE_TIME = keepAliveTime;
        WORK_SIZE = workSize;
        mBlockingQueue = new ArrayBlockingQueue<>(workSize);
        POLICY = policy;
    }

    public ThreadPoolParameters(String name, int keepAliveTime, int corePoolSize, RejectedExecutionHandler hander) {
        this.name = name;
        KEEP_ALIVE_TIME = keepAliveTime;
        CORE_POOL_SIZE = corePoolSize;
        POLICY = 0;
        this.handler = hander;
    }

    public ThreadPoolParameters(String name, int corePoolSize, int maximumPoolSize, int keepAliveTime, int workSize, RejectedExecutionHandler hander) {
        this.name = name;
        CORE_POOL_SIZE = corePoolSize;
        MAXIMUM_POOL_SIZE = maximumPoolSize;
        KEEP_ALIVE_TIME = keepAliveTime;
        WORK_SIZE = workSize;
        mBlockingQueue = new ArrayBlockingQueue<>(workSize);
        POLICY = 0;
        this.handler = hander;
    }

    /**
     * Uses every default, with POLICY 2, which newThreadPool maps to CallerRunsPolicy.
     */
    public ThreadPoolParameters(String name) {
        this.name = name;
    }
}
