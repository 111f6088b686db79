/*
 * Registers NET_THREAD_POOL with base ThreadPool settings before concurrentRequests is set.
 */
package cn.jalvovio.visitor.function.thread.pool;

public class NetPool extends ThreadPool
{
	protected int concurrentRequests;

	public NetPool()
	{
		super("NET_THREAD_POOL");
		this.concurrentRequests = 6;
	}
}
