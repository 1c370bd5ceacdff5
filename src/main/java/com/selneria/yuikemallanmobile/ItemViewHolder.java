/*
 * Inflates the list item layout once and caches its root, main image, text and extra image views
 * in a holder stored as the view's tag, so recycled views skip repeated lookups.
 */
package com.selneria.yuikemallanmobile;

import com.selneria.yuikemallanlib.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

public final class ItemViewHolder {
	public RelativeLayout rootLayout;
	public YkImageView imageView;
	public YkTextView textView;
	public YkImageView extraImageView;
	
	/**
	 * Inflates only when no view is passed in; a non-null v is returned untouched, and its holder
	 * is read back with getTag.
	 */
	public static final View create(LayoutInflater inflater, View v, ViewGroup parent) {
		if(v == null) {
			v = inflater.inflate(R.layout.item_layout, parent, false);
			ItemViewHolder holder = new ItemViewHolder();
			holder.bindViews(v);
			v.setTag(holder);
		}
		
		return v;
	}

	public void bindViews(View v) {
		
		rootLayout = (RelativeLayout) v.findViewById(R.id.item_layout_root);
		imageView = (YkImageView) rootLayout.findViewById(R.id.item_layout_imageview);
		textView = (YkTextView) rootLayout.findViewById(R.id.item_layout_textview);
		extraImageView = (YkImageView) rootLayout.findViewById(R.id.item_layout_extra_imageview);
	}
}
