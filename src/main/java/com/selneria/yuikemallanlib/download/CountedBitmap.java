/*
 * Wraps a Bitmap in a manual reference count so several holders can share pixels. wrap starts the
 * count at one, and retain and release move it. The release that reaches zero recycles the bitmap,
 * untracks it from BitmapCache and drops any cached encoded bytes. scheduleRelease defers one
 * release through CommonUiHelper.postDelayed, using AutoReleaseTask so each deferred release
 * happens once.
 */
package com.selneria.yuikemallanlib.download;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.selneria.BitmapCache;
import com.selneria.Systemx;
import com.selneria.yuikemallanlib.appx.CommonUiHelper;
import com.selneria.yuikemallanlib.util.BitmapRecycler;
import com.selneria.yuikemallanlib.util.BitmapSaver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class CountedBitmap implements Sizeable {
	
	/**
	 * Counts of wraps and of releases that reached zero.
	 */
	private static int allocCount = 0;
	private static int recycleCount = 0;
	/**
	 * Pending deferred releases shared by all instances; scheduleRelease keeps at most 25 in it.
	 */
	private static final ConcurrentLinkedQueue<AutoReleaseTask> releaseQueue = new ConcurrentLinkedQueue<AutoReleaseTask>();
	
	private CountedBitmap(final Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public static CountedBitmap wrap(final Bitmap bitmap, String tag) {
		CountedBitmap result = null;
		// A null or already recycled bitmap yields null, so callers must check the result.
		if (bitmap != null && !bitmap.isRecycled()) {
			++allocCount;
			result = new CountedBitmap(bitmap);
			result.retain(tag + ".alloc"); // 这里，初始使用一个引用
		}
		return result;
	}
	
	private byte[] encodedBytes = null;
	private Bitmap bitmap = null;

	/**
	 * Recycles through BitmapRecycler without touching the reference count.
	 */
	public synchronized void recycle() {
		BitmapRecycler.recycle(bitmap);
	}
	
	/**
	 * True when no references remain. Otherwise, with retainIfNotReleased, it also takes a
	 * reference that the caller must release later. Checking and retaining under one lock keeps a
	 * release from slipping in between.
	 */
	public synchronized boolean isUnreferenced(final boolean retainIfNotReleased, final String retainIfNotTag) {
		boolean result = false;
		if (this.refCount.get() == 0) {
			result = true;
		} else {
			result = false;
			if (retainIfNotReleased) {
				this.retain(retainIfNotTag + ".doretain_ifnotreleased");
			}
		}
		return result;
	}
	
	public synchronized CountedBitmap scheduleRelease(String tag) {
		final AutoReleaseTask task = new AutoReleaseTask(this, this, tag);
		
		// Runs the oldest pending releases early until at most 24 remain, so adding this task
		// leaves 25. An early-run task does nothing when its post fires later.
		while (releaseQueue.size() > 24) {
			final AutoReleaseTask t2 = releaseQueue.poll();
			
			if (t2 != null) {
				t2.run();
			}
		}
		
		releaseQueue.add(task);
		
		CommonUiHelper.postDelayed(task, 10000L);
		
		return this;
	}
	
	public synchronized CountedBitmap retain(String tag) {
		this.refCount.incrementAndGet();
		if (debugLog != null) {
			this.debugLog.add(tag + ".retain");
		}
		return this;
	}
	
	private final AtomicInteger refCount = new AtomicInteger(0);
	private final ArrayList<String> debugLog = Systemx.isDebuggable() ? new ArrayList<String>() : null;
	public synchronized void release(String tag) {
		if (this.debugLog != null) {
			this.debugLog.add(tag + ".release");
		}
		// Only the release that reaches exactly zero frees resources. The bitmap is untracked
		// after recycling, and the field is cleared so getLiveBitmap returns null.
		if (this.refCount.decrementAndGet() == 0) {
			if (this.bitmap != null) {
				this.bitmap.recycle();
				BitmapCache.untrack(this.bitmap);
				this.bitmap = null;
			}
			clearEncodedBytes();
			++recycleCount;
		}
	}
	
	public synchronized Bitmap copyBitmap() {
		final long start = System.currentTimeMillis();
		final Bitmap result = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
		final long end = System.currentTimeMillis();
		BitmapCache.track(result);
		return result;
	}

	public synchronized byte[] getEncodedBytes(final String tag) {
		// Encodes on the first request and keeps the bytes until clearEncodedBytes or the final
		// release.
		if (this.encodedBytes == null) {
			this.encodedBytes = BitmapSaver.encodeBitmap(this.bitmap);
		}
		return this.encodedBytes;
	}
	
	public synchronized void setEncodedBytes(final byte[] encodedBytes) {
		this.encodedBytes = encodedBytes;
	}
	
	public synchronized void clearEncodedBytes() {
		this.encodedBytes = null;
	}
	
	private synchronized Bitmap getLiveBitmap(final String tag) {
		return (bitmap != null && !bitmap.isRecycled()) ? bitmap : null;
	}
	
	/**
	 * A copy of the bitmap for the caller to keep (a view shows it after the scheduled releases
	 * have recycled the shared pixels), or null once it is no longer alive.
	 */
	public synchronized Bitmap getBitmap() {
		return getLiveBitmap("getBitmap") == null ? null : copyBitmap();
	}

	private final HashSet<String> tags = new HashSet<String>();

	public synchronized void addTag(final String tag) {
		tags.add(tag);
	}

	/**
	 * True when the tag was added; with whenReleased, a bitmap that is no longer alive counts as
	 * tagged too.
	 */
	public synchronized boolean hasTag(final boolean whenReleased, final String tag) {
		return tags.contains(tag) || (whenReleased && getLiveBitmap("hasTag") == null);
	}

	public int getWidth() {
		final Bitmap bitmap = getLiveBitmap("getWidth");
		return bitmap == null ? 0 : bitmap.getWidth();
	}

	public int getHeight() {
		final Bitmap bitmap = getLiveBitmap("getHeight");
		return bitmap == null ? 0 : bitmap.getHeight();
	}

	public void drawTo(Canvas canvas, Rect source, Rect target, Paint paint) {
		canvas.drawBitmap(
				getLiveBitmap("drawBitmap"),
				source,
				target,
				paint);
	}

	@Override
	public synchronized int getMemorySize() {
		if (this.encodedBytes != null && this.bitmap != null) {
			// Estimates four bytes per pixel plus four per encoded byte; a 100x50 bitmap with 1000
			// encoded bytes gives 20000 + 4000 = 24000.
			return this.bitmap.getWidth() * 4 * this.bitmap.getHeight() + this.encodedBytes.length * 4;
		} else if (this.bitmap != null) {
			return this.bitmap.getWidth() * 4 * this.bitmap.getHeight();
		} else if (this.encodedBytes != null) {
			return this.encodedBytes.length * 4;
		} else {
			return 0;
		}
	}
}
