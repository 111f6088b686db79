/*
 * Wraps one named pool held by the ThreadPoolManager singleton. Construction looks the name up.
 * Only when no pool of that name exists does it build a ThreadPoolParameters from this object's
 * fields and ask the manager to create the pool. execute then forwards tasks to the manager by
 * name, so every instance built with the same name submits to one shared pool. The parameters of
 * whichever instance registered that name first are the ones in force.
 */
package cn.priravex.threadpool.entity;

import cn.priravex.threadpool.BasePriorityTask;
import cn.priravex.threadpool.ThreadPoolManager;
import cn.priravex.threadpool.bean.ThreadPoolParameters;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.TimeUnit;

/**
 * 当任务个数大于核心数=》maxPoos=》进入队列=》maxPoos的线程只是不再从队列获取任务
 * 当maxPoos减为0时，如果还未空闲，则执行拒绝策略
 * 当 线程空闲，且 当前工作线程数大于核心数时，关闭线程 => 即当任务少时，最终线程数等于核任务数
 * 所以当核心线程数为0 ，不会有线程运行队列中的任务了，只会在有任务时越过队列执行，保证线城池里只有1个线程，此 线程池 没有意义 ！！！！
 *
 * 线程池
 * 目的：用预先创建的线程，执行任务只是从线程池取一根线程执行run，且尽量不在子线程再创建子线程，避免线程的创建销毁和内存的频繁GC
 * 可控：
 * 任务多 => 先满足核心线程数 => 再插入队列等待
 * 任务多 => 核心线程数满足后 + 队列满 => 再 补充线程至最大线程
 * 任务多 => 核心+最大线程都满了 => 执行拒绝策略
 * 任务少 => 空余线程只是 保留总的工作线程数 等于 核心线程数
 * 使用默认配置
 */
public class DefaultThreadPool {
    public static final String THREAD_POOL_NAME = "DEFAULT_THREAD_POOL";
    /**
     * 核心线程树
     * 如果等于0：所以当核心线程数为0 ，不会有线程运行队列中的任务了，只会在有任务时越过队列执行，保证线城池里只有1个线程，所以此 线程池 无意义？？？
     */
    protected int CORE_POOL_SIZE = 2;
    /**
     * 最大线程数
     * 默认等于 核心线程数的2倍
     */
    protected int MAXIMUM_POOL_SIZE = 4;
    /**
     * 工作线程数
     * 默认10
     */
    protected int WORK_SIZE = 10;
    /**
     * 队列
     * 默认 优先级队列
     */
    protected BlockingQueue<Runnable> mBlockingQueue = new PriorityBlockingQueue<>();
    /**
     * 拒绝策略
     */
    protected RejectedExecutionHandler handler;
    /**
     * 一种拒绝策略
     */
    protected int POLICY = 2;
    /**
     * 空闲线程存活时间
     * 默认值 300
     */
    protected int KEEP_ALIVE_TIME = 300;
    /**
     * 存活时间的单位
     * 默认值 秒
     */
    protected TimeUnit UNIT = TimeUnit.SECONDS;

    /**
     * Key used for every lookup and submit on the manager; set once in the constructor.
     */
    protected String thradPoolName;

    protected ThreadPoolManager threadPoolManager;

    public DefaultThreadPool(String thradPoolName) {
        this.thradPoolName = thradPoolName;
        threadPoolManager=ThreadPoolManager.getInstance();
        // Runs inside the constructor, so the pool is registered before any execute call on this
        // instance can happen.
        newThreadPool();
    }

    public DefaultThreadPool() {
        this(THREAD_POOL_NAME);
    }

    /**
     * 按线程池参数用ThreadPoolManager创建线程池
     *
     * @return 创建是否成功
     */
    protected boolean newThreadPool() {
        if(!threadPoolManager.hasThreadPool(thradPoolName)) {
            int result = threadPoolManager.newThreadPool(getThreadPoolParameters());
            // Manager result codes 0 and 1 count as success; any other code makes this return
            // false.
            return result == 0
                    || result == 1;
        }
        // An existing pool under this name is reused as it is, and this instance's fields are
        // never applied to it.
        return  true;
    }

    protected ThreadPoolParameters getThreadPoolParameters() {
        ThreadPoolParameters threadPoolParameters = new ThreadPoolParameters(thradPoolName);
        threadPoolParameters.KEEP_ALIVE_TIME = KEEP_ALIVE_TIME;
        threadPoolParameters.MAXIMUM_POOL_SIZE = MAXIMUM_POOL_SIZE;
        threadPoolParameters.CORE_POOL_SIZE = CORE_POOL_SIZE;
        threadPoolParameters.WORK_SIZE = WORK_SIZE;
        threadPoolParameters.UNIT = UNIT;
        threadPoolParameters.handler = handler;
        threadPoolParameters.POLICY = POLICY;
        // The queue object from this instance is placed into the parameters as is.
        threadPoolParameters.mBlockingQueue = mBlockingQueue;
        return threadPoolParameters;
    }

    /**
     * 使用线程池
     *
     * @param runnable 任务
     */
    public void execute(BasePriorityTask runnable) {
        // Pure delegation: the task goes to whichever pool the manager holds under thradPoolName.
        threadPoolManager.execute(thradPoolName, runnable);
    }
}
