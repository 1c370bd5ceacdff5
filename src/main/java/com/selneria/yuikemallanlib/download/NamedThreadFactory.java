/*
 * Creates pool threads named pool-factory.thread, for example downloads-3.1 for the first thread
 * of the third factory made, taking the factory number from ThreadPoolManager's shared counter.
 */
package com.selneria.yuikemallanlib.download;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import com.selneria.yuikemallanlib.util.ActivityLauncher;

class NamedThreadFactory implements ThreadFactory {
	final ThreadPoolManager owner;
	
    private final AtomicLong threadNumber;
    private final ThreadGroup group;
    private final String namePrefix;

    public NamedThreadFactory(ThreadPoolManager owner, String poolName) {
        this.owner = owner;
        threadNumber = new AtomicLong(1L);
        SecurityManager s = System.getSecurityManager();
        // Threads join the security manager's group when one is installed, otherwise the creating
        // thread's group.
        group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        namePrefix = poolName + "-" +
                      ThreadPoolManager.threadCounter.getAndIncrement() +
                     ".";
    }

    @Override
    public Thread newThread(Runnable r) {
        // Stack size 0 leaves the platform default.
        Thread t = new Thread(group, r,
                              namePrefix + threadNumber.getAndIncrement(),
                              0);
        // Only inherited daemon status is reconsidered through ActivityLauncher.useDaemonThreads;
        // other threads stay user threads.
        if (t.isDaemon())
            t.setDaemon(ActivityLauncher.useDaemonThreads());
        if (t.getPriority() != Thread.NORM_PRIORITY)
            t.setPriority(Thread.NORM_PRIORITY);
        return t;
    }
}
