/*
 * Bundles what is needed to load one image into one view: URL, target view, region, cache policy
 * and resize options. It also holds a map shared through the constructor, into which cacheBitmap
 * records which bitmap went to which view.
 */
package com.selneria.yuikemallanlib.appx;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.selneria.yuikemallanlib.download.CachePolicy;
import com.selneria.yuikemallanlib.download.ImageResizer;
import com.selneria.yuikemallanlib.browsing.Region;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class BitmapLoadRequest {
	public String url;
	public ImageView target;
	public Region product;
	public CachePolicy source;
	public ImageResizer loadOptions;
	private final HashMap<WeakReference<ImageView>, WeakReference<Bitmap>> bitmapCache;

	public BitmapLoadRequest(CachePolicy source, ImageView target, String url,
			Region product, ImageResizer loadOptions,
			HashMap<WeakReference<ImageView>, WeakReference<Bitmap>> cache) {
		this.source = source;
		this.target = target;
		this.url = url;
		this.product = product;
		this.loadOptions = loadOptions;
		this.bitmapCache = cache;
	}
	
	/**
	 * Wraps the current target and the given bitmap in new weak references, so the map keeps
	 * neither the view nor the bitmap from being collected.
	 */
	public void cacheBitmap(Bitmap bitmap) {
		WeakReference<ImageView> viewRef = new WeakReference<ImageView>(target);
		WeakReference<Bitmap> bitmapRef = new WeakReference<Bitmap>(bitmap);
		bitmapCache.put(viewRef, bitmapRef);
		return;
	}
}
