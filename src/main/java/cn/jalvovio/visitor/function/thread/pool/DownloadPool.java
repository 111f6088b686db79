/*
 * Base defaults apply, since super() registers the DOWNLOAD_THREAD_POOL executor before these
 * fields are set.
 */
package cn.jalvovio.visitor.function.thread.pool;

public class DownloadPool extends ThreadPool
{
	protected int concurrentDownloads;
	protected int chunkCount;

	public DownloadPool()
	{
		super("DOWNLOAD_THREAD_POOL");
		this.concurrentDownloads = 2;
		this.chunkCount = 4;
	}
}
