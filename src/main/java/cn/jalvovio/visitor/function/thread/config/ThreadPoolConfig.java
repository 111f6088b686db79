/*
 * Holds the settings for one named executor, with defaults of 4 core and 6 maximum threads, a
 * 60-second keep-alive, an unbounded priority queue and rejectPolicy 2.
 */
package cn.jalvovio.visitor.function.thread.config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.TimeUnit;

public class ThreadPoolConfig
{
	public String name; // 线程池对象名称标识
	public int corePoolSize;
	public int maxPoolSize;
	public int queueSize;
	public BlockingQueue<Runnable> workQueue;
	/**
	 * Left null by default; PoolExecutor then uses AbortPolicy, and createPool reads it only for
	 * rejectPolicy 0.
	 */
	public RejectedExecutionHandler rejectHandler;
	public int rejectPolicy;
	public int keepAliveTime;
	public TimeUnit timeUnit;

	/**
	 * ThreadPoolExecutor参数赋值
	 */
	public ThreadPoolConfig(String name)
	{
		this.corePoolSize = 4;
		this.maxPoolSize = 6;
		this.queueSize = 10;
		this.workQueue = new PriorityBlockingQueue<>();
		this.rejectPolicy = 2;  // 线程池执行拒绝策略接口指定
		this.keepAliveTime = 60;   // 线程活动时间
		this.timeUnit = TimeUnit.SECONDS;
		this.name = name;
	}
}
