package cn.priravex.threadpool.entity;

import cn.priravex.threadpool.BasePriorityTask;
import cn.priravex.threadpool.ThreadPoolManager;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 计划任务线程池
 */
public class DefaultScheduledThreadPool {
    /**
     * All instances share one pool under this name, so THREAD_POOL_CORE_THREAD only matters for
     * the first instance that creates it.
     */
    protected String THREAD_POOL_NAME = "DEFAULT_SCHEDULED_THREAD_POOL";
    /**
     * 核心线程数
     * 默认值 4
     */
    protected int THREAD_POOL_CORE_THREAD = 4;

    protected ThreadPoolManager threadPoolManager;

    /**
     * Protected, so instances come only from subclasses or this package. Building one registers
     * the shared pool if it does not exist yet.
     */
    protected DefaultScheduledThreadPool() {
        threadPoolManager=ThreadPoolManager.getInstance();
        newThreadPool();
    }

    /**
     * 按线程池参数用ThreadPoolManager创建线程池
     *
     * @return 创建是否成功
     */
    protected boolean newThreadPool() {
        // Pool creation is skipped when the name is already registered, so changed settings do not
        // apply to an existing pool.
        if(!threadPoolManager.hasScheduledThreadPool(THREAD_POOL_NAME)) {
            threadPoolManager.newScheduledThreadPool(THREAD_POOL_NAME, THREAD_POOL_CORE_THREAD);
            return threadPoolManager != null;
        }
        return true;
    }

    /**
     * 使用计划线程池 延迟执行任务
     *
     * @param runnable 任务
     * @param delay    时间
     * @param timeUnit 时间的单位
     */
    public ScheduledFuture schedule(BasePriorityTask runnable, long delay, TimeUnit timeUnit) {
        // Each call passes THREAD_POOL_NAME, so every task runs on the same shared scheduled pool.
        return threadPoolManager.schedule(THREAD_POOL_NAME, runnable, delay, timeUnit);
    }

    /**
     * @param runnable      任务
     * @param delay         第一次执行的时间
     * @param period        后续运行时间间隔
     * @param timeUnit      时间的单位
     */
    public ScheduledFuture scheduleAtFixedRate(BasePriorityTask runnable, long delay, long period, TimeUnit timeUnit) {
        return threadPoolManager.scheduleAtFixedRate(THREAD_POOL_NAME, runnable, delay, period, timeUnit);
    }

    /**
     * @param runnable     任务
     * @param delay        第一次执行的时间
     * @param period       上次执行结束和下次执行开始之间的延迟
     * @param timeUnit     时间的单位
     */
    public ScheduledFuture scheduleWithFixedDelay(BasePriorityTask runnable, long delay, long period, TimeUnit timeUnit) {
        return threadPoolManager.scheduleWithFixedDelay(THREAD_POOL_NAME, runnable, delay, period, timeUnit);
    }
}
