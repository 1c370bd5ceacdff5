/*
 * Loads images through the LayeredImageCache that a CachePolicy selects, keyed by URL plus
 * optional region and resize options, and also offers plain string downloads and cache path
 * queries. When the cache reports no file for the key, loadAsync submits a DownloadTask2 image
 * task. Its wrapper listener passes the result to the caller and then queues a putCache task that
 * stores the bitmap. When a file exists, loadAsync instead queues a getCache task that reads the
 * entry. All work goes through TaskManager.instance, and callbacks run on the worker thread or
 * through CallbackDispatcher, depending on onMainThread.
 */
package com.selneria.yuikemallanlib.download;

import android.text.TextUtils;

import com.selneria.yuikemallanlib.browsing.Region;
import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;
import com.selneria.yuikemallanlib.util.FileUtil;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class DownloadFileHelper {

    private static final Logger LOG = LoggerFactory.getLogger("DownloadFileHelper");

    private static ConcurrentHashMap<String, ConcurrentLinkedQueue<DownloadTask>> cacheQueues = new ConcurrentHashMap<String, ConcurrentLinkedQueue<DownloadTask>>();

    private static ConcurrentLinkedQueue<DownloadTask> pendingTasks = new ConcurrentLinkedQueue<DownloadTask>();

    /**
     * Returns the cache entry under the same key that loadAsync builds, without queuing any work;
     * a null or all-blank URL returns null before the cache is looked up.
     */
    public static CountedBitmap getFromCache(final CachePolicy cachePolicy, String imageUrl, Region size, ImageResizer options)
    {
        CountedBitmap map = null;

        if(imageUrl == null || imageUrl.trim().length() <= 0) return null;


        LayeredImageCache cache = DownloadManager.getCache(cachePolicy);
        map = (CountedBitmap)cache.getEntry(BitmapDecoder.buildCacheKey(imageUrl, size, options));

        return map;
    }

    /**
     * A null or blank URL returns at once with no callback. The choice between downloading and
     * reading the cache rests only on whether the cache reports an existing file path for the key.
     */
    public static void loadAsync(final CachePolicy cachePolicy, final String url, final Region imageSize, final ImageResizer imageOptions, final DownloadListener2 listener, final Priority priority, final boolean onMainThread)
    {
        if(url == null || url.trim().length() <= 0) return;

        // Any exception thrown while building or submitting the tasks is caught at the end of this
        // block, and the caller then gets neither callback.
        try
        {

            final LayeredImageCache cache = DownloadManager.getCache(cachePolicy);
            final String key = BitmapDecoder.buildCacheKey(url, imageSize, imageOptions);
            final String cachedPath = cache.getExistingFilePath(key);

            if(TextUtils.isEmpty(cachedPath))
            {
                // The download task is built with onMainThread false, so this wrapper runs on the
                // worker thread and applies the caller's onMainThread choice itself.
                DownloadListener2 downloadListener = new DownloadListener2() {
                    @Override
                    public void onSuccess(final DownloadResult result, final DownloadTask task)
                    {
                        // Takes an extra 'forsave' reference and schedules its release, so the
                        // bitmap stays referenced when DownloadTask2 schedules the release of its
                        // own 'afterDownload' reference after this callback returns.
                        result.response.retain("forsave").scheduleRelease("forsave");

                        if(listener != null)
                        {
                            if(onMainThread == false) listener.onSuccess(result, task);
                            else CallbackDispatcher.dispatchSuccess(listener, result, task);
                        }

                        // The caller is notified before the putCache task is queued, so the
                        // listener sees the bitmap before it is stored; the task is submitted with
                        // the download task as its second argument.
                        TaskCallable callable = new TaskCallable() {
                            @Override
                            public Object call() throws Exception {
                                CountedBitmap bitmap = result.response;
                                cache.putEntry(key, bitmap);
                                return null;
                            }
                        };

                        WaterTask wt = new WaterTask(cachePolicy.label, url, callable, cachePolicy.getStoreLevel(), priority, "putCache", false);
                        callable.task = wt;
                        TaskManager.instance.submitTask(wt, task);
                    }

                    @Override
                    public void onError(String url, Exception ex)
                    {
                        if(listener != null)
                        {
                            if(onMainThread == false) listener.onError(url, ex);
                            else CallbackDispatcher.dispatchFailure(listener, url, ex);
                        }
                    }
                };

                // cachePolicy.persistent is passed as the useSampling flag, which DownloadTask2
                // uses only when both imageSize and imageOptions are null.
                DownloadTask2 task = DownloadTask2.newImageTask(cachePolicy.label, url, downloadListener, cachePolicy.getStoreLevel(), priority, false, imageSize, imageOptions, cachePolicy.persistent, true);
                // The new task replaces an equal one still queued, so its listener is always called.
                TaskManager.instance.submitTask(task, null);
            }
            else
            {
                // Cache-hit path: the cache read happens inside a queued getCache task rather than
                // in this call.
                TaskCallable callable = new TaskCallable() {
                    @Override
                    public Object call() throws Exception
                    {
                        DownloadResult result = new DownloadResult(url);

                        result.response = (CountedBitmap)cache.getEntry(key);

                        // If the entry is absent or isUnreferenced reports true, the cached file
                        // is deleted and loadAsync is called again with the same arguments, so the
                        // key is looked up anew.
                        if(result.response == null || result.response.isUnreferenced(true, "loadLocalCheck"))
                        {
                            FileUtil.deleteFile(cachedPath);
                            loadAsync(cachePolicy, url, imageSize, imageOptions, listener, priority, onMainThread);
                        }
                        else
                        {
                            // task here is the callable's own field, which is set below to the
                            // getCache WaterTask.
                            if(listener != null)
                            {
                                if(onMainThread == false) listener.onSuccess(result, task);
                                else CallbackDispatcher.dispatchSuccess(listener, result, task);
                            }
                            // Releases under the 'loadLocalCheck' label used in the check above,
                            // and only after the listener has returned.
                            result.response.release("loadLocalCheck");
                        }

                        return null;
                    }
                };

                WaterTask wt = new WaterTask(cachePolicy.label, url, callable, cachePolicy.getStoreLevel(), priority, "getCache", true);
                callable.task = wt;
                TaskManager.instance.submitTask(wt, null);
            }
        }
        catch(Exception e)
        {
        }
    }

    /**
     * String download at LOW priority, with callbacks on the worker thread.
     */
    public static void downloadSimple(String tag, String url, DownloadListener2 listener)
    {
        download(tag, url, listener, Priority.LOW, false);
    }

    /**
     * Submits a STR DownloadTask2 with CachePolicy.Normal's store level and useCache false, so the
     * body arrives as UTF-8 text in result.text; the caller's listener is used directly.
     */
    public static void download(String tag, String url, DownloadListener2 listener, Priority priority, boolean onMainThread)
    {
        if (url == null || url.trim().length() <= 0)
        {
            return;
        }

        try
        {

            DownloadListener2 downloadListener = listener;

            final DownloadTask2 task = DownloadTask2.newStringTask(tag, url, downloadListener, CachePolicy.Normal.getStoreLevel(), priority, onMainThread, false);
            TaskManager.instance.submitTask(task, null);
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Tasks created in this class pass cachePolicy.label or the caller's tag as their first
     * argument, which is what these names are matched against.
     */
    public static void cancelTasks(String... groups)
    {
        TaskManager.instance.cancelByTags(groups);
    }

    /**
     * Returns the path of a file already stored for the key, the same check loadAsync makes;
     * hasCache treats any non-null result as present.
     */
    public static String getCacheString(CachePolicy cachePolicy, String imageUrl, Region size, ImageResizer options)
    {
        return DownloadManager.getCache(cachePolicy).getExistingFilePath(BitmapDecoder.buildCacheKey(imageUrl, size, options));
    }

    /**
     * Uses the same key as getCacheString, but asks the cache through getCachedFilePath instead of
     * getExistingFilePath.
     */
    public static String getCachePath(CachePolicy cachePolicy, String imageUrl, Region size, ImageResizer options)
    {
        return DownloadManager.getCache(cachePolicy).getCachedFilePath(BitmapDecoder.buildCacheKey(imageUrl, size, options));
    }

    public static boolean hasCache(CachePolicy cachePolicy, String imageUrl, Region size, ImageResizer options)
    {
        String path = getCacheString(cachePolicy, imageUrl, size, options);
        return path != null;
    }
}
