/*
 * Callback through which an AdvertiseView reports a tap, together with the Ad it shows.
 */
package com.selneria.yuikemallanlib.appx;

import com.selneria.yuikemallanlib.browsing.Ad;

/**
 * 广告单击接口
 */
public interface OnAdvertiseClickListener{
	void onAdvertiseClick(AdvertiseView child, Ad item);
}
