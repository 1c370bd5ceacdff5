/*
 * Background task for a channel whose package is still fresh. It marks the channel downloaded
 * without fetching anything, pauses for 100 ms, then posts DownloadLaunchRunnable so the popup and
 * channel opening happen on the main thread.
 */
package com.selneria.yuikemallanlib.appx;

import com.selneria.yuikemallanlib.control.YkLoadingPopupW;
import com.selneria.yuikemallanlib.browsing.Channel;

final class DownloadRunnable implements Runnable {
	final Channel product;
	final YkLoadingPopupW ykPopupW;
	final BaseActivity activity;
	final String channelClassName;
	final String channelId;
	final String groupName;
	final boolean useIntent;
	final boolean isFinish;
	
	DownloadRunnable(Channel product, YkLoadingPopupW ykPopupW, BaseActivity activity,
			String channelClassName, String channelId, String groupName,
			boolean useIntent, boolean isFinish) {
		this.product = product;
		this.ykPopupW = ykPopupW;
		this.activity = activity;
		this.channelClassName = channelClassName;
		this.channelId = channelId;
		this.groupName = groupName;
		this.useIntent = useIntent;
		this.isFinish = isFinish;
	}

	@Override
	public void run() {
		product.download(true);
		try {
			// 强制阻滞
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
		// An interrupted sleep is ignored, and the launch is still posted.
		CommonUiHelper.postToMain(new DownloadLaunchRunnable(this));
	}
}
