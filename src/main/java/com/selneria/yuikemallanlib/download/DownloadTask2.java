/*
 * Downloads a URL over HTTP and turns the bytes into the requested ResultType before notifying a
 * DownloadListener2. The loader built in the constructor waits while the shared static paused flag
 * is set, then fetches the bytes. When the base task finishes, onFinish reads them with get() and
 * queues an afterDownload WaterTask that converts them and calls the listener. Callbacks run on
 * the worker thread, or through CallbackDispatcher when onMainThread is true.
 */
package com.selneria.yuikemallanlib.download;

import android.content.Context;
import android.graphics.Bitmap;

import com.selneria.Holder;
import com.selneria.Systemx;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.DevelopSettings;
import com.selneria.yuikemallanlib.browsing.Region;
import com.selneria.yuikemallanlib.util.BitmapSaver;
import com.selneria.yuikemallanlib.util.FileUtil;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public final class DownloadTask2 extends DownloadTask {

	/**
	 * Shared by every task: while it is true, each loader that starts waits in 10 ms sleeps before
	 * downloading; loaders already past the wait are not affected.
	 */
	static boolean paused = false;
	public static void pause()
	{
		paused = true;
	}

	public static void resume()
	{
		paused = false;
	}
	/**
	 * The onMainThread control the listener execute on background or UI thread.
	 */
	public boolean onMainThread;
	public boolean useSampling = true;

	public String	savePath;

	public Region imageSize;
	public ImageResizer imageOptions;

	protected final String url;
	protected final boolean useCache;

	protected final DownloadListener2 listener;

	protected final LoaderTask loader;
	protected final ResultType resultType;

	/**
	 * Only in develop mode, appends level, priority and sequence as a query parameter; for example
	 * url 'a' at Level2, LOW, sequence 7 becomes 'a?&yuikeconfig=level2prior1.7', and a URL that
	 * already has '?' gets only the '&...' part.
	 */
	private final String appendConfig(String url)
	{
		if(DevelopSettings.isDevelopMode())
		{
			if(!url.contains("?")) url = url + "?";
			url = url
					+ String.format("&yuikeconfig=level%dprior%d.%d",
							            getLevel().value,
					                    getPriority().value,
							            sequence);
		}

		return url;
	}

	public static final DownloadTask2 newStringTask(String tag, String url, DownloadListener2 listener, DownloadLevel level, Priority priority, boolean onMainThread, boolean useCache)
	{
		DownloadTask2 task = new DownloadTask2(AppContext.app, tag, url, listener, ResultType.STR, level, priority, useCache);
		task.onMainThread = onMainThread;
		return task; 
	}

	/**
	 * sz and opt choose between region decode, scaled decode, both, or a plain decode in onFinish,
	 * and useSampling matters only for the plain decode.
	 */
	public static final DownloadTask2 newImageTask(String tag, String url, DownloadListener2 listener, DownloadLevel level, Priority priority, boolean onMainThread, Region sz, ImageResizer opt, boolean useSampling, boolean useCache)
	{
		DownloadTask2 task = new DownloadTask2(AppContext.app, tag, url, listener, ResultType.IMAGE, level, priority, useCache);
		task.onMainThread = onMainThread;
		task.imageSize = sz;
		task.imageOptions = opt;
		task.useSampling = useSampling;
		return task; 
	}

	private DownloadTask2(final Context context, String tag, final String url, DownloadListener2 listener, ResultType resultType, DownloadLevel level, Priority priority, boolean useCache)
	{
		this(tag, url, listener, new LoaderTask() {
					@Override
					public Object  call() throws Exception
					{
						// Waits in 10 ms sleeps while paused; an interrupt is swallowed and the
						// wait continues.
						while(paused)
						{
							try
							{
								Thread.sleep(10);
							}
							catch (Exception e)
							{

							}
						}

						HttpUtil http = new HttpUtil();
						// url here is the inherited LoaderTask field, which shadows the
						// constructor parameter, so the request uses the value set by appendConfig
						// below. The returned byte array is what onFinish reads through get().
						return http.downloadBytes(context, url);
					}
				}, resultType, useCache);

		// Level and priority must be set before appendConfig runs, because it reads both for the
		// develop-mode suffix.
		this.setLevel(level);
		this.setPriority(priority);
		this.loader.url = appendConfig(url);

		loader.task = this;
	}

	/**
	 * this.url keeps the URL without the develop-mode suffix; only the loader gets the suffixed
	 * form.
	 */
	private DownloadTask2(String tag, final String url, DownloadListener2 listener, LoaderTask loader, ResultType resultType, boolean useCache)
	{
		super(tag, url, loader, useCache);
		this.url			= url;
		this.onMainThread	= false;
		this.listener		= listener;
		this.loader			= loader;
		this.resultType		= resultType;
		this.useCache		= useCache;
	}

	/**
	 * With no listener nothing happens; otherwise the listener is called on the current thread, or
	 * handed to CallbackDispatcher when onMainThread is true.
	 */
	protected void notifySuccess(DownloadResult result, DownloadTask task)
	{
		if(listener != null)
		{
			if(onMainThread == false) listener.onSuccess(result, task);
			else CallbackDispatcher.dispatchSuccess(listener, result, task);
		}
	}

	/**
	 * ex may be null when the loader returned null without throwing.
	 */
	protected void notifyError(Exception ex)
	{
		if(listener != null)
		{
			if(onMainThread == false) listener.onError(url, ex);
			else CallbackDispatcher.dispatchFailure(listener, url, ex);
		}
	}

	/**
	 * A failure of get() through interruption, execution error or cancellation is kept as ex. All
	 * conversion and listener calls are deferred to a queued afterDownload task, submitted with
	 * this task as the second argument.
	 */
	@Override
	protected void onFinish() {
		byte[] bytes = null;
		Exception ex = null;

		try
		{
			Object arg = get();
			bytes = (byte[])arg;
		}
		catch(InterruptedException  t)
		{
			ex = t;
		}
		catch(ExecutionException  t)
		{
			ex = t;
		}
		catch(CancellationException t)
		{
			ex = t;
		}

		final byte[] bytesis = bytes;
		final Exception e = ex;
		TaskCallable callable = new TaskCallable() {

			@Override
			public Object call() throws Exception
			{
				// Any null byte array, whether from an exception or from a loader that returned
				// null, goes to notifyError.
				if(bytesis == null) notifyError(e);
				else
				{
					try
					{
						DownloadResult result = new DownloadResult(url);
						if(resultType == ResultType.BYTE) result.bytes = bytesis;
						else if(resultType == ResultType.STR)
						{
							result.text = new String(bytesis, "UTF-8");
						}
						else if(resultType == ResultType.FILE)
						{
							// A failed save throws, so the catch below reports it through
							// notifyError; for FILE results, savePath must be set before this
							// runs.
							if(FileUtil.saveBytes(savePath, bytesis) == false) throw new Exception("save file fail!!");
							result.filePath = savePath;
						}
						else if(resultType == ResultType.IMAGE)
						{
							long starttime = System.currentTimeMillis();

							Bitmap bitmap = null;
							Bitmap tempBitmap = null;
							Bitmap tempBitmap2 = null;
							Holder<byte[]> encodedDataHolder = new Holder<byte[]>();

							// Only the region-plus-scale path can yield a bitmap different from
							// the decoded one. That path passes no holder, so its encoded bytes
							// come from re-encoding below.
							if(imageSize == null && imageOptions == null)
							{
								tempBitmap2 = tempBitmap = bitmap = BitmapSaver.decodeBitmap(bytesis, useSampling, encodedDataHolder); 
							}
							else if(imageSize != null && imageOptions != null)
							{
								tempBitmap = tempBitmap2 = BitmapDecoder.decodeRegion(bytesis, imageSize, null);
								bitmap = BitmapDecoder.scaleBitmap(tempBitmap, imageOptions);
							}
							else if(imageSize != null)
							{
								tempBitmap2 = tempBitmap = bitmap = BitmapDecoder.decodeRegion(bytesis, imageSize, encodedDataHolder);
							}
							else if(imageOptions != null)
							{
								tempBitmap2 = tempBitmap = bitmap = BitmapDecoder.decodeScaled(bytesis, imageOptions, encodedDataHolder);
							}

							// Size limits are checked here but not applied to the bitmap.
							if(imageOptions != null)
							{
								if((imageOptions.width > 0 && imageOptions.height > 0)
										|| imageOptions.width > 0 || imageOptions.height <= 0)
								{
								}
							}
							else if(imageSize != null)
							{
								if(imageSize.width > 0)
								{
								}
								if(imageSize.height > 0)
								{
								}
							}
							else
							{
								AppContext.getScreenWidth();
							}

							// wrap takes an 'afterDownload' reference, which the scheduleRelease
							// after the listener call gives up.
							result.response = CountedBitmap.wrap(bitmap, "afterDownload");

							// Uses the encoded bytes the decoder handed back when there are any;
							// otherwise the final bitmap is re-encoded with BitmapSaver.toBytes.
							if(encodedDataHolder.value != null && result.response != null) result.response.setEncodedBytes(encodedDataHolder.value);
							else if(result.response != null) result.response.setEncodedBytes(BitmapSaver.toBytes(bitmap));

							// Recycles intermediate bitmaps that are not the final one. In the
							// region-plus-scale path both temps are the same bitmap, and the
							// isRecycled check skips the second recycle.
							if(bitmap != tempBitmap)
							{
								if (!tempBitmap.isRecycled())
									Systemx.recycle(tempBitmap, true, true);
							}

							if(bitmap != tempBitmap2)
							{
								if (!tempBitmap2.isRecycled())
									Systemx.recycle(tempBitmap2, true, true);
							}

							long endtime = System.currentTimeMillis();
						}

						// task is the callable's own field, set below to the afterDownload
						// WaterTask, so listeners receive that task rather than this one.
						notifySuccess(result, task);

						if(result.response != null)
						{
							result.response.scheduleRelease("afterDownload");
						}
					}
					catch(Exception t)
					{
						notifyError(t);
					}
				}

				return null;
			}
		};

		// Carries this task's group, name, level, priority and useCache flag into the follow-up
		// task.
		WaterTask wt = new WaterTask(getGroup(), getName(), callable, getLevel(), getPriority(), "afterDownload", useCache);
		callable.task = wt;
		TaskManager.instance.submitTask(wt, this);
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning)
	{
		return super.cancel(mayInterruptIfRunning);
	}

	@Override
	public boolean isReady() {
		return true;
	}
}
