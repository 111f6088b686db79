/*
 * Named wrapper that describes a pool's sizes in its fields, registers a matching executor with
 * ThreadPoolManager2 when constructed, and submits PriorityTasks to it by name. Its defaults are 2
 * core and 4 max threads, a 300-second keep-alive and CallerRunsPolicy.
 */
package cn.jalvovio.videodoctor.thread.pool;

import cn.jalvovio.videodoctor.thread.PoolConfig;
import cn.jalvovio.videodoctor.thread.PriorityTask;
import cn.jalvovio.videodoctor.thread.ThreadPoolManager2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.TimeUnit;

public class BasePool {

    public static final String DEFAULT_THREAD_POOL = "DEFAULT_THREAD_POOL";
    public static final String NET_THREAD_POOL = "NET_THREAD_POOL";
    public static final String DOWNLOAD_THREAD_POOL = "DOWNLOAD_THREAD_POOL";
    public static final String UPLOAD_THREAD_POOL = "UPLOAD_THREAD_POOL";

    protected String name;
    protected int coreSize = 2;
    protected int maxSize = 4;
    protected int queueCapacity = 10;

    protected BlockingQueue<Runnable> workQueue = new PriorityBlockingQueue<>();
    protected RejectedExecutionHandler rejectedHandler;
    protected int rejectPolicyType = 2;
    protected int keepAliveTime = 300;
    protected TimeUnit timeUnit = TimeUnit.SECONDS;

    protected ThreadPoolManager2 manager;


    /**
     * register runs inside the constructor, so it reads the values set by BasePool's field
     * initializers; a subclass's own field initializers have not run yet at this point.
     */
    public BasePool(String name) {
        this.name = name;
        this.manager = ThreadPoolManager2.getInstance();
        this.register();
    }

    public BasePool() {
        this(DEFAULT_THREAD_POOL);
    }

    /**
     * Creates the executor only if the name is unregistered. createPool receives a non-null config
     * here, so its -1 result cannot occur and register returns true on both paths.
     */
    protected boolean register() {
        if(!manager.hasExecutor(name)) {
            PoolConfig config = buildConfig();
            int result = manager.createPool(config);
            return result == 0 || result == 1;
        }
        return true;
    }

    protected PoolConfig buildConfig() {
        PoolConfig config = new PoolConfig(this.name);
        config.keepAliveTime = this.keepAliveTime;
        config.maxSize = this.maxSize;
        config.coreSize = this.coreSize;
        config.queueCapacity = this.queueCapacity;
        config.timeUnit = this.timeUnit;
        config.rejectedHandler = this.rejectedHandler;
        config.rejectPolicyType = this.rejectPolicyType;
        config.workQueue = this.workQueue;

        return config;
    }

    /**
     * Goes through execute2 by name, so if the executor is missing the manager builds a default
     * one instead of failing.
     */
    public void execute(PriorityTask task) {
        this.manager.execute2(this.name, task);
    }
}
