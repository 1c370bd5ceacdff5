package com.selneria.yuikemallanlib.share;

import com.weibo.sdk.android.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

class SinaWeibo$3 extends WeiboRequestListener {
	SinaWeibo$3(SinaWeibo weibo, Class cls){
		super(weibo, cls);
	}

	@Override
	public ShareResult parseResponse(String json) throws WeiboException, JSONException {
		return this.parseBooleanResult(json);
	}

	public BooleanResult parseBooleanResult(String json) throws WeiboException, JSONException {
		// throws if the response is not a JSON object
		new JSONObject(json);
		return new BooleanResult(true);
	}
}
