/*
 * Names its pool NET_THREAD_POOL through the parent constructor, where all the setup happens.
 */
package cn.priravex.threadpool.entity;

/**
 * 网络线程池
 */
public class NetThreadPool extends DefaultThreadPool {
    public static final String THREAD_POOL_NAME = "NET_THREAD_POOL";
    protected int CORE_POOL_SIZE = 6;

    public NetThreadPool() {
        super(THREAD_POOL_NAME);
    }
}
