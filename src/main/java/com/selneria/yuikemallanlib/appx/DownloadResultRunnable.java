/*
 * Runs on the main thread with a DownloadCallback's outcome and always closes the loading popup
 * first.
 */
package com.selneria.yuikemallanlib.appx;

import android.widget.Toast;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.R;

class DownloadResultRunnable implements Runnable {
	final boolean success;
	final boolean unzipSuccess;
	final DownloadCallback outer;
	
	DownloadResultRunnable(DownloadCallback outer, boolean success, boolean unzipSuccess) {
		this.outer = outer;
		this.success = success;
		this.unzipSuccess = unzipSuccess;
	}
	
	@Override
	public void run() {
		outer.ykPopupW.dismissLoading();
		if(success && unzipSuccess) {
			final String format = String.format("download_time_format_template_%s", outer.channelId);
			// Stores the completion time under a per-channel key, which WaterfallLauncher reads to
			// skip downloading again within an hour.
			AppContext.putLong2(format, System.currentTimeMillis());
			WaterfallLauncher.openChannel(outer.activity, outer.channelClassName, outer.channelId, outer.groupName, outer.useIntent, outer.isFinish);
		} else {
			// A download failure takes priority over an unzip failure when choosing which message
			// to show.
			if(!success) {
				Toast.makeText(outer.activity, R.string.msg_network_error, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(outer.activity, R.string.msg_unzip_error, Toast.LENGTH_LONG).show();
			}
		}
	}
}
