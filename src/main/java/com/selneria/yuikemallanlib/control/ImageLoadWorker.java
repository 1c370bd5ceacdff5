/*
 * Loop run by the loader's single worker thread. It takes cells from the shared queue one at a
 * time, blocks while the queue is empty, and gives each cell a bitmap sized to fit it. A live
 * cached bitmap is set on the cell at once. Otherwise an asynchronous download is started, and its
 * success callback sets the image later. After either path sets an image, the loader's handler
 * gets empty message 0. The loop returns once the loader's stopped flag is seen.
 */
package com.selneria.yuikemallanlib.control;

import android.os.Looper;

import com.selneria.yuikemallanlib.download.CachePolicy;
import com.selneria.yuikemallanlib.download.CountedBitmap;
import com.selneria.yuikemallanlib.download.DownloadFileHelper;
import com.selneria.yuikemallanlib.download.DownloadListener2;
import com.selneria.yuikemallanlib.download.DownloadResult;
import com.selneria.yuikemallanlib.download.DownloadTask;
import com.selneria.yuikemallanlib.download.FitInsideResizer;
import com.selneria.yuikemallanlib.download.Priority;

class ImageLoadWorker implements Runnable {

    final GridWallImageLoader loader;

    ImageLoadWorker(GridWallImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Gives the worker thread a Looper; Looper.loop is never called in this method.
        Looper.prepare();
        while (true) {
            WaterfallCell cell;
            synchronized (loader.queue) {
                // stopped is checked before each take, so cells still queued after stop are left
                // unprocessed.
                if (loader.stopped) {
                    return;
                } else if (loader.queue.isEmpty()) {
                    try {
                        // Waits, releasing the monitor, until enqueue or stop notifies. The
                        // continue re-checks both conditions, which also covers interrupts and
                        // spurious wakeups.
                        loader.queue.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // Cells are taken in insertion order from the head of the list.
                cell = loader.queue.remove(0);
            }

            if (null != cell) {
                // The cell's pixel size is the resize target for both the cache lookup and the
                // download.
                FitInsideResizer size = new FitInsideResizer(cell.width, cell.height);

                //如果缓存中有，就直接取出来用。
                CountedBitmap cacheTask = DownloadFileHelper.getFromCache(CachePolicy.Waterfall, cell.imageUrl, null, size);
                if (cacheTask != null && !cacheTask.isUnreferenced(true, "imageLoader")) {
                    //缓存有它，并且它是活性使用状态的，就直接使用，不用重新下载。
                    cell.setImageTask(cacheTask);
                    // Sent only after setImageTask, so the handler's side finds the new bitmap on
                    // the cell.
                    loader.handler.sendEmptyMessage(0);
                    // Released only after setImageTask has retained the bitmap for the cell, so
                    // the cell's reference is in place before this one is dropped.
                    cacheTask.release("imageLoader");
                } else {
                    //缓存没有它，或者它并没有被实际引用过，那么就异步下载一次。
                    DownloadFileHelper.loadAsync(CachePolicy.Waterfall, cell.imageUrl, null, size,
                            new DownloadListener2() {
                                @Override
                                public void onError(String url, Exception ex) {
                                    // Errors count as finished, the same as successes.
                                    loader.finishedCount += 1;
                                }

                                @Override
                                public void onSuccess(DownloadResult result, DownloadTask task) {
                                    loader.finishedCount += 1;
                                    if (null != result && null != result.response) {
                                        // A result reported as unreferenced is dropped without
                                        // touching the cell or sending a message.
                                        if (result.response.isUnreferenced(true, "imageLoader_downloadCompleated"))
                                            return;

                                        cell.setImageTask(result.response);
                                        loader.handler.sendEmptyMessage(0);
                                        result.response.release("imageLoader_downloadCompleated");
                                    }
                                }
                            }, new Priority(Priority.HIGH.value + loader.requestSeq * 0x7FFFFFFF + loader.requestBudget), false);

                    // Each download started lowers the budget by one. The first request after
                    // construction gets HIGH + 0x7FFFFFFF + 0x7FFFFFFE, and the next one in the
                    // same generation gets a value one smaller.
                    loader.requestBudget -= 1;
                    loader.loadedCount += 1;
                }
            }
        }
    }
}
