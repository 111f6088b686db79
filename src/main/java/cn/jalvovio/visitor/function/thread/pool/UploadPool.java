/*
 * Base defaults build the UPLOAD_THREAD_POOL executor, since super() registers it before these
 * fields are set.
 */
package cn.jalvovio.visitor.function.thread.pool;

public class UploadPool extends ThreadPool
{
	protected int concurrentUploads;
	protected int chunkCount;

	public UploadPool()
	{
		super("UPLOAD_THREAD_POOL");
		this.concurrentUploads = 2;
		this.chunkCount = 4;
	}
}
