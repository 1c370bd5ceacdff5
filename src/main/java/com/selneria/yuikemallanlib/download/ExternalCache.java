/*
 * Disk cache tier on external storage. Its root is a fixed subdirectory of StorageUtil's cache
 * path, or null when that path is empty, and it counts as enabled only while the external storage
 * state reads mounted.
 */
package com.selneria.yuikemallanlib.download;

import android.os.Environment;

import com.selneria.yuikemallanlib.StorageHelper;
import com.selneria.yuikemallanlib.util.StorageUtil;
import com.selneria.yuikemallanlib.util.StringUtils;

import java.io.File;

/**
 * External cache tier.
 *
 */
class ExternalCache extends DiskImageCache {

	public ExternalCache(CachePolicy cachePolicy, long memoryLimit) {
		super(cachePolicy, memoryLimit);
	}

	@Override
	public String getRootDir() {
		String sdpath = StorageUtil.getCachePath();
		if(StringUtils.isEmpty(sdpath)) return null;
		return sdpath + File.separator + "/yuikemall/" + File.separator;
	}

	@Override
	public boolean isEnabled() {
		return StorageHelper.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
