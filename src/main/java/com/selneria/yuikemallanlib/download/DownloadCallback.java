/*
 * Receives a URL's downloaded text, or the URL whose download failed.
 */
package com.selneria.yuikemallanlib.download;

interface DownloadCallback {
	void onLoaded(String url, String xmlString);

	void onFailed(String url);
}
