package com.selneria.yuikemallanlib.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.selneria.BitmapCache;
import com.selneria.Holder;
import com.selneria.yuikemallanlib.StorageHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap decoding, encoding and saving. Bitmaps decoded here are tracked by BitmapCache.
 */
public class BitmapSaver {
	
	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for(byte b : bytes) {
			// Masking after the shift drops sign extension: byte -1 becomes "ff", 0x0a becomes
			// "0a".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16));
			sb.append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
	
	/**
	 * Decodes the image; with useSampling a large image is decoded at the largest power-of-two
	 * reduction that is still at least as wide as the screen. The encoded bytes go to encodedOut
	 * when it is given.
	 */
	public static Bitmap decodeBitmap(byte[] bytes, boolean useSampling, Holder<byte[]> encodedOut) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if(useSampling) {
			// The first pass reads only the bounds and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
			int sample = 1;
			// A 4000 px wide image on a 1080 px screen gets sample 2 and decodes 2000 wide, since
			// 1000 would be narrower than the screen. A screen width of 0 keeps sample 1.
			while(screenWidth > 0 && options.outWidth / (sample * 2) >= screenWidth) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		// Tracked here so every bitmap decoded by this class is known to BitmapCache.
		BitmapCache.track(bitmap);
		if(bitmap != null && encodedOut != null) {
			// The input bytes are handed back as they are, not re-encoded, and only when decoding
			// succeeded.
			encodedOut.value = bytes;
		}
		return bitmap;
	}
	
	public static Bitmap decodeOriginal(byte[] bytes) {
		return decodeBitmap(bytes, false, null);
	}
	
	public static Bitmap decode(byte[] bytes) {
		return decodeBitmap(bytes, false, null);
	}
	
	public static void logBitmap(String tag, Bitmap bitmap, BitmapFactory.Options options) {
		Log.v(tag, "source " + options.outWidth + "x" + options.outHeight + " sample " + options.inSampleSize
				+ " -> " + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight()));
	}
	
	/**
	 * PNG bytes of the bitmap; null for a missing or recycled bitmap.
	 */
	public static byte[] encodeBitmap(Bitmap bitmap) {
		if(bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
	
	public static byte[] toBytes(Bitmap bitmap) {
		return encodeBitmap(bitmap);
	}
	
	public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
		byte[] bytes = encodeBitmap(bitmap);
		if(recycle) {
			// The bytes are taken before recycling, since a recycled bitmap gives null.
			bitmap.recycle();
		}
		return bytes;
	}
	
	/**
	 * Deletes the directory with everything in it; a null path is ignored.
	 */
	public static void deleteDirectory(String path) {
		if(path != null) {
			delete(new File(path));
		}
	}
	
	private static void delete(File file) {
		// listFiles is null for a plain file, which is then deleted directly. Children go first,
		// as a non-empty directory cannot be deleted.
		File[] children = file.listFiles();
		if(children != null) {
			for(File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
	
	/**
	 * Writes the bitmap to path as PNG.
	 */
	public static void save(Bitmap bitmap, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			if(!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("cannot encode bitmap for " + path);
			}
		} finally {
			// Closed even when compress fails or throws.
			out.close();
		}
	}
	
	/**
	 * The external storage folder pictures are saved under; null when it is not mounted.
	 */
	public static String getSaveDir() {
		if(!Environment.MEDIA_MOUNTED.equals(StorageHelper.getExternalStorageState())) {
			return null;
		}
		File dir = StorageHelper.getExternalStorageDir();
		return dir == null ? null : dir.getPath();
	}
	
}
