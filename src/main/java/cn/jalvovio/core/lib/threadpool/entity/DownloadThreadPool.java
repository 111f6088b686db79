/*
 * Subclass whose only job is to pass its name constant to the DefaultThreadPool constructor.
 */
package cn.jalvovio.core.lib.threadpool.entity;

/**
 * Pool named DOWNLOAD_THREAD_POOL (see ThreadPoolManager.getThreadPoolEntity).
 */
public class DownloadThreadPool extends DefaultThreadPool {

    public static final String THREAD_POOL_NAME = "DOWNLOAD_THREAD_POOL";

    public DownloadThreadPool() {
        super(THREAD_POOL_NAME);
    }
}
