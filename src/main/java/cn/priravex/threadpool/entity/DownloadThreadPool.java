/*
 * Registers its pool under the name DOWNLOAD_THREAD_POOL by passing that name to the parent
 * constructor.
 */
package cn.priravex.threadpool.entity;

/**
 * 下载线程池
 */
public class DownloadThreadPool extends DefaultThreadPool {
    public static final String THREAD_POOL_NAME = "DOWNLOAD_THREAD_POOL";
    protected int CORE_POOL_SIZE = 2;
    protected int MAXIMUM_POOL_SIZE = 4;

    public DownloadThreadPool() {
        super(THREAD_POOL_NAME);
    }
}
