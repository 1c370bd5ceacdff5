/*
 * Base cache that times subclass loads and stores and, in debuggable builds only, tallies hits,
 * puts and their total milliseconds. put casts each non-null value to CountedBitmap, so values
 * must be CountedBitmap instances.
 */
package com.selneria.yuikemallanlib.download;

import com.selneria.Systemx;

public abstract class AbstractCache<K, V> implements Cache<K, V> {
	
	protected abstract V loadValue(K k);
	protected abstract void storeValue(K k, V v);
	
	private long hitCount = 0;
	private long totalGetMillis = 0;
	private long putCount = 0;
	private long totalPutMillis = 0;
	protected CachePolicy sizer;
	protected long maxSize;
	
	public AbstractCache(final CachePolicy sizer, final long maxSize) {
		this.sizer = sizer;
		this.maxSize = maxSize;
	}

	@Override
	public final V get(K k) {
		final long start = System.currentTimeMillis();
		final V result = loadValue(k);
		final long end = System.currentTimeMillis();
		
		// Only non-null loads count as hits; the time spent on a miss is not added.
		if (result != null) {
			if (Systemx.isDebuggable()) {
				++hitCount;
				totalGetMillis += end - start;
			}
		}
		
		return result;
	}
	
	@Override
	public final void put(K k, V v) {
		if (v != null) {
			// A bitmap whose count already reached zero is not stored; otherwise this call takes
			// one reference, and the release after storing gives that reference back.
			if (((CountedBitmap) v).isUnreferenced(true, "putCache")) {
				return;
			} else {
				final long start = System.currentTimeMillis();
				storeValue(k, v);
				final long end = System.currentTimeMillis();
				
				if (v != null) {
					if (Systemx.isDebuggable()) {
						++putCount;
						totalPutMillis += end - start;
					}
				}
				
				((CountedBitmap) v).release("putCache");
			}
		}
	}

	@Override
	public long getMaxSize() {
		return maxSize;
	}

}
