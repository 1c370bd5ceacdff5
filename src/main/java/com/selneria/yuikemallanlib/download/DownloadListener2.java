package com.selneria.yuikemallanlib.download;

/**
 * Callbacks run on a worker thread or are dispatched to the main thread, according to each
 * caller's onMainThread flag.
 */
public interface DownloadListener2 {

	/**
	 * Called when a download finishes.
	 */
	public void onSuccess(DownloadResult result, final DownloadTask task);

	/**
	 * Called when download terminates due to error.
	 */
	public void onError(String url, Exception ex);

}
