/*
 * Lazily creates and keeps one LayeredImageCache per CachePolicy, and getCache is synchronized so
 * that concurrent first calls for a policy share one instance. trimAll and flushAll work inside
 * tasks queued with TaskManager.addTask and -1, and they create a cache for every policy as they
 * go. setAllEnabled runs on the caller's thread and reaches only caches that already exist.
 */
package com.selneria.yuikemallanlib.download;

import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 管理每个CachePolicy的LayeredImageCache实例。
 * 
 */
public class DownloadManager {
	private static final Map<CachePolicy, LayeredImageCache> cacheMap = new ConcurrentHashMap<CachePolicy, LayeredImageCache>();

	private static final Logger LOG = LoggerFactory.getLogger("cache");

	/**
	 * Fetch the initialized {@link LayeredImageCache} for the given policy.
	 */
	public static synchronized LayeredImageCache getCache(CachePolicy cachePolicy) {
		LayeredImageCache cache = cacheMap.get(cachePolicy);
		if(cache == null)
		{
			cache = new LayeredImageCache(cachePolicy);
			cacheMap.put(cachePolicy, cache);
		}

		return cache;
	}

	public static void trimAll()
	{
		TaskManager.instance.addTask(new Runnable() {

			@Override
			public void run()
			{
				for(CachePolicy item : CachePolicy.values())
				{
					LayeredImageCache cache = getCache(item);
					cache.trimLevels(false);

					// Each pass of the loop queues another flushAll task, which itself calls
					// evictLevels(true) on every policy's cache.
					flushAll();
				}
			}

		}, -1);
	}

	public static void setAllEnabled(boolean isEnabled)
	{
		for(CachePolicy policy : cacheMap.keySet())
			cacheMap.get(policy).evictLevels(isEnabled);
	}

	public static void flushAll()
	{
		TaskManager.instance.addTask(new Runnable() {

			@Override
			public void run()
			{
				for(CachePolicy item : CachePolicy.values())
				{
					LayeredImageCache cache = getCache(item);
					cache.evictLevels(true);
				}
			}

		}, -1);
	}
}
