/*
 * Disk image cache whose root is the files path from StorageUtil; it is always enabled, and the
 * policy and size limit pass straight to DiskImageCache.
 */
package com.selneria.yuikemallanlib.download;

import com.selneria.yuikemallanlib.util.StorageUtil;

class DefaultDiskCache extends DiskImageCache {

    public DefaultDiskCache(CachePolicy policy, long maxSize) {
        super(policy, maxSize);
    }

    @Override
    public String getRootDir() {
        return StorageUtil.getFilesPath();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

}
