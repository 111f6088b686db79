/*
 * Keeps named thread pools in one registry shared through getInstance. ThreadPool wrappers from
 * getPool register executors through createPool when they are built. execute3 runs tasks on the
 * executor stored under a name and creates a default PoolExecutor if none exists. The first
 * executor stored for a name stays, and later configs for that name are ignored.
 */
package cn.jalvovio.visitor.function.thread;

import android.text.TextUtils;

import cn.jalvovio.visitor.function.thread.config.ThreadPoolConfig;
import cn.jalvovio.visitor.function.thread.pool.DownloadPool;
import cn.jalvovio.visitor.function.thread.pool.NetPool;
import cn.jalvovio.visitor.function.thread.pool.ThreadPool;
import cn.jalvovio.visitor.function.thread.pool.UploadPool;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理
 */
public class ThreadPoolManager2 {
	private static ThreadPoolManager2 instance;                                // 线程池管理器

	private HashMap<String, ThreadPool> configs;                                // 线程池集合

	private HashMap<String, ThreadPoolExecutor> executors;                        // 多个线程池执行器集合

	private HashMap<String, ScheduledThreadPoolExecutor> scheduledExecutors;    // 计划任务

	private ThreadPoolManager2() {
		configs = new HashMap<>();
		executors = new HashMap<>();
		scheduledExecutors = new HashMap<>();
	}

	public static ThreadPoolManager2 getInstance() {
		if(instance == null) {
			instance = new ThreadPoolManager2();
		}
		return instance;
	}

	/**
	 * 根据配置创建有效的线程池
	 *
	 * @param s 线程池配置
	 * @return -1 error; 1 successfully; 0 existed
	 */
	public int createPool(ThreadPoolConfig s) {
		if(s == null) {
			return -1;
		}
		if(hasExecutor(s.name)) {
			return 0;
		}
		ThreadPoolExecutor executor;
		// rejectPolicy picks the handler: 0 uses the config's own rejectHandler, 1 abort, 2
		// caller-runs (the config default, which runs the task on the submitting thread), 3
		// discard, 4 discard-oldest, and any other value the JDK default abort. keepAliveTime is
		// always read as seconds here, whatever timeUnit says.
		if(s.rejectPolicy == 0) {
			executor = new ThreadPoolExecutor(
					s.corePoolSize,
					s.maxPoolSize,
					s.keepAliveTime,
					TimeUnit.SECONDS,
					s.workQueue,
					s.rejectHandler);
		} else if(s.rejectPolicy == 1) {
			executor = new ThreadPoolExecutor(
					s.corePoolSize,
					s.maxPoolSize,
					s.keepAliveTime,
					TimeUnit.SECONDS,
					s.workQueue,
					new ThreadPoolExecutor.AbortPolicy());
		} else if(s.rejectPolicy == 2) {
			executor = new ThreadPoolExecutor(
					s.corePoolSize,
					s.maxPoolSize,
					s.keepAliveTime,
					TimeUnit.SECONDS,
					s.workQueue,
					new ThreadPoolExecutor.CallerRunsPolicy());
		} else if(s.rejectPolicy == 3) {
			executor = new ThreadPoolExecutor(
					s.corePoolSize,
					s.maxPoolSize,
					s.keepAliveTime,
					TimeUnit.SECONDS,
					s.workQueue,
					new ThreadPoolExecutor.DiscardPolicy());
		} else if(s.rejectPolicy == 4) {
			executor = new ThreadPoolExecutor(
					s.corePoolSize,
					s.maxPoolSize,
					s.keepAliveTime,
					TimeUnit.SECONDS,
					s.workQueue,
					new ThreadPoolExecutor.DiscardOldestPolicy());
		} else {
			executor = new ThreadPoolExecutor(
					s.corePoolSize,
					s.maxPoolSize,
					s.keepAliveTime,
					TimeUnit.SECONDS,
					s.workQueue);
		}
		// With the default unbounded PriorityBlockingQueue every offer succeeds, so the executor
		// keeps to corePoolSize threads and the chosen handler acts only after shutdown.
		registerExecutor(s.name, executor);
		return 1;
	}

	/**
	 * Returns null for an empty name or a null executor; if the name is already taken, the stored
	 * executor is returned and the new one is not kept.
	 */
	public ThreadPoolExecutor registerExecutor(String name, ThreadPoolExecutor executor) {
		if(TextUtils.isEmpty(name) || executor == null) {
			return null;
		}
		if(!hasExecutor(name)){
		executors.put(name, executor);
		}else{
			return executors.get(name);
		}
		return executor;
	}

	public boolean hasExecutor(String name) {
		return executors.containsKey(name);
	}

	/**
	 * 获取线程池执行自定义的Task
	 *
	 * @param poolName 线程池名称
	 * @param task 任务
	 * @return 名称为空时返回false
	 */
	public boolean execute3(String poolName, Runnable task) {
		// An unknown name gets a PoolExecutor built from ThreadPoolConfig defaults (4 core, 6 max,
		// 60 s), which is stored for later calls; an empty name returns false and runs nothing.
		if(!TextUtils.isEmpty(poolName)) {
			if(executors.containsKey(poolName)) {
				executors.get(poolName).execute(task);
			} else {
				ThreadPoolConfig s = new ThreadPoolConfig(poolName);
				ThreadPoolExecutor poolExecutor = new PoolExecutor(s);
				executors.put(poolName, poolExecutor);
				poolExecutor.execute(task);
			}
			return true;
		}
		return false;
	}

	/**
	 * 获取指定配置线程池
	 *
	 * @param poolName 线程池配置名称
	 */
	public ThreadPool getPool(String poolName) {
		// A cached wrapper is returned as is. Otherwise the four known names map to their
		// subclasses and any other name to a plain ThreadPool, whose constructor also registers
		// its executor.
		if(configs.containsKey(poolName)) {
			ThreadPool task = configs.get(poolName);
			if(task != null) {
				return task;
			}
		}
		ThreadPool task;
		if("DEFAULT_THREAD_POOL".equals(poolName)) {
			task = new ThreadPool();
		} else if("NET_THREAD_POOL".equals(poolName)) {
			task = new NetPool();
		} else if("DOWNLOAD_THREAD_POOL".equals(poolName)) {
			task = new DownloadPool();
		} else if("UPLOAD_THREAD_POOL".equals(poolName)) {
			task = new UploadPool();
		} else {
			task = new ThreadPool(poolName);
		}
		configs.put(poolName, task);
		return task;
	}
}
