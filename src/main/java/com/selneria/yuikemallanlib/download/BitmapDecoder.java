/*
 * Decodes image bytes into bitmaps, optionally cropped to a region or scaled by a BitmapScaler,
 * and builds the cache key for each combination. Each decoder reads the bounds first, then either
 * delegates to BitmapSaver's full decode or builds a derived bitmap, tracks it with BitmapCache
 * and recycles the intermediate. Out-of-memory errors report the cache, disable every download
 * through DownloadManager, request collection and yield null or the unchanged input.
 */
package com.selneria.yuikemallanlib.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selneria.BitmapCache;
import com.selneria.Holder;
import com.selneria.Systemx;
import com.selneria.yuikemallanlib.DevelopSettings;
import com.selneria.yuikemallanlib.browsing.Region;
import com.selneria.yuikemallanlib.util.BitmapSaver;
import com.selneria.yuikemallanlib.util.Dimension;

import java.security.MessageDigest;

public class BitmapDecoder extends BitmapSaver {
	
	/**
	 * Joins the download key, the region rect text or null, and the scaler key or null with
	 * underscores, then hashes the result with MD5 to hex; key a with neither region nor scaler
	 * hashes a_null_null.
	 */
	public static String buildCacheKey(final String downloadKey, final Region region, final BitmapScaler scaler) {
		final String cacheKey;
		if (region != null) {
			cacheKey = downloadKey + "_" + region.formatRect();
		} else {
			cacheKey = downloadKey + "_null";
		}
		
		String cacheKeyWithScaler = null;
		
		if (scaler != null) {
			cacheKeyWithScaler = cacheKey + "_" + scaler.getKey();
		} else {
			cacheKeyWithScaler = cacheKey + "_null";
		}
		
		try {
			final byte[] mdbytes = cacheKeyWithScaler.getBytes();
			final MessageDigest md = MessageDigest.getInstance("MD5"); 
			md.update(mdbytes);
			String hex = BitmapSaver.toHexString(md.digest());
			// Develop mode appends the region and scaler text after the hash so keys are readable.
			if (DevelopSettings.isDevelopMode()) {
				if (region != null) {
					hex += "_" + region.formatRect();
				} else {
					hex += "_null";
				}
				
				if (scaler != null) {
					cacheKeyWithScaler = hex + "_" + scaler.getKey();
				} else {
					cacheKeyWithScaler = hex + "_null";
				}
			} else {
				cacheKeyWithScaler = hex;
			}
			
			return cacheKeyWithScaler;
		} catch (Exception e) {
		}
		
		// If hashing throws, the unhashed joined key is returned.
		return cacheKeyWithScaler;
	}
	
	/**
	 * Fits the given region to the bounds in options, changing it in place. Null becomes the whole
	 * image, and unknown bounds (-1) give an empty region. For a 100x80 image, x 120, y -5, width
	 * 50, height 100 becomes 99, 0, 1, 80, since x is clamped before width is cut.
	 */
	private static Region clampRegion(final Region region, final BitmapFactory.Options options) {
		final Region result;
		if (region == null) {
			result = new Region(0, 0, options.outWidth, options.outHeight);
		} else if (options.outHeight != -1 && options.outWidth != -1) {
			if (region.x >= options.outWidth) {
				region.x = options.outWidth - 1;
			}
			if (region.y >= options.outHeight) {
				region.y = options.outHeight - 1;
			}
			if (region.x < 0) {
				region.x = 0;
			}
			if (region.y < 0) {
				region.y = 0;
			}
			if (region.x + region.width > options.outWidth) {
				region.width = options.outWidth - region.x;
			}
			if (region.y + region.height > options.outHeight) {
				region.height = options.outHeight - region.y;
			}
			result = region;
		} else {
			result = new Region(0, 0, 0, 0);
		}
		return result;
	}
	
