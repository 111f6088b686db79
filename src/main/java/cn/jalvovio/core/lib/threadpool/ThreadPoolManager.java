package cn.jalvovio.core.lib.threadpool;

import android.text.TextUtils;

import cn.jalvovio.core.lib.threadpool.bean.ThreadPoolParameters;
import cn.jalvovio.core.lib.threadpool.entity.DefaultThreadPool;
import cn.jalvovio.core.lib.threadpool.entity.DownloadThreadPool;
import cn.jalvovio.core.lib.threadpool.entity.NetThreadPool;
import cn.jalvovio.core.lib.threadpool.entity.UploadThreadPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The management of the thread pool used directly outside currently mainly used to create thread pool (heavy) and use with {@link BaseThreadPoolExecutor}
 */
public class ThreadPoolManager {

    /**
     * Thread pool management
     */
    private static ThreadPoolManager threadPoolManager;

    /**
     * The current handler
     */
    private HashMap<String, DefaultThreadPool> threadPoolHashMap = new HashMap<>();

    /**
     * Store the currently available thread pool
     */
    private HashMap<String, ThreadPoolExecutor> threadPoolMap = new HashMap<>();

    /**
     * Store the currently available scheduled thread pool
     */
    private HashMap<String, ScheduledThreadPoolExecutor> scheduledThreadPoolExecutorHashMap = new HashMap<String, ScheduledThreadPoolExecutor>();


    private ThreadPoolManager() {
    }

    /**
     * Created on the first call; every later call returns the same instance and its maps.
     */
    public static synchronized ThreadPoolManager getInstance() {
        if (null == threadPoolManager) {
            threadPoolManager = new ThreadPoolManager();
        }
        return threadPoolManager;
    }


    /**************************************************** ThreadPoolExecutor ****************************************************************************/

