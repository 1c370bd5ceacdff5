package com.selneria;

import android.graphics.Bitmap;

/**
 * System helpers: the app's debug build flag and bitmap release.
 */
public class Systemx {
	private static final String BUILD_CONFIG = "com.selneria.yuikemallanmobile.BuildConfig";
	/**
	 * Cached after the first successful read only; a failed read is not stored, so later calls try
	 * again.
	 */
	private static Boolean debuggable = null;

	/** The app's BuildConfig.DEBUG. */
	public static boolean isDebuggable() {
		return queryDebuggable(false);
	}

	/** Reads the app's BuildConfig.DEBUG once; answers defaultValue when it cannot be read. */
	public static boolean queryDebuggable(boolean defaultValue) {
		if (debuggable == null) {
			try {
				debuggable = Class.forName(BUILD_CONFIG).getField("DEBUG").getBoolean(null);
			} catch (Exception e) {
				// Not cached, so isDebuggable keeps answering false, and Assert keeps not
				// throwing, while BuildConfig cannot be read.
				return defaultValue;
			}
		}
		return debuggable;
	}

	/**
	 * @param untrack the bitmap was tracked by BitmapCache and is dropped from it
	 * @param recycle the bitmap's memory is freed now
	 */
	public static void recycle(Bitmap bitmap, boolean untrack, boolean recycle) {
		if (bitmap == null) {
			return;
		}
		// Untracking is independent of recycling: with recycle false the bitmap leaves the count
		// but keeps its memory.
		if (untrack) {
			BitmapCache.untrack(bitmap);
		}
		if (recycle && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
