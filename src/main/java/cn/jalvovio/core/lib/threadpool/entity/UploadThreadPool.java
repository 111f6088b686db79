/*
 * Adds nothing but its name constant, passed on to the DefaultThreadPool constructor.
 */
package cn.jalvovio.core.lib.threadpool.entity;

/**
 * Pool named UPLOAD_THREAD_POOL (see ThreadPoolManager.getThreadPoolEntity).
 */
public class UploadThreadPool extends DefaultThreadPool {

    public static final String THREAD_POOL_NAME = "UPLOAD_THREAD_POOL";

    public UploadThreadPool() {
        super(THREAD_POOL_NAME);
    }
}
