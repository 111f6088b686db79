/*
 * Passes UPLOAD_THREAD_POOL to the parent constructor so the pool is registered and used under
 * that name.
 */
package cn.priravex.threadpool.entity;

/**
 * 上传线程池
 */
public class UploadThreadPool extends DefaultThreadPool {
    public static final String THREAD_POOL_NAME = "UPLOAD_THREAD_POOL";
    protected int CORE_POOL_SIZE = 2;
    protected int MAXIMUM_POOL_SIZE = 4;

    public UploadThreadPool() {
        super(THREAD_POOL_NAME);
    }
}