    /**
     * According to the parameters of the thread pool package filling in the thread pool parameters
     *
     * @param tp
     * @return
     */
    public int newThreadPool(ThreadPoolParameters tp) {
        // Returns -1 for null parameters, and 0 when the name is already registered (the existing
        // pool is kept and tp is ignored). Returns 1 when a new pool was built.
        if (tp == null) {
            return -1;
        }
        if (hasThreadPool(tp.name)) {
            return 0;
        }
        ThreadPoolExecutor threadPool;

        // POLICY 0 uses tp.handler, which the executor requires to be non-null. 1 to 4 pick a
        // standard handler, and any other value falls back to AbortPolicy. With the default
        // unbounded PriorityBlockingQueue the queue never reports full, so the pool does not grow
        // toward MAXIMUM_POOL_SIZE and the handler only sees tasks rejected after shutdown.
        if (tp.POLICY == 0) {
            // Policy itself defined
            threadPool = new ThreadPoolExecutor(tp.CORE_POOL_SIZE, tp.MAXIMUM_POOL_SIZE, tp.KEEP_ALIVE_TIME, TimeUnit.SECONDS, tp.mBlockingQueue, tp.handler);
        } else if (tp.POLICY == 1) {
            // The default policy is to directly reject the task execution
            threadPool = new ThreadPoolExecutor(tp.CORE_POOL_SIZE, tp.MAXIMUM_POOL_SIZE, tp.KEEP_ALIVE_TIME, TimeUnit.SECONDS, tp.mBlockingQueue, new ThreadPoolExecutor.AbortPolicy());
        } else if (tp.POLICY == 2) {
            // Only use the calling thread to run the task
            threadPool = new ThreadPoolExecutor(tp.CORE_POOL_SIZE, tp.MAXIMUM_POOL_SIZE, tp.KEEP_ALIVE_TIME, TimeUnit.SECONDS, tp.mBlockingQueue, new ThreadPoolExecutor.CallerRunsPolicy());
        } else if (tp.POLICY == 3) {
            // Unceremoniously ignores a can not executed the task, and in this case the task will disappear
            threadPool = new ThreadPoolExecutor(tp.CORE_POOL_SIZE, tp.MAXIMUM_POOL_SIZE, tp.KEEP_ALIVE_TIME, TimeUnit.SECONDS, tp.mBlockingQueue, new ThreadPoolExecutor.DiscardPolicy());
        } else if (tp.POLICY == 4) {
            // Get rid of the earliest request in the future, and then select the task queue the first parallel execution of the task
            threadPool = new ThreadPoolExecutor(tp.CORE_POOL_SIZE, tp.MAXIMUM_POOL_SIZE, tp.KEEP_ALIVE_TIME, TimeUnit.SECONDS, tp.mBlockingQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
        } else {
            // Default rejection policy of the executor
            threadPool = new ThreadPoolExecutor(tp.CORE_POOL_SIZE, tp.MAXIMUM_POOL_SIZE, tp.KEEP_ALIVE_TIME, TimeUnit.SECONDS, tp.mBlockingQueue);
        }
        // Keep-alive is always read as seconds here. The pool starts no threads until its first
        // task.
        addThreadPool(tp.name, threadPool);
        return 1;
    }

    /**
     * Thread pool to add
     *
     * @param typeName
     * @param threadPoolExecutor
     * @return
     */
    public ThreadPoolExecutor addThreadPool(String typeName, ThreadPoolExecutor threadPoolExecutor) {
        // An empty name or a null pool gives null and stores nothing. When the name is taken, the
        // passed pool is not stored and the registered one is returned, so callers should use the
        // return value.
        if (TextUtils.isEmpty(typeName) || threadPoolExecutor == null) {
            return null;
        }
        if (!hasThreadPool(typeName)) {
            threadPoolMap.put(typeName, threadPoolExecutor);
            return threadPoolExecutor;
        }
        return threadPoolMap.get(typeName);
    }

    /**
     * The thread pool name, get thread pool
     *
     * @param typeName
     * @return
     */
    public ThreadPoolExecutor getThreadPool(String typeName) {
        // A missing name gets a pool with default parameters. For an empty or null name nothing is
        // registered, so null is returned.
        if (!TextUtils.isEmpty(typeName) && hasThreadPool(typeName)) {
            return threadPoolMap.get(typeName);
        }
        newThreadPool(new ThreadPoolParameters(typeName));
        return threadPoolMap.get(typeName);
    }

    /**
     * To determine whether a thread pool exists
     *
     * @param name
     * @return
     */
    public boolean hasThreadPool(String name) {
        return threadPoolMap.containsKey(name) ? true : false;
    }

    /**
     * Can the current thread pool execution task, if the thread pool is not created
     *
     * @param typeName Type corresponding to the thread pool name
     * @param runnable Task runnable
     */
    public boolean execute(String typeName, Runnable runnable) {
        // An empty name returns false and the task is not run. True only means the task was handed
        // to a pool, whose rejection policy may still run it on the caller, drop it or throw.
        if (!TextUtils.isEmpty(typeName)) {
            ThreadPoolExecutor threadPoolExecutor;
            synchronized (this) {
                threadPoolExecutor = threadPoolMap.get(typeName);
                if (threadPoolExecutor == null) {
                    // If it does not exist, the default thread pool
                    threadPoolExecutor = new BaseThreadPoolExecutor(new ThreadPoolParameters(typeName));
                    // Stored before running so later calls with this name reuse this executor. This
                    // path does not go through newThreadPool or its POLICY choice.
                    threadPoolMap.put(typeName, threadPoolExecutor);
                }
            }
            threadPoolExecutor.execute(runnable);
            return true;
        }
        return false;
    }

    /**
     * Destroys the corresponding thread pool
     *
     * @param typeName
     */
    public void shutdown(String typeName) {
        if (!TextUtils.isEmpty(typeName) && threadPoolMap.containsKey(typeName)) {
            // Queued tasks still finish. Removing the entry means the next getThreadPool or
            // execute with this name builds a fresh pool.
            threadPoolMap.get(typeName).shutdown();
            threadPoolMap.remove(typeName);
        }
    }

    /**
     * Destroys the corresponding thread pool
     *
     * @param typeName
     */
    public void shutdownNow(String typeName) {
        if (!TextUtils.isEmpty(typeName) && threadPoolMap.containsKey(typeName)) {
            // Running workers are interrupted and queued tasks are dropped; the list shutdownNow
            // returns is discarded.
            threadPoolMap.get(typeName).shutdownNow();
            threadPoolMap.remove(typeName);
        }
    }

    /**************************************************** ScheduledThreadPool ****************************************************************************/

    /**
     * A constant ScheduledThreadPoolExecutor
     *
     * @param typeName
     * @param length
     * @return
     */
    public ScheduledThreadPoolExecutor newScheduledThreadPool(String typeName, int length) {
        if (TextUtils.isEmpty(typeName)) {
            return null;
        }
        if (!hasScheduledThreadPool(typeName)) {
            // The cast holds because Executors returns a ScheduledThreadPoolExecutor here, and a
            // negative length throws IllegalArgumentException. An existing pool is returned
            // whatever length is passed.
            ScheduledThreadPoolExecutor threadPoolExecutor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(length);
            addScheduledThreadPool(typeName, threadPoolExecutor);
            return threadPoolExecutor;
        }
        return scheduledThreadPoolExecutorHashMap.get(typeName);
    }

    /**
     * Thread pool to add
     *
     * @param typeName
     * @param threadPoolExecutor
     * @return
     */
    public ThreadPoolExecutor addScheduledThreadPool(String typeName, ScheduledThreadPoolExecutor threadPoolExecutor) {
        // Same rule as addThreadPool: an existing entry wins over the passed executor.
        if (TextUtils.isEmpty(typeName) || threadPoolExecutor == null) {
            return null;
        }
        if (!hasScheduledThreadPool(typeName)) {
            scheduledThreadPoolExecutorHashMap.put(typeName, threadPoolExecutor);
            return threadPoolExecutor;
        }
        return scheduledThreadPoolExecutorHashMap.get(typeName);
    }

    /**
     * The thread pool name, get thread pool
     *
     * @param typeName
     * @return
     */
    public ThreadPoolExecutor getScheduledThreadPool(String typeName) {
        // Unlike getThreadPool, nothing is created here.
        if (!TextUtils.isEmpty(typeName) && hasScheduledThreadPool(typeName)) {
            return scheduledThreadPoolExecutorHashMap.get(typeName);
        }
        return null;
    }

    /**
     * To determine whether a thread pool exists
     *
     * @param name
     * @return
     */
    public boolean hasScheduledThreadPool(String name) {
        return scheduledThreadPoolExecutorHashMap.containsKey(name) ? true : false;
    }

    /**
     * Create a delay task, if the delay is less than or equal to 0 then the immediate execution
     *
     * @param typeName Thread pool name
     * @param runnable Thread running
     * @param delay    Delay time
     * @param unit     Delay time units
     * @return
     */
    public ScheduledFuture schedule(String typeName, Runnable runnable, long delay, TimeUnit unit) {
        // Returns null unless newScheduledThreadPool created this pool first. A delay of zero or
        // less runs the task as soon as a thread is free.
        if (TextUtils.isEmpty(typeName) || !scheduledThreadPoolExecutorHashMap.containsKey(typeName)) {
            return null;
        }
        return scheduledThreadPoolExecutorHashMap.get(typeName).schedule(runnable, delay, unit);
    }

    /**
     * Create a periodic task
     *
     * @param typeName     Thread pool name
     * @param runnable     Thread running
     * @param initialDelay Delay before the first execution
     * @param period       Period between successive executions
     * @param unit         Time unit
     * @return
     */
    public ScheduledFuture scheduleAtFixedRate(String typeName, Runnable runnable, long initialDelay, long period, TimeUnit unit) {
        if (TextUtils.isEmpty(typeName) || !scheduledThreadPoolExecutorHashMap.containsKey(typeName)) {
            return null;
        }
        // Period must be positive or the executor throws IllegalArgumentException. Runs never
        // overlap, so one that takes longer than the period delays the next. An exception from the
        // task cancels all later runs.
        return scheduledThreadPoolExecutorHashMap.get(typeName).scheduleAtFixedRate(runnable, initialDelay, period, unit);
    }

    /**
     * Create a task repeated with a fixed delay between the end of one execution and the start of the next
     *
     * @param typeName     Thread pool name
     * @param runnable     Thread running
     * @param initialDelay Delay before the first execution
     * @param delay        Delay between executions
     * @param unit         Time unit
     * @return
     */
    public ScheduledFuture scheduleWithFixedDelay(String typeName, Runnable runnable, long initialDelay, long delay, TimeUnit unit) {
        if (TextUtils.isEmpty(typeName) || !scheduledThreadPoolExecutorHashMap.containsKey(typeName)) {
            return null;
        }
        // Delay must be positive and counts from the end of one run to the start of the next. An
        // exception from the task cancels all later runs.
        return scheduledThreadPoolExecutorHashMap.get(typeName).scheduleWithFixedDelay(runnable, initialDelay, delay, unit);
    }

    /**
     * Destroys the corresponding thread pool
     *
     * @param typeName
     */
    public void shutdownScheduledThreadPool(String typeName) {
        if (!TextUtils.isEmpty(typeName) && scheduledThreadPoolExecutorHashMap.containsKey(typeName)) {
            // By default, pending delayed tasks still run after shutdown, while periodic ones
            // stop.
            scheduledThreadPoolExecutorHashMap.get(typeName).shutdown();
            scheduledThreadPoolExecutorHashMap.remove(typeName);
        }
    }

    /**
     * Destroys the corresponding thread pool
     *
     * @param typeName
     */
    public void shutdownNowScheduledThreadPool(String typeName) {
        if (!TextUtils.isEmpty(typeName) && scheduledThreadPoolExecutorHashMap.containsKey(typeName)) {
            scheduledThreadPoolExecutorHashMap.get(typeName).shutdownNow();
            scheduledThreadPoolExecutorHashMap.remove(typeName);
        }
    }

    /**************************************************** ScheduledThreadPool ****************************************************************************/

    /**
     * To shut down all the thread pool
     */
    public void shutdownAll() {
        // Entries are removed through the iterator, because calling threadPoolMap.remove inside
        // this loop would throw ConcurrentModificationException. Pools get shutdown, not
        // shutdownNow, so queued work still runs. Handlers in threadPoolHashMap are left as they
        // are.
        Set<String> set = threadPoolMap.keySet();
        Iterator<String> iter = set.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            threadPoolMap.get(key).shutdown();
            iter.remove();
        }
        Set<String> setScheduledThreadPool = scheduledThreadPoolExecutorHashMap.keySet();
        Iterator<String> iterScheduledThreadPool = setScheduledThreadPool.iterator();
        while (iterScheduledThreadPool.hasNext()) {
            String key = iterScheduledThreadPool.next();
            scheduledThreadPoolExecutorHashMap.get(key).shutdown();
            iterScheduledThreadPool.remove();
        }
    }

    /**
     * Get the requested type of corresponding handler
     *
     * @param type Thread pool type
     */
    public DefaultThreadPool getThreadPoolEntity(String type) {
        // A key mapped to null is treated as absent and replaced. Each type keeps one handler, so
        // repeated calls return the same object.
        if (threadPoolHashMap.containsKey(type) && threadPoolHashMap.get(type) != null) {
            return threadPoolHashMap.get(type);
        }
        DefaultThreadPool defaultThreadPool;
        // The four known type strings get their own subclasses; any other string becomes the name
        // of a plain DefaultThreadPool.
        if ("DEFAULT_THREAD_POOL".equals(type)) {
            defaultThreadPool = new DefaultThreadPool();
        } else if ("NET_THREAD_POOL".equals(type)) {
            defaultThreadPool = new NetThreadPool();
        } else if ("DOWNLOAD_THREAD_POOL".equals(type)) {
            defaultThreadPool = new DownloadThreadPool();
        } else if ("UPLOAD_THREAD_POOL".equals(type)) {
            defaultThreadPool = new UploadThreadPool();
        } else {
            defaultThreadPool = new DefaultThreadPool(type);
        }
        threadPoolHashMap.put(type, defaultThreadPool);
        return defaultThreadPool;
    }
}
