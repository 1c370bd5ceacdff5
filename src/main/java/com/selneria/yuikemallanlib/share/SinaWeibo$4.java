package com.selneria.yuikemallanlib.share;

import com.weibo.sdk.android.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

class SinaWeibo$4 extends WeiboRequestListener {
	SinaWeibo$4(SinaWeibo weibo, Class cls){
		super(weibo, cls);
	}

	@Override
	public ShareResult parseResponse(String json) throws WeiboException, JSONException {
		return this.parseUser(json);
	}

	public UserResult parseUser(String json) throws WeiboException, JSONException {
		JSONObject json_user = new JSONObject(json);
		// Fields read depend on UserInfo.fromWeiboJson.
		UserInfo user = UserInfo.fromWeiboJson(json_user);
		return new UserResult(user);
	}
}
