/*
 * Pool registered under DOWNLOAD_THREAD_POOL with the sizes BasePool configures.
 */
package cn.jalvovio.videodoctor.thread.pool;

public class DownloadPool extends BasePool {

    protected int initialThreads = 2;
    protected int burstThreads = 4;

    public DownloadPool() {
        super(BasePool.DOWNLOAD_THREAD_POOL);
    }
}
