/*
 * View holder for one catalog row, keeping its image, text and root views and a position that
 * starts at -1 until set.
 */
package com.selneria.yuikemallanlib.appx;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class CatalogItemHolder {
	public ImageView imageView;
	public TextView textView;
	public int position;
	public View view;
	
	final CatalogActivity activity;

	public CatalogItemHolder(CatalogActivity activity) {
		this.activity = activity;
		this.position=-1;
	}
}
