/*
 * Stacks three caches for one CachePolicy: memory (level 1), disk (level 2) and external (level
 * 3), each sized by the policy's limit. Reads try level 1, then 2, then 3, and copy a hit into
 * each faster usable level; writes go to every usable level. A level is usable only with a
 * positive limit and an enabled cache. The file-path helpers expose the on-disk files of levels 2
 * and 3.
 */
package com.selneria.yuikemallanlib.download;

import android.text.TextUtils;

import com.selneria.Systemx;
import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;

import java.io.File;
import java.util.HashSet;

/** 可设定加载的缓存. */
public class LayeredImageCache extends AbstractCache<String, CountedBitmap> {
	private static final Logger logger = LoggerFactory.getLogger("YkImageCache");
	private final Cache<String, CountedBitmap> level1Cache;
	private final Cache<String, CountedBitmap> level2Cache;
	private final Cache<String, CountedBitmap> level3Cache;

	public LayeredImageCache(CachePolicy policy) {
		super(policy, -1);

		{
			// A zero limit from the policy makes the matching level unusable, so nothing is stored
			// or copied there.
			level1Cache = new DefaultMemoryCache(policy, policy.getLimit(CacheLevel.CacheLevel1x, 0));
			level2Cache = new DefaultDiskCache(policy, policy.getLimit(CacheLevel.CacheLevel2x, 0));
			level3Cache = new ExternalCache(policy, policy.getLimit(CacheLevel.CacheLevel3x, 0));
		}
	}

	private Cache<String, CountedBitmap> levelCache(CacheLevel level) {
		final Cache<String, CountedBitmap> cache = level == CacheLevel.CacheLevel1x ? level1Cache : level == CacheLevel.CacheLevel2x ? level2Cache : level == CacheLevel.CacheLevel3x
				? level3Cache : null;
		return cache;
	}

	public long getLevelCapacity(CacheLevel level) {
		final Cache<String, CountedBitmap> cache = levelCache(level);
		return (cache != null ? cache.getMaxSize() : 0);
	}

	public boolean isLevelUsable(CacheLevel level) {
		// Checking capacity first also returns false for a null level, before levelCache's null
		// result would be dereferenced.
		if (getLevelCapacity(level) <= 0) return false;
		return levelCache(level).isEnabled();
	}

	@Override
	public void clear() {
		// Passing false clears only levels 1 and 2; level 3 is cleared only when trimLevels gets
		// true.
		trimLevels(false);
	}

	public void trimLevels(boolean onlyFirstlayer) {
		level1Cache.clear();
		level2Cache.clear();
		if (onlyFirstlayer) {
			level3Cache.clear();
		}
	}

	@Override
	public void trimToSize() {
		// With false only level 1 is emptied; levels 2 and 3 are trimmed only when a caller passes
		// true.
		evictLevels(false);
	}

