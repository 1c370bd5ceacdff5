// Stand-in for the Sina Weibo Android SDK 2.x (com.weibo.sdk.android.WeiboException): a failed
// request; the message is the error body the server answered (a JSON object with "error").
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	private final int statusCode;

	public WeiboException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
