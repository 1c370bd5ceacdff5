/*
 * Owns a queue of WaterfallCells waiting for images and the single worker thread, started in the
 * constructor, that drains it. The queue and the stopped flag are guarded by the queue's monitor.
 * cancelAll drops pending cells and starts a new request generation. stop wakes the worker and
 * joins it. The worker sends a message to the handler passed in here.
 */
package com.selneria.yuikemallanlib.control;

import android.os.Handler;

import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;

import java.util.ArrayList;

public class GridWallImageLoader {
    final Handler handler;
    /**
     * loadedCount counts downloads the worker starts, and finishedCount counts their success or
     * error callbacks. Cache hits count in neither.
     */
    int loadedCount = 0;
    int finishedCount = 0;

    boolean stopped = false;
    private Thread workerThread = null;

    /**
     * requestSeq and requestBudget combine into the worker's download priority value, which the
     * worker builds as HIGH + requestSeq * 0x7FFFFFFF + requestBudget.
     */
    long requestSeq = 1;
    long requestBudget = 0x7FFFFFFE;
    final ArrayList<WaterfallCell> queue = new ArrayList<WaterfallCell>();

    public GridWallImageLoader(Handler handler) {
        this.handler = handler;

        stopped = false;
        Thread thread = new Thread(new ImageLoadWorker(this));
        thread.setName("image-loader");
        workerThread = thread;
        thread.start();
    }

    public int cancelAll() {
        synchronized (queue) {
            // Raising the generation and resetting the budget gives requests made after the cancel
            // larger priority values than those made before it, as long as the budget stays above
            // zero.
            requestSeq += 1;
            requestBudget = 0x7FFFFFFE;

            int cancelCount = queue.size();
            queue.clear();
            return cancelCount;
        }
    }

    public int pendingCount() {
        synchronized (queue) {
            return queue.size();
        }
    }

    public void stop() {
        synchronized (queue) {
            stopped = true;
            // Wakes the worker if it is waiting on an empty queue, so it sees stopped and returns.
            queue.notifyAll();
        }

        if (workerThread != null) {
            try {
                // Blocks until the worker loop returns; cells still queued are not processed.
                workerThread.join();
                workerThread = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void enqueue(WaterfallCell cell) {
        synchronized (queue) {
            // A cell already queued is not added twice; notify wakes the single worker thread.
            if (!queue.contains(cell)) {
                queue.add(cell);
                queue.notify();
            }
        }
    }

    private static final Logger LOG = LoggerFactory.getLogger("GridWallImageLoader");
}
