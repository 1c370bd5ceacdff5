package com.selneria.yuikemallanlib.download;

import com.selneria.ErrorLog;

import java.util.concurrent.Callable;

class TaskManager$1 implements Callable<Object> {
    final TaskManager manager;
    final Runnable task;

    TaskManager$1(final TaskManager manager, final Runnable task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        // Catches every Throwable, so a failing Runnable is logged and call() still returns null.
        try {
            task.run();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ErrorLog.logError("addTaskRunnable", throwable);
        }

        return null;
    }
}
