/*
 * A FutureTask that carries the scheduling data TaskManager uses to route, order and deduplicate
 * downloads. Tasks are identified by group and name (getKey). They are ordered by level, then
 * priority, then creation sequence. merge folds a duplicate request into an existing task. When
 * the future completes, done() runs the subclass's onFinish and then unregisters the task from
 * TaskManager's running map.
 */
package com.selneria.yuikemallanlib.download;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicLong;

public abstract class DownloadTask extends FutureTask<Object> implements Comparable
{
    private DownloadLevel level     = DownloadLevel.Level1;
    private Priority      priority  = Priority.LOW;
    /**
     * Counts down from Long.MAX_VALUE, so each newer task gets a smaller sequence number than
     * every earlier one.
     */
    protected static final AtomicLong idCounter = new AtomicLong(Long.MAX_VALUE);

    @Override
    public int compareTo(Object o)
    {
        return comparePriority((Runnable)o);
    }

    public final boolean isKeepAlive()
    {
        return keepAlive;
    }

    protected        long sequence;
    /**
     * The executor is held weakly. getExecutor returns null once it has been cleared or collected.
     */
    private WeakReference<ThreadPoolExecutor> executorRef = null;
    protected              boolean          keepAlive;

    public DownloadTask(String group, String name, Callable<Object> callable, boolean keepAlive)
    {
        super(callable);
        sequence = idCounter.decrementAndGet();
        this.group     = group;
        this.name      = name;
        this.keepAlive = keepAlive;
    }

    public void setExecutor(ThreadPoolExecutor executor)
    {
        if (null == executor)
            executorRef = null;
        else
            executorRef = new WeakReference<ThreadPoolExecutor>(executor);
    }

    public ThreadPoolExecutor getExecutor()
    {
        return (null == executorRef) ? null : executorRef.get();
    }

    public DownloadLevel getLevel()
    {
        return level;
    }

    public void setLevel(DownloadLevel level)
    {
        this.level = level;
    }

    public abstract boolean isReady();

    protected abstract void onFinish();

    public void setPriority(Priority priority)
    {
        this.priority = priority;
    }

    public Priority getPriority()
    {
        return this.priority;
    }

    /**
     * Takes over the new request's level, priority and sequence. It returns this task for
     * resubmission if it could still be pulled out of its executor, is cancelled, or was
     * registered more than 60 s ago. Otherwise it returns null and the task keeps its current
     * place.
     */
    public DownloadTask merge(DownloadTask newTask)
    {
        this.level    = newTask.getLevel();
        this.priority = newTask.getPriority();
        this.sequence = newTask.sequence;

        ThreadPoolExecutor executor = getExecutor();
        DownloadTask dest = ((executor != null) && executor.remove(this)) || isCancelled() || (this.timestamp < (System.currentTimeMillis() - 60 * 1000)) ? this : null;
        return dest;
    }

    /**
     * A negative result orders this task first. A non-DownloadTask compares as equal.
     */
    public int comparePriority(Runnable runnable)
    {
        int compare = -1;
        if (!(runnable instanceof DownloadTask))
        {
            compare = 0;
        }
        else
        {
            DownloadTask task = (DownloadTask)runnable;
            if (getLevel() != task.getLevel())
            {
                compare = (getLevel().value - task.getLevel().value);
                // Clamps to -1/0/1. The higher level value goes first: for level values 2 vs 1,
                // the result is -1.
                compare = (0 < compare) ? -1 : ((0 > compare) ? 1 : compare);
            }
            else
            {
                // The higher priority value goes first. On a tie, the larger sequence goes first,
                // which is the task created earlier, giving first-in first-out order.
                long diff = (getPriority().value - task.getPriority().value);
                if (0 == diff)
                    diff = sequence - task.sequence;

                compare = (0 < diff) ? -1 : ((0 > diff) ? 1 : 0);
            }
        }
        return compare;
    }

    /**
     * Set by TaskManager.replaceTask when the task is registered, and read by merge's 60-second
     * age check.
     */
    public long timestamp = 0;
    private String name;
    private final String group;

    @Override
    public boolean equals(Object o)
    {
        boolean ret = false;
        if (o instanceof DownloadTask)
        {
            DownloadTask t = (DownloadTask)o;
            // If either name is empty the result is false, so an unnamed task equals nothing, not
            // even itself.
            if (!TextUtils.isEmpty(t.name) && !TextUtils.isEmpty(name))
            {
                ret = t.group.equals(group) && t.name.equals(name);
            }
        }

        return ret;
    }

    public String getKey()
    {
        // For example, group "img" and name "a.png" give the key "img$a.png", which indexes
        // TaskManager.runningTasks.
        return group + "$" + name;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "-level" + level.value + "-prior" + priority.value + " " + name;
    }

    public String getGroup()
    {
        return group;
    }

    public String getName()
    {
        return name;
    }

    @Override
    protected final void done()
    {
        // onFinish runs before the task leaves the running map. TaskManager.removeTask only drops
        // the entry if it still points to this instance.
        super.done();
        onFinish();
        TaskManager.removeTask(this);
    }
}
