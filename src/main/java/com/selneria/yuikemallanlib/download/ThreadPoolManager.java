/*
 * Wraps a ThreadPoolExecutor whose work queue is a LockedPriorityQueue with initial capacity 64,
 * ordered by TaskQueueComparator, and whose threads are named. Download tasks receive the executor
 * before submission, and queued ones can be cancelled by group; tasks already running are not
 * touched.
 */
package com.selneria.yuikemallanlib.download;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;

class ThreadPoolManager {
	private final String poolName;
	private final ThreadPoolExecutor executor;
	private final Logger logger;

	
	final static AtomicLong threadCounter = new AtomicLong(1L);
	
	public void setPoolSize(int corePoolSize, int maxPoolSize) {
		// Each setter is called only when its value changes.
		if (executor.getCorePoolSize() != corePoolSize) {
			executor.setCorePoolSize(corePoolSize);
		}
		
		if (executor.getMaximumPoolSize() != maxPoolSize) {
			executor.setMaximumPoolSize(maxPoolSize);
		}
	}
	
	public float getAverageSize() {
		// Mean of the core and maximum sizes; 2 and 5 give 3.5.
		return (executor.getCorePoolSize() + executor.getMaximumPoolSize()) / 2f;
	}

	public ThreadPoolManager(String poolName, int corePoolSize, int maxPoolSize, long keepAliveTime, TimeUnit unit) {
		this.poolName = poolName;
		logger = LoggerFactory.getLogger(this.poolName);
		final TaskQueueComparator cmp = new TaskQueueComparator(this);
		LockedPriorityQueue<Runnable> queue = new LockedPriorityQueue<Runnable>(64, cmp);
		// On rejection the executor drops the element its queue's poll returns and retries the new
		// task.
		ThreadPoolExecutor.DiscardOldestPolicy policy = new ThreadPoolExecutor.DiscardOldestPolicy();
		this.executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, unit, queue, policy);
		this.executor.setThreadFactory(new NamedThreadFactory(this, this.poolName));
	}
	
	public boolean verbose = false;

	public void execute(Runnable command) {
		if (command != null) {
			if (command instanceof DownloadTask) {
				((DownloadTask) command).setExecutor(executor);
			}
			executor.execute(command);
			if (verbose) {
			}
		}
	}
	
	private boolean containsString(final String[] testArray, final String testString) {
		if (testArray != null) {
			for (String sx : testArray) {
				if (sx.equals(testString)) {
					return true;
				}
			}
		}
		
		return false;
	}

	public void cancelTasks(final String... groups) {
		if (groups != null && groups.length > 0) {
			// Only queued tasks are scanned; keep-alive ones are also removed from TaskManager
			// before they leave the queue.
			for (Runnable x : executor.getQueue()) {
				if (x instanceof DownloadTask) {
					DownloadTask y = (DownloadTask) x;
					if (containsString(groups, y.getGroup())) {
						if (y.isKeepAlive()) {
							TaskManager.removeTask(y);
						}
						executor.remove(y);
					}
				}
			}
		}
	}

	public boolean removeTask(Runnable task) {
		return executor.remove(task);
	}
}
