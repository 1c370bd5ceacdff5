/*
 * WaterfallLauncher installs this while a package download runs. When the popup calls back, it
 * detaches the pending download's result listener and then dismisses the popup.
 */
package com.selneria.yuikemallanlib.appx;

import com.selneria.yuikemallanlib.control.LoadingPopupCallback;
import com.selneria.yuikemallanlib.control.YkLoadingPopupW;
import com.selneria.yuikemallanlib.download.DownloadRequest;

final class LoadingDismissListener implements LoadingPopupCallback {
	final DownloadRequest download;
	final YkLoadingPopupW ykPopupW;
	
	LoadingDismissListener(DownloadRequest download, YkLoadingPopupW ykPopupW) {
		this.download = download;
		this.ykPopupW = ykPopupW;
	}

	@Override
	public void onLoadingPopup(YkLoadingPopupW dummy) {
		download.listener = null;
		ykPopupW.dismissLoading();
	}
}
