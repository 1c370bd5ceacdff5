package com.selneria.yuikemallanlib.util;

import android.graphics.Bitmap;

import com.selneria.Systemx;

public class BitmapRecycler {
	
	/**
	 * Frees the bitmap's memory and drops it from BitmapCache; null is ignored.
	 */
	public static void recycle(Bitmap bitmap) {
		// After this the bitmap must not be drawn or encoded again.
		Systemx.recycle(bitmap, true, true);
	}
	
}