	public void evictLevels(boolean includeLayer3) {
		// - 1.
		level1Cache.clear();
		if (includeLayer3) {
			// - 2, 3.
			level2Cache.trimToSize();
			level3Cache.trimToSize();
		}
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	private final HashSet<String> getThreadNames = new HashSet<String>();
	private final HashSet<String> putThreadNames = new HashSet<String>();
	private void checkThreadSafety() {
	}

	@Override
	protected CountedBitmap loadValue(String key) {
		return getEntry(key);
	}

	protected CountedBitmap getEntry(String key) {
		if (Systemx.isDebuggable()) {
			getThreadNames.add(Thread.currentThread().getName());
			checkThreadSafety();
		}
		CountedBitmap res = null;
		res = getFromLevel1(key);
		// Example: a level-2 hit is also put into level 1, and a level-3 hit is put into levels 1
		// and 2, so the next read is served from memory.
		if (res == null) {
			res = getFromLevel2(key);
			{
				if (res != null && isLevelUsable(CacheLevel.CacheLevel1x)) {
					level1Cache.put(key, res);
				}
			}

			if (res == null) {
				res = getFromLevel3(key);
				{
					if (res != null && isLevelUsable(CacheLevel.CacheLevel1x)) {
						level1Cache.put(key, res);
					}
				}
				{
					if (res != null && isLevelUsable(CacheLevel.CacheLevel2x)) {
						level2Cache.put(key, res);
					}
				}
			}
		}
		return res;
	}

	@Override
	protected void storeValue(String key, CountedBitmap value) {
		putEntry(key, value);
	}

	protected void putEntry(String key, CountedBitmap value) {
		if (Systemx.isDebuggable()) {
			putThreadNames.add(Thread.currentThread().getName());
			checkThreadSafety();
		}
		// Nothing is stored for a null key or value, or when isUnreferenced(true, "innerset")
		// reports true; in that case the innerset release below is skipped too.
		if (key == null || value == null || value.isUnreferenced(true, "innerset")) {
			return;
		}

		if (isLevelUsable(CacheLevel.CacheLevel1x)) {
			level1Cache.put(key, value);
		}

		if (isLevelUsable(CacheLevel.CacheLevel2x)) {
			level2Cache.put(key, value);
		}

		if (isLevelUsable(CacheLevel.CacheLevel3x)) {
			level3Cache.put(key, value);
		}

		// After storing, this method releases its "innerset" reference.
		value.release("innerset");
	}

	/** can null. */
	public String getExistingFilePath(String extincLogkey) {
		if (TextUtils.isEmpty(extincLogkey)) {
			return null;
		}
		// Checks the level-2 file before the level-3 file and returns whichever exists as a
		// regular file. Both casts throw ClassCastException unless those caches are
		// FileBackedCache instances.
		String path = ((FileBackedCache) level2Cache).getFilePath(extincLogkey);
		File file = new File(path);
		if (!(file.exists() && file.isFile())) {
			path = ((FileBackedCache) level3Cache).getFilePath(extincLogkey);
			file = new File(path);
			if (!(file.exists() && file.isFile())) {
				path = null;
			}
		}
		return path;
	}

	/** null when the key is empty or no file level is usable. */
	public String getCachedFilePath(String extincLogkey) {
		String string = null;
		if (!TextUtils.isEmpty(extincLogkey)) {
			// Unlike getExistingFilePath, this prefers level 3 and returns the path whether or not
			// a file exists there.
			if (isLevelUsable(CacheLevel.CacheLevel3x)) {
				string = ((FileBackedCache) level3Cache).getFilePath(extincLogkey);
			}
			else if (isLevelUsable(CacheLevel.CacheLevel2x)) {
				string = ((FileBackedCache) level2Cache).getFilePath(extincLogkey);
			}
		}
		return string;
	}

	public CountedBitmap getFromLevel1(final String extincLogkey) {
		CountedBitmap res;
		if (extincLogkey == null) {
			res = null;
		}
		else {
			if (isLevelUsable(CacheLevel.CacheLevel1x)) {
				final long t = System.currentTimeMillis();
				res = level1Cache.get(extincLogkey);
			}
			else {
				res = null;
			}
			// A hit that isUnreferenced reports on is dropped from level 1 and treated as a miss.
			if (res != null && res.isUnreferenced(false, "false")) {
				((DefaultMemoryCache) level1Cache).remove(extincLogkey);
				res = null;
			}
		}
		return res;
	}

	public CountedBitmap getFromLevel2(final String extincLogkey) {
		CountedBitmap res;
		if (extincLogkey == null) {
			res = null;
		}
		else {
			final long t = System.currentTimeMillis();
			// Unlike level 1, levels 2 and 3 are read without checking isLevelUsable.
			res = level2Cache.get(extincLogkey);
		}
		return res;
	}

	public CountedBitmap getFromLevel3(final String extincLogkey) {
		CountedBitmap res;
		if (extincLogkey == null) {
			res = null;
		}
		else {
			final long t = System.currentTimeMillis();
			res = level3Cache.get(extincLogkey);
		}
		return res;
	}
}
