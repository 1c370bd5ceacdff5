// Stand-in for the Taobao TOP Android SDK (com.taobao.top.android.TopAndroidClient): clients are
// registered per app key; api() makes a TOP call. No network: the one method the app calls,
// taobao.taobaoke.widget.items.convert, is answered from its parameters (one item per id in
// num_iids, its click_url built from the id, is_mobile, outer_code and the app key; only the
// fields asked for). The stand-in holds no item catalogue, so nick and price come back empty.
// Other methods or missing arguments answer an ApiError, as TOP does (codes 22 and 40).
package com.taobao.top.android;

import android.content.Context;

import com.taobao.top.android.api.ApiError;
import com.taobao.top.android.api.TopApiListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopAndroidClient {
	private static final Map<String, TopAndroidClient> clients = new HashMap<String, TopAndroidClient>();

	private final String appKey;
	private final String appSecret;
	private final String callback;

	private TopAndroidClient(String appKey, String appSecret, String callback) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.callback = callback;
	}

	public static void registerAndroidClient(Context context, String appKey, String appSecret, String callback) {
		synchronized (clients) {
			clients.put(appKey, new TopAndroidClient(appKey, appSecret, callback));
		}
	}

	/** The client registered for this app key, or null. */
	public static TopAndroidClient getAndroidClientByAppKey(String appKey) {
		synchronized (clients) {
			return clients.get(appKey);
		}
	}

	/**
	 * userId is ignored and nothing is signed with appSecret here, while the real SDK signs each
	 * TOP call.
	 */
	public void api(final TopParameters params, Long userId, final TopApiListener listener, boolean async) {
		Runnable call = new Runnable() {
			public void run() {
				try {
					String method = params.params.get("method");
					if (method == null) {
						listener.onError(new ApiError("40", "Missing Required Arguments:method"));
					} else if (!"taobao.taobaoke.widget.items.convert".equals(method)) {
						listener.onError(new ApiError("22", "Invalid Method:" + method));
					} else if (params.params.get("num_iids") == null) {
						listener.onError(new ApiError("40", "Missing Required Arguments:num_iids"));
					} else {
						listener.onComplete(convertItems(params));
					}
				} catch (Exception e) {
					listener.onException(e);
				}
			}
		};
		if (async)
			new Thread(call).start();
		else
			call.run();
	}

	private JSONObject convertItems(TopParameters params) throws Exception {
		boolean mobile = "true".equals(params.params.get("is_mobile"));
		String outerCode = params.params.get("outer_code");
		JSONArray items = new JSONArray();
		for (String id : params.params.get("num_iids").split(",")) {
			id = id.trim();
			String url = (mobile ? "http://a.m.taobao.com/i" + id + ".htm?" : "http://item.taobao.com/item.htm?id=" + id + "&")
					+ "ttid=" + appKey + (outerCode == null ? "" : "&unid=" + outerCode);
			JSONObject item = new JSONObject();
			item.put("num_iid", id);
			if (params.fields.contains("click_url"))
				item.put("click_url", url);
			if (params.fields.contains("nick"))
				item.put("nick", "");
			if (params.fields.contains("price"))
				item.put("price", "");
			items.put(item);
		}
		JSONObject response = new JSONObject();
		response.put("taobaoke_items", new JSONObject().put("taobaoke_item", items));
		response.put("total_results", items.length());
		return new JSONObject().put("taobaoke_widget_items_convert_response", response);
	}
}
