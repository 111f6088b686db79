/*
 * Builds a ThreadPoolExecutor straight from a ThreadPoolConfig, using the config's own timeUnit
 * and falling back to AbortPolicy when no rejectHandler is set; the rejectPolicy number is not
 * read here.
 */
package cn.jalvovio.visitor.function.thread;

import cn.jalvovio.visitor.function.thread.config.ThreadPoolConfig;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 参数赋值ThreadPoolExecutor的ThreadPoolExecutor
 */
public class PoolExecutor extends ThreadPoolExecutor {
	/*
	默认的拒绝策略
	ThreadPoolExecutor.AbortPolicy：默认策略，如果丢弃任务并抛出拒绝执行 RejectedExecutionException异常信息。
 	ThreadPoolExecutor.CallerRunsPolicy:由调用线程处理该任务
 	ThreadPoolExecutor.DiscardOldestPolicy:丢弃队列中最早的一个任务，并执行当前任务
	ThreadPoolExecutor.DiscardPolicy：丢弃无法执行的任务
	*/
	public PoolExecutor(ThreadPoolConfig s)
	{
		super(s.corePoolSize,
				s.maxPoolSize,
				s.keepAliveTime,
				s.timeUnit,
				s.workQueue,
				s.rejectHandler != null ? s.rejectHandler : new ThreadPoolExecutor.AbortPolicy());
	}
}
