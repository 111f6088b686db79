/*
 * Wraps one named executor held by ThreadPoolManager2. The constructor fills default settings and
 * registers an executor under the name unless one already exists, and execute passes tasks to that
 * executor by name. Subclass fields set after super() returns do not reach the executor.
 */
package cn.jalvovio.visitor.function.thread.pool;

import cn.jalvovio.visitor.function.thread.Task;
import cn.jalvovio.visitor.function.thread.ThreadPoolManager2;
import cn.jalvovio.visitor.function.thread.config.ThreadPoolConfig;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.TimeUnit;

/**
 * 默认线程池
 */
public class ThreadPool
{
	protected int corePoolSize;
	protected int maxPoolSize;
	protected int queueSize;
	protected BlockingQueue<Runnable> workQueue;
	protected RejectedExecutionHandler rejectHandler;
	protected int rejectPolicy;
	protected int keepAliveTime;
	protected TimeUnit timeUnit;
	protected String name;
	protected ThreadPoolManager2 manager;

	public ThreadPool()
	{
		this("DEFAULT_THREAD_POOL");
	}

	/**
	 * Defaults: 2 core and 4 maximum threads, a 300-second keep-alive, and rejectPolicy 2
	 * (caller-runs in createPool).
	 */
	public ThreadPool(String poolName)
	{
		this.corePoolSize = 2;
		this.maxPoolSize = 4;
		this.queueSize = 10;
		this.workQueue = new PriorityBlockingQueue<>();
		this.rejectPolicy = 2;  // 线程池执行拒绝策略接口指定
		this.keepAliveTime = 300;  // 线程活动时间
		this.timeUnit = TimeUnit.SECONDS;
		this.name = poolName;
		this.manager = ThreadPoolManager2.getInstance();
		initialize();
	}

	protected boolean initialize()
	{
		if(!this.manager.hasExecutor(this.name)) {
			int ret = this.manager.createPool(buildConfig());
			// 0 means a pool of this name was already registered, which counts as success; only -1
			// fails.
			if(ret == 0 || ret == 1) {
				return true;
			} else {
				// error
				return false;
			}
		}
		return true;
	}

	protected ThreadPoolConfig buildConfig()
	{
		ThreadPoolConfig s = new ThreadPoolConfig(this.name);
		s.keepAliveTime = this.keepAliveTime;
		s.maxPoolSize = this.maxPoolSize;
		s.corePoolSize = this.corePoolSize;
		s.queueSize = this.queueSize;
		s.timeUnit = this.timeUnit;
		s.rejectHandler = this.rejectHandler;
		s.rejectPolicy = this.rejectPolicy;
		// The queue object itself is passed on, so the executor works on this wrapper's queue.
		s.workQueue = this.workQueue;
		return s;
	}

	public void execute(Task task)
	{
		this.manager.execute3(this.name, task);
	}
}