	public static Bitmap decodeRegion(final byte[] bytes, final Region region, final Holder<byte[]> holder) {
		Bitmap bitmap = null;
		if (bytes != null && region != null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only pass: fills outWidth and outHeight and returns null.
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			
			final Region regionFinal = clampRegion(region, options);
			
			try {
				// A region that Region.isNear accepts as the full image skips cropping.
				if (regionFinal.isNear(0, 0, options.outWidth, options.outHeight)) {
					bitmap = BitmapSaver.decodeBitmap(bytes, false, holder);
				} else {
					bitmap = BitmapSaver.decodeOriginal(bytes);
					final Bitmap oldBitmap = bitmap;
					bitmap = Bitmap.createBitmap(oldBitmap, regionFinal.x, regionFinal.y, regionFinal.width, regionFinal.height);
					BitmapCache.track(bitmap);
					Systemx.recycle(oldBitmap, true, true);
					// 创建一个小图片，我们不要原图片
				}
			} catch (OutOfMemoryError e) {
				BitmapCache.report();
				DownloadManager.setAllEnabled(false);
				System.gc();
				bitmap = null;
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}
		}
		return bitmap;
	}
	
	/**
	 * Returns the input when it or the scaler is null or the size already matches; otherwise the
	 * input is recycled, so only the result is usable. After a failure the input is returned
	 * unless it was already recycled, in which case the result is null.
	 */
	public static Bitmap scaleBitmap(final Bitmap oldBitmap, final BitmapScaler scaler) {
		Bitmap bitmap2 = oldBitmap;
		if (oldBitmap != null && scaler != null) {
			final Dimension oldSize = new Dimension(oldBitmap.getWidth(), oldBitmap.getHeight());
			final Dimension targetSize = scaler.getTargetSize(oldSize);

			try {
				if (!targetSize.isSameSize(oldSize)) {
					bitmap2 = Bitmap.createScaledBitmap(oldBitmap, Math.round(targetSize.width), Math.round(targetSize.height), true);
					BitmapCache.track(bitmap2);
					Systemx.recycle(oldBitmap, true, true);
				}
			} catch (OutOfMemoryError e) {
				BitmapCache.report();
				DownloadManager.setAllEnabled(false);
				System.gc();
				bitmap2 = oldBitmap.isRecycled() ? null : oldBitmap;
			} catch (Exception e) {
				e.printStackTrace();
				bitmap2 = oldBitmap.isRecycled() ? null : oldBitmap;
			}
		}
		return bitmap2;
	}
	
	public static Bitmap decodeScaled(final byte[] bytes, final BitmapScaler scaler, final Holder<byte[]> holder) {
		Bitmap bitmap = null;
		if (bytes != null && scaler != null) {
			// 准备bitmap输出类型
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
			final Dimension oldSize = new Dimension(options.outWidth, options.outHeight);
			final Dimension targetSize = scaler.getTargetSize(oldSize);
			try {
				if (targetSize.isSameSize(oldSize)) {
					bitmap = BitmapSaver.decodeBitmap(bytes, true, holder);
				} else {
					options.inJustDecodeBounds = false;
					options.inSampleSize = 1;
					// Picks the largest sample size whose integer-divided sides still reach the
					// target; 1000x800 toward 300x200 stops at 3, because 1000/4 is 250. The
					// decoder may round this down to a power of two, which the check below
					// handles.
					while (options.outHeight / (options.inSampleSize + 1) >= targetSize.height && options.outWidth / (options.inSampleSize + 1) >= targetSize.width) {
						options.inSampleSize ++;
					}
					options.inPurgeable = true;
					options.inInputShareable = true;
					
					bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
					// An image still larger than the target in either axis is scaled exactly to
					// it, and the sampled bitmap is recycled.
					if (bitmap.getWidth() > targetSize.width ||
					bitmap.getHeight() > targetSize.height) {
						final Bitmap oldBitmap = bitmap;
						bitmap =  Bitmap.createScaledBitmap(oldBitmap, Math.round(targetSize.width), Math.round(targetSize.height), true);
						Systemx.recycle(oldBitmap, false, true);
					}
					
					BitmapCache.track(bitmap);
					
					BitmapSaver.logBitmap("kValidBitmap2TargetBitmap", bitmap, options);
				}
			} catch (OutOfMemoryError e) {
				BitmapCache.report();
				DownloadManager.setAllEnabled(false);
				System.gc();
				bitmap = null;
			} catch (Exception e) {
				e.printStackTrace();
				bitmap = null;
			}
		}
		return bitmap;
	}

}
