/*
 * Pool registered under NET_THREAD_POOL with the sizes BasePool configures.
 */
package cn.jalvovio.videodoctor.thread.pool;

public class NetPool extends BasePool {

    protected int initialThreads = 6;

    public NetPool() {
        super(BasePool.NET_THREAD_POOL);
    }
}
