/*
 * ThreadPoolExecutor built straight from a PoolConfig, honouring its timeUnit; the config's
 * rejectedHandler must be non-null, or the superclass constructor throws NullPointerException.
 */
package cn.jalvovio.videodoctor.thread;

import java.util.concurrent.ThreadPoolExecutor;

public class TaskPoolExecutor extends ThreadPoolExecutor {

    public TaskPoolExecutor(PoolConfig config) {
        super(config.coreSize, config.maxSize, config.keepAliveTime, config.timeUnit, config.workQueue, config.rejectedHandler);
    }
}
