/*
 * Handles the result of a channel package download. On success it writes the bytes to localPath,
 * unzips them into the parent directory of zipDestination and marks the channel downloaded.
 * Whatever the outcome, it posts a DownloadResultRunnable to the main thread with the network and
 * unzip flags. That runnable closes the loading popup and either opens the channel or shows an
 * error.
 */
package com.selneria.yuikemallanlib.appx;

import com.selneria.yuikemallanlib.control.YkLoadingPopupW;
import com.selneria.yuikemallanlib.download.CacheFileStore;
import com.selneria.yuikemallanlib.download.DownloadRequest;
import com.selneria.yuikemallanlib.download.ResultListener;
import com.selneria.yuikemallanlib.browsing.Channel;
import com.selneria.yuikemallanlib.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipException;

final class DownloadCallback implements ResultListener {
	final Channel product;
	final YkLoadingPopupW ykPopupW;
	final BaseActivity activity;
	final String channelClassName;
	final String channelId;
	final String groupName;
	final boolean useIntent;
	final boolean isFinish;
	final String localPath;
	final String zipDestination;
	
	DownloadCallback(String localPath, String zipDestination, Channel product, 
			YkLoadingPopupW ykPopupW, String channelId, BaseActivity activity,
			String channelClassName, String groupName, boolean useIntent, boolean isFinish) {
		this.localPath = localPath;
		this.zipDestination = zipDestination;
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
	public void onComplete(DownloadRequest request) {
		// This starts as true, so a failed download is reported as a network error rather than an
		// unzip error.
		boolean unzipSuccess = true;
		if(request.isSuccess()) {
			CacheFileStore.writeFile(localPath, request.data);
			File zipFile = new File(localPath);
			// For a zipDestination of "/a/b/c", the files are extracted into "/a/b/".
			String destDir = new File(zipDestination).getParent() + "/";
			try {
				ZipUtil.unzip(zipFile, destDir);
				// Reached only when the unzip raised no exception.
				product.download(true);
			} catch (ZipException e1) {
				e1.printStackTrace();
				unzipSuccess = false;
			} catch (IOException e1) {
				e1.printStackTrace();
				unzipSuccess = false;
			}
			
		}
		final boolean success = request.isSuccess();
		final boolean unzip = unzipSuccess;
		CommonUiHelper.postToMain(new DownloadResultRunnable(this, success, unzip));
	}
}
