/*
 * Keeps named executors in three registries behind one instance from getInstance: plain
 * ThreadPoolExecutors, ScheduledThreadPoolExecutors and DefaultThreadPool entities. newThreadPool
 * builds plain pools from ThreadPoolParameters, and getThreadPool and execute create one with
 * default parameters when a name is missing. The shutdown methods remove a name, so a later call
 * under that name starts a new pool. Scheduled pools are never created implicitly: a name must be
 * registered first, or the schedule methods return null. Only getInstance and the
 * lookup-and-create step in execute take a lock.
 */
package cn.priravex.threadpool;

import android.text.TextUtils;

import cn.priravex.threadpool.bean.ThreadPoolParameters;
import cn.priravex.threadpool.entity.DefaultThreadPool;
import cn.priravex.threadpool.entity.DownloadThreadPool;
import cn.priravex.threadpool.entity.NetThreadPool;
import cn.priravex.threadpool.entity.UploadThreadPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程队列类
 */

public class ThreadPoolManager {

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static ThreadPoolManager threadPoolManager;

    /**
     * Entities cached by type string, filled only by getThreadPoolEntity.
     */
    private HashMap<String, DefaultThreadPool> threadPoolHashMap = new HashMap<>();

    /**
     * Plain executors by name; an entry is put only when the name is absent, so the first executor
     * registered under a name is kept.
     */
    private HashMap<String, ThreadPoolExecutor> threadPoolMap = new HashMap<>();

    /**
     * Scheduled executors by name, kept apart from threadPoolMap so the same name can exist in
     * both.
     */
    private HashMap<String, ScheduledThreadPoolExecutor> scheduledThreadPoolExecutorHashMap = new HashMap<>();

    private ThreadPoolManager() {

    }

    /**
     * Synchronized so two threads making the first call cannot each create an instance.
     */
    public static synchronized ThreadPoolManager getInstance() {
        if (threadPoolManager == null) {
            threadPoolManager = new ThreadPoolManager();
        }
        return threadPoolManager;
    }


