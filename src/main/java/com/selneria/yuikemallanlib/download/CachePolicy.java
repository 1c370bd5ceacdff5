/*
 * Each constant is a content category with a label, three per-tier limits kept in bytes, the
 * DownloadLevel its images are stored at and a persistent flag. LayeredImageCache sizes its
 * memory, disk and external tiers from getLimit.
 */
package com.selneria.yuikemallanlib.download;

import com.selneria.yuikemallanlib.DevelopSettings;

/** Size limits of the three cache levels, given in MB. */
public enum CachePolicy {
/*ykfiles*/YkFile("ykfiles", 0, 5, 5, DownloadLevel.Level2, true),
/*advertise*/Advertise("advertise", 0, 3, 5, DownloadLevel.Level1, true),
/*gridv*/Gridview("gridview", 0, 5, 10, DownloadLevel.Level1, true),
/*waterf*/Waterfall("waterfall", 5, 20, 60, DownloadLevel.Level2, true),
/*babyd*/Babydetail("babydetail", 0, 5, 10, DownloadLevel.Level3, false),
/*catalog*/Catalog("catalog", 3, 5, 10, DownloadLevel.Level3, true),
/*recmdapp*/Recmdapp("recmdapp", 0, 3, 5, DownloadLevel.Level2, true),
/*friends*/Friends("friends", 0, 3, 5, DownloadLevel.Level2, true),
/*businiss*/Businiss("businiss", 3, 10, 30, DownloadLevel.Level2, false),
/*other*/ Normal("normal", 0, 3, 5, DownloadLevel.Level4, true),
;

	public final String label;
	private final long level1Limit;
	private final long level2Limit;
	private final long level3Limit;
	private final DownloadLevel storeLevel;
	public final boolean persistent;

	private CachePolicy(String label, long level1Limit, long level2Limit, long level3Limit, DownloadLevel storeLevel, boolean persistent) {
		this.label = label;
		// Enum constructors run once when the class loads, so this setting is read only then; when
		// it forbids saving, all limits are 0 and every tier is unusable.
		if (DevelopSettings.isForbidLocalImageSave()) {
			this.level1Limit = 0L;
			this.level2Limit = 0L;
			this.level3Limit = 0L;
		}
		else {
			// Example: Waterfall's 20 MB level-2 limit becomes 20,971,520 bytes.
			this.level1Limit = level1Limit * 1024L * 1024L;
			this.level2Limit = level2Limit * 1024L * 1024L;
			this.level3Limit = level3Limit * 1024L * 1024L;
		}
		this.storeLevel = storeLevel;
		this.persistent = persistent;
	}

	public DownloadLevel getStoreLevel() {
		return this.storeLevel;
	}

	public long getLimit(CacheLevel cacheLevel, long defaultLimit) {
		if (cacheLevel == CacheLevel.CacheLevel1x) {
			return this.level1Limit;
		}
		else if (cacheLevel == CacheLevel.CacheLevel2x) {
			return this.level2Limit;
		}
		else if (cacheLevel == CacheLevel.CacheLevel3x) {
			return this.level3Limit;
		}
		else {
			// Reached only for a null level, since all three constants are handled above.
			return defaultLimit;
		}
	}
}
