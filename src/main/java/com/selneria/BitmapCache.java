package com.selneria;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps count of the bitmaps the app allocates and has not released yet, so an OutOfMemoryError can
 * be reported with the memory they hold.
 */
public class BitmapCache {
	private static final String TAG = "BitmapCache";
	/**
	 * Weak keys let a dropped bitmap be collected without untrack; the value is its byte size
	 * taken when it was tracked.
	 */
	private static final WeakHashMap<Bitmap, Integer> tracked = new WeakHashMap<Bitmap, Integer>();

	public static synchronized void track(Bitmap bitmap) {
		if (bitmap != null) {
			// Size is row bytes times height, e.g. 400-byte rows times 100 rows is 40000; tracking
			// the same bitmap again overwrites its entry.
			tracked.put(bitmap, bitmap.getRowBytes() * bitmap.getHeight());
		}
	}

	/** Tracks the bitmap and returns it; logSize also logs its dimensions. */
	public static Bitmap trackWithSize(Bitmap bitmap, boolean logSize) {
		track(bitmap);
		if (logSize && bitmap != null) {
			Log.v(TAG, "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + " " + bitmap.getRowBytes() * bitmap.getHeight() + " bytes");
		}
		return bitmap;
	}

	public static synchronized void untrack(Bitmap bitmap) {
		if (bitmap != null) {
			tracked.remove(bitmap);
		}
	}

	/** Logs how many tracked bitmaps are alive and how many bytes they hold. */
	public static synchronized void report() {
		int count = 0;
		long bytes = 0;
		for (Map.Entry<Bitmap, Integer> entry : tracked.entrySet()) {
			// Recycled bitmaps stay in the map until untracked or collected, but are left out of
			// the count and bytes.
			if (!entry.getKey().isRecycled()) {
				count++;
				bytes += entry.getValue();
			}
		}
		Log.w(TAG, "tracked bitmaps: " + count + ", " + bytes + " bytes; heap " + Runtime.getRuntime().totalMemory() + "/" + Runtime.getRuntime().maxMemory());
	}
}
