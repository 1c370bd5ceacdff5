/*
 * Helpers for estimating a bitmap's memory size and turning a byte count into a short label;
 * ScreenUtils uses formatSize for the download size in its update dialog.
 */
package com.selneria.yuikemallanlib.util;

import android.graphics.Bitmap;

public class BitmapUtil {
	
	public static final int getBitmapSize(Bitmap bitmap) {
		// A null or recycled bitmap counts as 0 bytes.
		if(bitmap == null || bitmap.isRecycled()) {
			return 0;
		}
        // Assumes 4 bytes per pixel whatever the bitmap's config, so 100 x 50 gives 20000.
        return bitmap.getWidth() * bitmap.getHeight() * 4;
	}
	
	public static final void recycleBitmap(Bitmap bitmap) {
		int freed_size = getBitmapSize(bitmap);
	}
	
	public static String formatSize(long size, boolean lower_unit) {
		String f;
		if(size < 0) {
			f = "" + size;
		} else if(lower_unit && size >= 1024 * 1024 * 1024) {
			f = String.format("%d.%dGB", size / (1024 * 1024 * 1024), (size % (1024 * 1024 * 1024) * 10) / (1024 * 1024 * 1024));
		} else if(lower_unit && size >= 1024 * 1024) {
			f = String.format("%d.%dMB", size / (1024 * 1024), (size % (1024 * 1024) * 10) / (1024 * 1024));
		} else if(lower_unit && size >= 1024) {
			// Truncates to one decimal: 1536 with lower_unit gives 1 and (512*10)/1024 = 5, so
			// 1.5KB; a negative size such as -1 prints as -1.
			f = String.format("%d.%dKB", size / (1024), (size % (1024) * 10) / (1024));
		} else {
			if(size == 1) {
        		f = String.format("%dByte", size);
        	} else if(size == 0) {
        		if(lower_unit) {
        			f = "0KB";
        		} else {
        			f = "0Byte";
        		}
        	} else {
        		f = String.format("%dBytes", size);
        	}
		}
		return f;
	}
	
}
