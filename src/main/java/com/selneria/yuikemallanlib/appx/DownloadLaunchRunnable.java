/*
 * Runs on the main thread after DownloadRunnable: it closes the loading popup and opens the
 * channel with the values that DownloadRunnable carries.
 */
package com.selneria.yuikemallanlib.appx;

class DownloadLaunchRunnable implements Runnable {
	final DownloadRunnable downloadRunnable;
	
	DownloadLaunchRunnable(DownloadRunnable runnable) {
		this.downloadRunnable = runnable;
	}
	
	@Override
	public void run() {
		downloadRunnable.ykPopupW.dismissLoading();
		WaterfallLauncher.openChannel(downloadRunnable.activity, 
				downloadRunnable.channelClassName, 
				downloadRunnable.channelId, 
				downloadRunnable.groupName, 
				downloadRunnable.useIntent, 
				downloadRunnable.isFinish);
	}
}
