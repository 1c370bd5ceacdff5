package com.selneria.yuikemallanlib.download;

class TaskManager$2 implements Runnable {
    final TaskManager manager;
    final DownloadTask first;
    final DownloadTask second;

    TaskManager$2(final TaskManager manager, final DownloadTask first, final DownloadTask second) {
        this.manager = manager;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        // first is the new task, second the one it replaces.
        manager.runTask(first, second);
    }
}
