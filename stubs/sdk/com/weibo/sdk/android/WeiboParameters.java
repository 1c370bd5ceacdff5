// Stand-in for the Sina Weibo Android SDK 2.x (com.weibo.sdk.android.WeiboParameters): the
// arguments of a request made with net.HttpManager.openUrl.
package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		values.put(key, value);
	}

	public Map<String, String> asMap() {
		return values;
	}
}
