/*
 * Exists only to hand its pool name constant to the DefaultThreadPool constructor.
 */
package cn.jalvovio.core.lib.threadpool.entity;

/**
 * Pool named NET_THREAD_POOL (see ThreadPoolManager.getThreadPoolEntity).
 */
public class NetThreadPool extends DefaultThreadPool {

    public static final String THREAD_POOL_NAME = "NET_THREAD_POOL";

    public NetThreadPool() {
        super(THREAD_POOL_NAME);
    }
}