    /**
     * Returns -1 for null parameters, 0 when the name is already registered (the existing pool is
     * kept and tp is ignored), and 1 after building a pool. KEEP_ALIVE_TIME is always read as
     * seconds; tp.UNIT is not used.
     */
    public int newThreadPool(ThreadPoolParameters tp) {
        if (tp == null) {
            return -1;
        }
        if (hasThreadPool(tp.name)) {
            return 0;
        }
        ThreadPoolExecutor threadPool;
        // POLICY 0 passes tp.handler through, so the ThreadPoolExecutor constructor throws
        // NullPointerException if no handler was set.
        if (tp.POLICY == 0) {
            threadPool = new ThreadPoolExecutor(tp.CORE_POOL_SIZE, tp.MAXIMUM_POOL_SIZE, tp.KEEP_ALIVE_TIME, TimeUnit.SECONDS, tp.mBlockingQueue, tp.handler);
        } else if (tp.POLICY == 1) {
            //不能执行的任务并抛出异常
            threadPool = new ThreadPoolExecutor(tp.CORE_POOL_SIZE, tp.MAXIMUM_POOL_SIZE, tp.KEEP_ALIVE_TIME, TimeUnit.SECONDS, tp.mBlockingQueue, new ThreadPoolExecutor.AbortPolicy());
        } else if (tp.POLICY == 2) {
            //只要还没有关闭，这个策略就直接在execute方法的调用线程中运行被拒绝的任务
            //如果执行程序已关闭，则会丢弃该任务。默认方式
            threadPool = new ThreadPoolExecutor(tp.CORE_POOL_SIZE, tp.MAXIMUM_POOL_SIZE, tp.KEEP_ALIVE_TIME, TimeUnit.SECONDS, tp.mBlockingQueue, new ThreadPoolExecutor.CallerRunsPolicy());
        } else if (tp.POLICY == 3) {
            //不能执行的任务将被删除
            threadPool = new ThreadPoolExecutor(tp.CORE_POOL_SIZE, tp.MAXIMUM_POOL_SIZE, tp.KEEP_ALIVE_TIME, TimeUnit.SECONDS, tp.mBlockingQueue, new ThreadPoolExecutor.DiscardPolicy());
        } else if (tp.POLICY == 4) {
            //如果执行程序尚未关闭，则位于工作队列头部的任务将被删除，然后重试执行程序（如果再次失败，则重复此过程）
            threadPool = new ThreadPoolExecutor(tp.CORE_POOL_SIZE, tp.MAXIMUM_POOL_SIZE, tp.KEEP_ALIVE_TIME, TimeUnit.SECONDS, tp.mBlockingQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
        } else {
            // Any POLICY outside 0 to 4 (for example 7) gets the library default handler,
            // AbortPolicy.
            threadPool = new ThreadPoolExecutor(tp.CORE_POOL_SIZE, tp.MAXIMUM_POOL_SIZE, tp.KEEP_ALIVE_TIME, TimeUnit.SECONDS, tp.mBlockingQueue);
        }
        // Goes through addThreadPool, which stores the pool only under a non-empty name.
        addThreadPool(tp.name, threadPool);
        return 1;
    }


    /**
     * Returns whichever executor ends up stored under the name: the argument when the name was
     * free, or the existing one when it was taken. In that case the argument is neither stored nor
     * shut down. Returns null for an empty name or a null executor.
     */
    public ThreadPoolExecutor addThreadPool(String typeName, ThreadPoolExecutor threadPoolExecutor) {
        if (TextUtils.isEmpty(typeName) || threadPoolExecutor == null) {
            return null;
        }
        if (!hasThreadPool(typeName)) {
            threadPoolMap.put(typeName, threadPoolExecutor);
            return threadPoolExecutor;
        } else {
            return this.threadPoolMap.get(typeName);
        }
    }


    /**
     * On a miss this builds a plain pool from default parameters: 4 core threads, 6 maximum, 60
     * seconds keep-alive, a PriorityBlockingQueue and CallerRunsPolicy. For a null or empty name
     * nothing is stored, so the method returns null.
     */
    public ThreadPoolExecutor getThreadPool(String typeName) {
        if (!TextUtils.isEmpty(typeName) && hasThreadPool(typeName)) {
            return threadPoolMap.get(typeName);
        } else {
            newThreadPool(new ThreadPoolParameters(typeName));
            return threadPoolMap.get(typeName);
        }
    }

    /**
     * 判断该方法是否存在指定类型的线程池
     *
     * @param name
     * @return
     */
    public boolean hasThreadPool(String name) {
        // HashMap accepts a null key here, so a null name simply returns false.
        return threadPoolMap.containsKey(name);
    }

    /**
     * 该方法执行指定队列类型任务
     *
     * @param typeName 类型
     * @param runnable 线程
     * @return
     */
    public boolean execute(String typeName, Runnable runnable) {
        // An empty or null name runs nothing and returns false.
        if (!TextUtils.isEmpty(typeName)) {
            ThreadPoolExecutor threadPoolExecutor;
            // Lookup and creation share one lock, so concurrent first calls for the same name end
            // up with one executor.
            synchronized (this) {
                threadPoolExecutor = threadPoolMap.get(typeName);
                if (threadPoolExecutor == null) {
                    // A missing name gets a BaseThreadPoolExecutor built from default parameters,
                    // not the plain ThreadPoolExecutor that getThreadPool would create.
                    threadPoolExecutor = new BaseThreadPoolExecutor(new ThreadPoolParameters(typeName));
                    threadPoolMap.put(typeName, threadPoolExecutor);
                }
            }
            // Submitted outside the lock. The method returns true once the task is handed over,
            // whatever the pool's rejection handler then does with it.
            threadPoolExecutor.execute(runnable);
            return true;
        }
        return false;
    }

    /**
     * Queued tasks still finish after shutdown. Removing the entry means the next execute under
     * this name creates a new pool.
     */
    public void shutdown(String typeName) {
        if (!TextUtils.isEmpty(typeName)) {
            if (threadPoolMap.containsKey(typeName)) {
                threadPoolMap.get(typeName).shutdown();
                threadPoolMap.remove(typeName);
            }
        }
    }

    /**
     * shutdownNow interrupts running tasks and drops queued ones; the list of unstarted tasks it
     * returns is not kept.
     */
    public void shutdownNow(String typeName) {
        if (!TextUtils.isEmpty(typeName)) {
            if (threadPoolMap.containsKey(typeName)) {
                threadPoolMap.get(typeName).shutdownNow();
                threadPoolMap.remove(typeName);
            }
        }
    }


    /**
     * 周期性调度线程池
     *
     * @param typeName
     * @param length
     * @return
     */
    public ScheduledThreadPoolExecutor newScheduledThreadPool(String typeName, int length) {
        // Returns the existing pool, ignoring length, when the name is registered, and null for an
        // empty name.
        boolean empty = TextUtils.isEmpty(typeName);
        ScheduledThreadPoolExecutor threadPoolExecutor;
        if (!empty) {
            if (!hasScheduledThreadPool(typeName)) {
                // The cast holds because Executors.newScheduledThreadPool returns a
                // ScheduledThreadPoolExecutor; length is its core size, and a negative length
                // throws IllegalArgumentException.
                threadPoolExecutor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(length);
                addScheduledThreadPool(typeName, threadPoolExecutor);
                return threadPoolExecutor;
            } else {
                return scheduledThreadPoolExecutorHashMap.get(typeName);
            }
        }
        return null;
    }


    /**
     * 添加线程池
     *
     * @param typeName
     * @param threadPoolExecutor
     * @return
     */
    public ThreadPoolExecutor addScheduledThreadPool(String typeName, ScheduledThreadPoolExecutor threadPoolExecutor) {
        if (TextUtils.isEmpty(typeName) || threadPoolExecutor == null) {
            return null;
        }
        if (!hasScheduledThreadPool(typeName)) {
            scheduledThreadPoolExecutorHashMap.put(typeName, threadPoolExecutor);
            return threadPoolExecutor;
        } else {
            return scheduledThreadPoolExecutorHashMap.get(typeName);
        }
    }


    /**
     * 获取线程池
     *
     * @param typeName
     * @return
     */
    public ThreadPoolExecutor getScheduledThreadPool(String typeName) {
        // Unlike getThreadPool, nothing is created on a miss.
        if (TextUtils.isEmpty(typeName)) {
            return null;
        }
        if (hasScheduledThreadPool(typeName)) {
            return scheduledThreadPoolExecutorHashMap.get(typeName);
        } else {
            return null;
        }
    }


    /**
     * 判断该方法是否存在指定类型的线程池
     *
     * @param name 类型名称
     * @return
     */
    public boolean hasScheduledThreadPool(String name) {
        return scheduledThreadPoolExecutorHashMap.containsKey(name);
    }


    /**
     * 延时执行一次
     *
     * @param typeName
     * @param runnable
     * @param delay      延时
     * @param timeUnit
     */
    public ScheduledFuture schedule(String typeName, Runnable runnable, long delay, TimeUnit timeUnit) {
        // Runs once after delay on a registered pool; an unregistered name gives null, so the task
        // never runs.
        if (TextUtils.isEmpty(typeName)) {
            return null;
        }
        if (!scheduledThreadPoolExecutorHashMap.containsKey(typeName)) {
            return null;
        }
        return scheduledThreadPoolExecutorHashMap.get(typeName).schedule(runnable, delay, timeUnit);
    }

    /**
     * 按固定频率周期执行
     *
     * @param typeName
     * @param runnable
     * @param delay      第一次执行延时
     * @param period     间隔执行时间
     * @param timeUnit
     */
    public ScheduledFuture scheduleAtFixedRate(String typeName, Runnable runnable, long delay, long period, TimeUnit timeUnit) {
        if (TextUtils.isEmpty(typeName)) {
            return null;
        }
        if (!scheduledThreadPoolExecutorHashMap.containsKey(typeName)) {
            return null;
        }
        // Starts fall at delay, delay+period and so on, for example 1, 6, 11 with delay 1 and
        // period 5. A run longer than the period delays the next start rather than overlapping it.
        return scheduledThreadPoolExecutorHashMap.get(typeName).scheduleAtFixedRate(runnable, delay, period, timeUnit);
    }


    /**
     * 周期性等待延时
     *
     * @param typeName
     * @param runnable
     * @param delay      第一次执行延时
     * @param period     循环间隔
     * @param timeUnit
     */
    public ScheduledFuture scheduleWithFixedDelay(String typeName, Runnable runnable, long delay, long period, TimeUnit timeUnit) {
        if (TextUtils.isEmpty(typeName)) {
            return null;
        }
        if (!scheduledThreadPoolExecutorHashMap.containsKey(typeName)) {
            return null;
        }
        // The period counts from the end of one run to the start of the next, so with delay 1,
        // period 5 and runs of 2, starts fall at 1, 8, 15.
        return scheduledThreadPoolExecutorHashMap.get(typeName).scheduleWithFixedDelay(runnable, delay, period, timeUnit);
    }

    public void shutdownScheduledThreadPool(String typeName) {
        if (!TextUtils.isEmpty(typeName)) {
            if (scheduledThreadPoolExecutorHashMap.containsKey(typeName)) {
                // Under the executor's default policies, periodic tasks stop at shutdown while
                // one-shot delayed tasks still run.
                scheduledThreadPoolExecutorHashMap.get(typeName).shutdown();
                scheduledThreadPoolExecutorHashMap.remove(typeName);
            }
        }
    }

    public void shutdownNowScheduledThreadPool(String typeName) {
        if (!TextUtils.isEmpty(typeName)) {
            if (scheduledThreadPoolExecutorHashMap.containsKey(typeName)) {
                scheduledThreadPoolExecutorHashMap.get(typeName).shutdownNow();
                scheduledThreadPoolExecutorHashMap.remove(typeName);
            }
        }
    }

    /**
     * 干掉所有存在的队列
     */
    public void shutdownAll() {
        Set<String> set = threadPoolMap.keySet();
        // Removing through the key set iterator deletes the map entry without a
        // ConcurrentModificationException.
        for (Iterator<String> iter = set.iterator(); iter.hasNext(); ) {
            String key = iter.next();
            threadPoolMap.get(key).shutdown();
            iter.remove();
        }

        Set<String> setScheduledThreadPool = scheduledThreadPoolExecutorHashMap.keySet();
        // The same shutdown-and-remove pass over the scheduled pools.
        for (Iterator<String> iter = setScheduledThreadPool.iterator(); iter.hasNext(); ) {
            String key = iter.next();
            scheduledThreadPoolExecutorHashMap.get(key).shutdown();
            iter.remove();
        }
    }

    /**
     * Caches one entity per type string. Four fixed strings map to their specific subclasses, and
     * any other string, including null, gets a DefaultThreadPool built with that string.
     */
    public DefaultThreadPool getThreadPoolEntity(String type) {
        if (threadPoolHashMap.containsKey(type) && threadPoolHashMap.get(type) != null) {
            return threadPoolHashMap.get(type);
        } else {
            DefaultThreadPool defaultThreadPool;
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
            // Cached, so repeated calls with the same type return the same entity.
            threadPoolHashMap.put(type, defaultThreadPool);
            return defaultThreadPool;
        }
    }
}
