/*
 * Memory cache keyed by String that holds CountedBitmap values; it adds nothing to
 * MemoryImageCache.
 */
package com.selneria.yuikemallanlib.download;

class DefaultMemoryCache extends MemoryImageCache<String, CountedBitmap> {

    public DefaultMemoryCache(CachePolicy policy, long maxSize) {
        super(policy, maxSize);
    }

}
