/*
 * Gives callers one shared scheduled pool held by the ThreadPoolManager singleton under a fixed
 * name. Construction registers it with 4 core threads unless that name already exists, and each
 * schedule call forwards the task and its timing to the manager under that name.
 */
package cn.jalvovio.core.lib.threadpool.entity;

import cn.jalvovio.core.lib.threadpool.BasePriorityTask;
import cn.jalvovio.core.lib.threadpool.ThreadPoolManager;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 默认提供的定时线程池
 */
public class DefaultScheduledThreadPool {

    /**
     * newThreadPool reads this name and the core-thread count while the constructor runs, so
     * values a subclass assigns in its own initializers or constructor arrive after the pool
     * already exists.
     */
    protected String THREAD_POOL_NAME = "DEFAULT_SCHEDULED_THREAD_POOL";
    protected int THREAD_POOL_CORE_THREAD = 4;
    protected ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();

    protected DefaultScheduledThreadPool() {
        newThreadPool();
    }

    protected boolean newThreadPool() {
        if (!threadPoolManager.hasScheduledThreadPool(THREAD_POOL_NAME)) {
            threadPoolManager.newScheduledThreadPool(THREAD_POOL_NAME, THREAD_POOL_CORE_THREAD);
            return threadPoolManager != null ? true : false;
        }
        // A pool already registered under this name is reused, so later instances share it and
        // their core-thread count is not applied.
        return true;
    }

    /**
     * The delay and unit pass through unchanged; what the returned future reports is decided by
     * the manager.
     */
    public ScheduledFuture schedule(BasePriorityTask runnable, long delay, TimeUnit timeUnit) {
        return threadPoolManager.schedule(THREAD_POOL_NAME, runnable, delay, timeUnit);
    }
    
    public ScheduledFuture scheduleAtFixedRate(BasePriorityTask runnable, long delay,
            long period, TimeUnit timeUnit) {
        return threadPoolManager.scheduleAtFixedRate(THREAD_POOL_NAME, runnable, delay, period, timeUnit);
    }

    public ScheduledFuture scheduleWithFixedDelay(BasePriorityTask runnable, long delay,
            long period, TimeUnit timeUnit) {
        return threadPoolManager.scheduleWithFixedDelay(THREAD_POOL_NAME, runnable, delay, period, timeUnit);
    }
}
