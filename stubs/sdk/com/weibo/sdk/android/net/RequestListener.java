// Stand-in for the Sina Weibo Android SDK 2.x (com.weibo.sdk.android.net.RequestListener): receives
// the answer of a Weibo request: the response text, a Weibo error or an I/O failure.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {
	void onComplete(String response);

	void onIOException(IOException e);

	void onError(WeiboException e);
}
