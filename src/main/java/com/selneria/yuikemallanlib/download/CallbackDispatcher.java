/*
 * Hands download outcomes to a DownloadListener2 through CommonUiHelper.postToMain, so each
 * callback runs from a posted Runnable rather than on the caller's stack. Both paths use the same
 * guard: an OutOfMemoryError from the listener calls BitmapCache.report, disables all downloads
 * and requests a garbage collection, while any other exception is only printed and never reaches
 * the code that posted it.
 */
package com.selneria.yuikemallanlib.download;

import com.selneria.BitmapCache;
import com.selneria.yuikemallanlib.appx.CommonUiHelper;
import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;

public class CallbackDispatcher {
	private static final Logger LOG = LoggerFactory.getLogger("DownloadTask");
	
	public static void dispatchSuccess(final DownloadListener2 listener, final DownloadResult result, final DownloadTask task) {
		CommonUiHelper.postToMain(new Runnable() {

			@Override
			public void run() {
				try {
					listener.onSuccess(result, task);
				} catch (OutOfMemoryError e) {
					BitmapCache.report();
					DownloadManager.setAllEnabled(false);
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
			
		});
	}
	
	public static void dispatchFailure(final DownloadListener2 listener, final String message, final Exception exception) {
		CommonUiHelper.postToMain(new Runnable() {

			@Override
			public void run() {
				try {
					listener.onError(message, exception);
				} catch (OutOfMemoryError e) {
					BitmapCache.report();
					DownloadManager.setAllEnabled(false);
					System.gc();
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
			
		});
	}
}
