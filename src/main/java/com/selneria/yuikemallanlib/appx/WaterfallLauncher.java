/*
 * Opens a channel's waterfall screen after making sure the channel's package is present.
 * prepareAndLaunch shows a loading popup, then takes one of two paths. If the package was
 * downloaded within the last hour and its file exists, it runs DownloadRunnable. Otherwise it
 * queues a download whose DownloadCallback unzips the package. Both paths end in openChannel on
 * the main thread, which either posts the intent as message 211 or starts WaterfallActivity
 * directly, and may finish the calling activity.
 */
package com.selneria.yuikemallanlib.appx;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.YuikemallApplication;
import com.selneria.yuikemallanlib.control.YkLoadingPopupW;
import com.selneria.yuikemallanlib.download.CacheFileStore;
import com.selneria.yuikemallanlib.download.DownloadRequest;
import com.selneria.yuikemallanlib.download.TaskManager;
import com.selneria.yuikemallanlib.download.TaskProcessor;
import com.selneria.yuikemallanlib.browsing.Channel;
import com.selneria.yuikemallanlib.browsing.SourceManager;

public class WaterfallLauncher {
	// 一小时内下载过且本地文件存在时不再重新下载
	private static boolean isDownloadFresh(String key) {
		Channel channel = SourceManager.INSTANCE.getSource().getChannel(key);
		String localPath = channel.getDownloadPath();
		
		// This is the same key format that DownloadResultRunnable writes after a successful unzip.
		String format = String.format("download_time_format_template_%s", key);
		long download_last_time = AppContext.getLong(format, 0L);
		long download_now_time = System.currentTimeMillis();
		// 60 * 60 * 1000 ms is one hour. A channel that was never downloaded reads 0 and so counts
		// as stale.
		if(download_now_time - download_last_time <= 60 * 60 * 1000 && CacheFileStore.fileExists(localPath)) {
			return true;
		}
		return false;
	}
	
	static void openChannel(Activity activity, String channelClassName, String channelId, String groupName, boolean useAppIntent, boolean finishActivity) {
		if(useAppIntent) {
			// The class name becomes the intent action, and WaterfallMessageHandler forwards
			// message 211 only when that action equals its activity's class name.
			Intent intent = new Intent(channelClassName);
			intent.putExtra("channel_id", channelId);
			intent.putExtra("groupname", groupName);
			intent.putExtra("default", true);
			
			YuikemallApplication.getInstance().postMessage(211, intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("channel_id", channelId);
			intent.putExtra("groupname", groupName);
			intent.putExtra("default", true);
			intent.setClass(activity, WaterfallActivity.class);
			activity.startActivity(intent);
		}
		
		if(finishActivity) activity.finish();
	}
	
	public static void launchProduct(BaseActivity activity, View mainView, String channelId, boolean isFinish) {
		// With no class name and no message delivery, the channel opens by starting
		// WaterfallActivity directly.
		prepareAndLaunch(activity, mainView, null, channelId, "", false, isFinish);
	}
	
	public static void launchWithGroup(BaseActivity activity, View mainView, String channelClassName, String channelId, String groupName, boolean isFinish) {
		// Message delivery is used only when the given class name equals WaterfallActivity's,
		// ignoring case; any other name, or null, starts the activity directly.
		prepareAndLaunch(activity, mainView, channelClassName, channelId, groupName, channelClassName != null && channelClassName.equalsIgnoreCase(WaterfallActivity.class.getName()), isFinish);
	}
	
	private static void prepareAndLaunch(BaseActivity activity, View mainView, String channelClassName, String channelId, String groupName, boolean useIntent, boolean isFinish) {
		Channel channel = SourceManager.INSTANCE.getSource().getChannel(channelId);
		
		final YkLoadingPopupW ykPopupW = new YkLoadingPopupW(activity, mainView, true);
		ykPopupW.show();

		boolean isFresh = isDownloadFresh(channelId);
		if(isFresh) {
			TaskManager.instance.addTask(new DownloadRunnable(channel, ykPopupW, activity, channelClassName, channelId, groupName, useIntent, isFinish), 0);
		} else {
			String url = channel.channelUrl.getText();
			String localPath = channel.getDownloadDir();
			String zipDestination = channel.getDownloadPath();
			DownloadRequest download = TaskProcessor.enqueue(url, new DownloadCallback(localPath, zipDestination, channel, ykPopupW, channelId, activity, channelClassName, groupName, useIntent, isFinish));
			// This lets the popup detach this download's listener when it calls back.
			ykPopupW.setListener(new LoadingDismissListener(download, ykPopupW));
		}
	}
}
