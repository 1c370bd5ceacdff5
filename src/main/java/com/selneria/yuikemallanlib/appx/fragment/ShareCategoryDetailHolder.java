/*
 * Caches the child views of one share row so ShareCategoryDetailAdapter looks them up once per
 * inflated view, and keeps the activity given at creation.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import com.selneria.yuikemallanlib.control.YkImageView;
import com.selneria.yuikemallanlib.control.YkTextView;

class ShareCategoryDetailHolder {

	YkImageView userImage;
	YkTextView userName;
	YkTextView createdTime;
	YkImageView productImage;
	YkTextView productTitle;
	YkImageView thumbImage;

	YkTextView likesText;
	YkTextView sharesText;
	YkTextView commentsText;
	YkTextView timeText;

	final ShareCategoryDetailActivity activity;
	ShareCategoryDetailHolder(ShareCategoryDetailActivity activity) {
		this.activity = activity;
	}

}
