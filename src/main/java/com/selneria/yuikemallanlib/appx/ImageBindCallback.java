/*
 * Callback given an image view and the url just set on it.
 */
package com.selneria.yuikemallanlib.appx;

import android.widget.ImageView;

public interface ImageBindCallback {
	public void onImageSet(ImageView imageView, String url);
}
