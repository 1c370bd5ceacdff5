/*
 * Caches the image, title, count and time views of the left and right halves of a category row,
 * plus the adapter that created it.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

class ShareCategoryListHolder {

	YkImageView leftImage;
	YkTextView leftTitle;
	YkTextView leftCount;
	YkTextView leftTime;

	YkImageView rightImage;
	YkTextView rightTitle;
	YkTextView rightCount;
	YkTextView rightTime;

	final ShareCategoryListAdapter adapter;
	ShareCategoryListHolder(ShareCategoryListAdapter adapter) {
		this.adapter = adapter;
	}

}
