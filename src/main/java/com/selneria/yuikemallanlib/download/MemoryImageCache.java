/*
 * Keeps bitmaps in memory under a count limit, a total size limit and a maximum age. Each entry in
 * map has a node in accessOrder, moved to the tail on every load, and a node in insertionOrder,
 * placed at store time and never moved. The head of accessOrder picks eviction victims, and the
 * head of insertionOrder picks expired entries. Loading, storing and trimming each run expire
 * first and then work inside synchronized(this). Values are cast to CountedBitmap, so the cache
 * retains each stored bitmap and releases it on removal.
 */
package com.selneria.yuikemallanlib.download;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentHashMap;

class MemoryImageCache<K, V> extends AbstractCache<K, V> {
    /**
     * Entries stored more than 32 seconds ago are dropped by expire.
     */
    protected final long maxAgeMillis = 32000L;
    protected final int maxEntries = 64;
    /**
     * Sum of the entry sizes from sizeOf, compared against maxSize.
     */
    protected int totalSize = 0;
    protected RecencyList<K> accessOrder;
    protected RecencyList<K> insertionOrder;
    protected ConcurrentHashMap<K, CacheEntry<K, V>> map;

    /**
     * A Bitmap counts four bytes per pixel, so 100x50 gives 20000; a Sizeable reports its own
     * size; null or any other object counts 0.
     */
    private int sizeOf(Object obj) {
        int size = 0;
        if(obj != null) {
            if(obj instanceof Bitmap) {
                int w = ((Bitmap)obj).getWidth();
                int h = ((Bitmap)obj).getHeight();
                size = w * 4 * h;
            } else if(obj instanceof Sizeable) {
                size = ((Sizeable)obj).getMemorySize();
            }
        }

        return size;
    }

    public MemoryImageCache(CachePolicy policy, long maxSize) {
        super(policy, maxSize);
        this.map = new ConcurrentHashMap<>();
        this.accessOrder = new RecencyList<>();
        this.insertionOrder = new RecencyList<>();
    }

    @Override
    public void clear() {
        synchronized(this) {
            // Removing each key releases its bitmap first; ConcurrentHashMap's key iterator
            // tolerates the removals made during the loop.
            for(K key : this.map.keySet()) {
                this.remove(key);
            }

            this.map.clear();
            this.accessOrder.clear();
            this.insertionOrder.clear();
        }
    }

    /**
     * Releases the bitmap, drops the map entry, unlinks both list nodes and subtracts the size,
     * then returns the released value; a missing key returns null.
     */
    public V remove(K key) {
        synchronized(this) {
            CacheEntry<K, V> entry = this.map.get(key);
            if(entry == null) {
                return null;
            } else {
                ((CountedBitmap)entry.value).release("MemoryCache");
                this.map.remove(key);
                entry.accessNode.unlink();
                entry.ageNode.unlink();
                entry.ageNode = null;
                entry.accessNode = null;
                this.totalSize -= entry.size;
                return entry.value;
            }
        }
    }

    // Evicts least recently used entries beyond the entry limit, and down to 40% of the size limit once 80% is reached.
    @Override
    public void trimToSize() {
        this.expire();
        synchronized(this) {
            // Evicting while there are 64 or more entries leaves at most 63.
            while(this.map.size() >= this.maxEntries) {
                this.remove(this.accessOrder.first().value);
            }

            // A non-positive maxSize turns the size limit off. With maxSize 1000, eviction starts
            // at a total of 800 and runs until the total is below 400.
            if(this.maxSize <= 0L || (double)this.totalSize < (double)this.maxSize * 0.8D) {
                return;
            }

            while((double)this.totalSize >= (double)this.maxSize * 0.4D) {
                this.remove(this.accessOrder.first().value);
            }

        }
    }

    // Removes entries stored longer ago than maxAgeMillis.
    protected void expire() {
        synchronized(this) {
            if(this.maxAgeMillis > 0L) {
                long now = System.currentTimeMillis();
                // insertionOrder is in store order, so the walk stops at the first entry young
                // enough to keep.
                long expires = now - this.maxAgeMillis;

                while(true) {
                    ListNode<K> lowestUsed = this.insertionOrder.first();
                    if(lowestUsed == null || expires <= lowestUsed.time) {
                        return;
                    }

                    this.remove(lowestUsed.value);
                }
            }
        }
    }

    @Override
    protected V loadValue(K key) {
        this.expire();
        synchronized(this) {
            CacheEntry<K, V> entry = this.map.get(key);
            if(entry == null) {
                return null;
            } else {
                // Moving the access node to the tail makes this entry the last eviction candidate;
                // its timestamp stays unchanged.
                entry.accessNode.unlink();
                this.accessOrder.link(entry.accessNode);
                return entry.value;
            }
        }
    }

    @Override
    protected void storeValue(K key, V value) {
        this.expire();
        synchronized(this) {
            // Dropping any old entry for this key releases its bitmap and keeps totalSize from
            // counting it twice.
            this.remove(key);
            int size1 = this.sizeOf(value);
            // A value of at least 80% of maxSize is neither cached nor retained; with maxSize
            // 1000, a value of size 800 is skipped.
            if(this.maxSize > 0L && (double)size1 >= (double)this.maxSize * 0.8D) {
                return;
            } else {
                this.totalSize += size1;
                CacheEntry<K, V> entry = new CacheEntry<>(value, size1);
                this.map.put(key, entry);
                entry.accessNode = this.accessOrder.add(key);
                entry.ageNode = this.insertionOrder.add(key);
                ((CountedBitmap)value).retain("MemoryCache");
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
