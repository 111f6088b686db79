/*
 * The constructor maps the parameter object onto ThreadPoolExecutor's arguments, and a handler set
 * in it wins over the numeric POLICY code.
 */
package cn.priravex.threadpool;

import cn.priravex.threadpool.bean.ThreadPoolParameters;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * ThreadPoolExecutor built from a ThreadPoolParameters set (core and maximum size, keep-alive,
 * queue and rejection policy).
 */
public class BaseThreadPoolExecutor extends ThreadPoolExecutor {

    public BaseThreadPoolExecutor(ThreadPoolParameters tp) {
        super(tp.CORE_POOL_SIZE, tp.MAXIMUM_POOL_SIZE, tp.KEEP_ALIVE_TIME, tp.UNIT, tp.mBlockingQueue,
                tp.handler != null ? tp.handler : policy(tp.POLICY));
    }

    /**
     * 2 runs the task on the submitting thread, 3 drops it silently, 4 drops the oldest queued
     * task and retries, and any other code throws RejectedExecutionException.
     */
    private static RejectedExecutionHandler policy(int policy) {
        switch (policy) {
            case 2:
                return new CallerRunsPolicy();
            case 3:
                return new DiscardPolicy();
            case 4:
                return new DiscardOldestPolicy();
            default:
                return new AbortPolicy();
        }
    }
}
