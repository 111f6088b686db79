/*
 * Process-wide registry of thread pools keyed by name. createPool and addExecutor register
 * ThreadPoolExecutors, and execute2 submits a Runnable to the executor for a name, creating a
 * default TaskPoolExecutor on first use. getPool caches BasePool wrappers, whose constructors
 * register their own executors back into this manager. The first registration for a name wins, and
 * later ones get the existing executor.
 */
package cn.jalvovio.videodoctor.thread;

import android.text.TextUtils;

import cn.jalvovio.videodoctor.thread.pool.BasePool;
import cn.jalvovio.videodoctor.thread.pool.NetPool;
import cn.jalvovio.videodoctor.thread.pool.DownloadPool;
import cn.jalvovio.videodoctor.thread.pool.UploadPool;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager2 {

    /**
     * Created lazily on the first getInstance call; BasePool constructors call getInstance as
     * well.
     */
    private static ThreadPoolManager2 instance;

    private HashMap<String, ThreadPoolExecutor> executors;

    private HashMap<String, ScheduledThreadPoolExecutor> scheduledExecutors;

    private HashMap<String, BasePool> pools;

    private ThreadPoolManager2() {
        this.pools = new HashMap();
        this.executors = new HashMap();
        this.scheduledExecutors = new HashMap();
    }

    public static ThreadPoolManager2 getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager2();
        }
        return instance;
    }

    // Returns 0 if the pool already exists, 1 if created, -1 for a null config
    public int createPool(PoolConfig config) {
        if (config != null) {
            if (this.hasExecutor(config.name)) {
                return 0;
            }
            // rejectPolicyType picks the handler. 0 uses config.rejectedHandler as given, and a
            // null handler makes the constructor throw. 1 is AbortPolicy, 2 is CallerRunsPolicy
            // (the task runs on the submitting thread), 3 is DiscardPolicy and 4 is
            // DiscardOldestPolicy; any other value gets the executor's default handler. Keep-alive
            // is read in seconds here whatever config.timeUnit says.
            ThreadPoolExecutor executor = null;
            if(config.rejectPolicyType == 0) {
                executor = new ThreadPoolExecutor(config.coreSize, config.maxSize, config.keepAliveTime, TimeUnit.SECONDS,
                        config.workQueue, config.rejectedHandler);
            } else if(config.rejectPolicyType == 1) {
                executor = new ThreadPoolExecutor(config.coreSize, config.maxSize, config.keepAliveTime, TimeUnit.SECONDS,
                        config.workQueue, new ThreadPoolExecutor.AbortPolicy());
            } else if(config.rejectPolicyType == 2) {
                executor = new ThreadPoolExecutor(config.coreSize, config.maxSize, config.keepAliveTime, TimeUnit.SECONDS,
                        config.workQueue, new ThreadPoolExecutor.CallerRunsPolicy());
            }  else if(config.rejectPolicyType == 3) {
                executor = new ThreadPoolExecutor(config.coreSize, config.maxSize, config.keepAliveTime, TimeUnit.SECONDS,
                        config.workQueue, new ThreadPoolExecutor.DiscardPolicy());
            } else if(config.rejectPolicyType == 4) {
                executor = new ThreadPoolExecutor(config.coreSize, config.maxSize, config.keepAliveTime, TimeUnit.SECONDS,
                        config.workQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
            } else {
                executor = new ThreadPoolExecutor(config.coreSize, config.maxSize, config.keepAliveTime, TimeUnit.SECONDS,
                        config.workQueue);
            }
            // hasExecutor was checked above, so addExecutor stores this new executor rather than
            // returning an existing one.
            this.addExecutor(config.name, executor);
            return 1;
        }
        return -1;
    }

    /**
     * Returns null for an empty name or a null executor. If the name is taken, it returns the
     * registered executor and does not store the passed one.
     */
    public ThreadPoolExecutor addExecutor(String name, ThreadPoolExecutor executor) {
        if (TextUtils.isEmpty(name) || executor == null) {
            return null;
        }
        if (!this.hasExecutor(name)) {
            this.executors.put(name, executor);
            return executor;
        }
        return this.executors.get(name);
    }

    public boolean hasExecutor(String name) {
        return this.executors.containsKey(name);
    }

    /**
     * Returns false only for an empty name; otherwise it submits the task and returns true. A
     * rejection under AbortPolicy surfaces as a RejectedExecutionException from execute, not as a
     * false result.
     */
    public boolean execute2(String name, Runnable runnable) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (this.executors.containsKey(name)) {
            ThreadPoolExecutor pool = this.executors.get(name);
            pool.execute(runnable);
        } else {
            // First use of an unknown name builds a TaskPoolExecutor from the PoolConfig defaults
            // (4 core, 6 max, 60 seconds, priority queue) and registers it so later calls reuse
            // it.
            PoolConfig config = new PoolConfig(name);
            // A fresh PoolConfig has no handler, and TaskPoolExecutor passes it straight to the
            // superclass, so AbortPolicy is filled in here.
            if (config.rejectedHandler == null) {
                config.rejectedHandler = new ThreadPoolExecutor.AbortPolicy();
            }
            TaskPoolExecutor pool = new TaskPoolExecutor(config);
            this.executors.put(name, pool);
            pool.execute(runnable);
        }
        return true;
    }

    /**
     * Returns the cached wrapper or builds one. The four BasePool constants map to BasePool,
     * NetPool, DownloadPool and UploadPool, and any other name gets a plain BasePool with that
     * name. Construction registers the executor, so a later execute2 for the name finds it.
     */
    public BasePool getPool(String name) {
        if(this.pools.containsKey(name) && this.pools.get(name) != null) {
            return this.pools.get(name);
        }
        BasePool pool = null;
        if(BasePool.DEFAULT_THREAD_POOL.equals(name)) {
            pool = new BasePool();
        } else if(BasePool.NET_THREAD_POOL.equals(name)) {
            pool = new NetPool();
        } else if(BasePool.DOWNLOAD_THREAD_POOL.equals(name)) {
            pool = new DownloadPool();
        } else if(BasePool.UPLOAD_THREAD_POOL.equals(name)) {
            pool = new UploadPool();
        } else {
            pool = new BasePool(name);
        }
        this.pools.put(name, pool);

        return pool;
    }

}
