package com.selneria.yuikemallanlib.share;

import com.weibo.sdk.android.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

class SinaWeibo$1 extends WeiboRequestListener<ShareResult>{
	SinaWeibo$1(SinaWeibo weibo, Class cls){
		super(weibo, cls);
	}

	@Override
	public ShareResult parseResponse(String json) throws WeiboException, JSONException {
		// throws if the response is not a JSON object
		new JSONObject(json);
		// Any reply that is a JSON object counts as success.
		return new ShareResult(true);
	}
}
