/*
 * Describes a named general-purpose pool and registers it once with the ThreadPoolManager
 * singleton. The constructor builds a ThreadPoolParameters from the protected fields and asks the
 * manager to create the pool only if the name is unknown. execute then hands each task to the
 * manager by that name, and the no-argument constructor uses DEFAULT_THREAD_POOL.
 */
package cn.jalvovio.core.lib.threadpool.entity;

import cn.jalvovio.core.lib.threadpool.BasePriorityTask;
import cn.jalvovio.core.lib.threadpool.ThreadPoolManager;
import cn.jalvovio.core.lib.threadpool.bean.ThreadPoolParameters;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.TimeUnit;

/**
 * 默认提供的线程池
 */
public class DefaultThreadPool {

    public static final String THREAD_POOL_NAME = "DEFAULT_THREAD_POOL";

    protected int CORE_POOL_SIZE = 2;
    protected int MAXIMUM_POOL_SIZE = 4;
    protected int WORK_SIZE = 10;
    /**
     * Each instance builds its own unbounded priority queue, but the queue is only handed over
     * when this instance is the one that creates the pool.
     */
    protected BlockingQueue<Runnable> mBlockingQueue = new PriorityBlockingQueue<Runnable>();
    protected int POLICY = 2;
    protected int KEEP_ALIVE_TIME = 5 * 60;
    protected TimeUnit UNIT = TimeUnit.SECONDS;
    protected String thradPoolName;
    protected RejectedExecutionHandler handler;

    protected ThreadPoolManager threadPoolManager;

    public DefaultThreadPool(String name) {
        thradPoolName = name;
        // The manager must be set before newThreadPool, which calls it. The sizing fields are read
        // here during construction, so subclass initializers run too late to change them.
        threadPoolManager = ThreadPoolManager.getInstance();
        newThreadPool();
    }

    public DefaultThreadPool() {
        this(THREAD_POOL_NAME);
    }

    protected boolean newThreadPool() {
        if (!threadPoolManager.hasThreadPool(thradPoolName)) {
            int i = threadPoolManager.newThreadPool(getThreadPoolParameters());
            // Manager results 0 and 1 both count as success; any other code yields false.
            if (i == 0 || i == 1) {
                return true;
            }
            return false;
        }
        return true;
    }

    protected ThreadPoolParameters getThreadPoolParameters() {
        ThreadPoolParameters threadPoolParameters = new ThreadPoolParameters(
                thradPoolName);
        threadPoolParameters.KEEP_ALIVE_TIME = KEEP_ALIVE_TIME;
        threadPoolParameters.MAXIMUM_POOL_SIZE = MAXIMUM_POOL_SIZE;
        threadPoolParameters.CORE_POOL_SIZE = CORE_POOL_SIZE;
        threadPoolParameters.WORK_SIZE = WORK_SIZE;
        threadPoolParameters.UNIT = UNIT;
        threadPoolParameters.handler = handler;
        threadPoolParameters.POLICY = POLICY;
        threadPoolParameters.mBlockingQueue = mBlockingQueue;
        return threadPoolParameters;
    }
    
    public void execute(BasePriorityTask runnable) {
        threadPoolManager.execute(thradPoolName, runnable);
    }
}
