/*
 * Caches the title view of a SectionedImageAdapter section header, kept as the header view's tag.
 */
package com.selneria.yuikemallanlib.appx.fragment;

import android.widget.TextView;

class SectionHeaderHolder {
	final SectionedImageAdapter adapter;
	SectionHeaderHolder(SectionedImageAdapter adapter) {
		this.adapter = adapter;
	}
	
    TextView titleText;
}
