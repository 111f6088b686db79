/*
 * Pool registered under UPLOAD_THREAD_POOL with the sizes BasePool configures.
 */
package cn.jalvovio.videodoctor.thread.pool;

public class UploadPool extends BasePool {

    protected int initialThreads = 2;
    protected int burstThreads = 4;

    public UploadPool() {
        super(BasePool.UPLOAD_THREAD_POOL);
    }
}
