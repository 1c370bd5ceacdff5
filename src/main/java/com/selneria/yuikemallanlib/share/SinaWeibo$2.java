package com.selneria.yuikemallanlib.share;

import com.weibo.sdk.android.WeiboException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SinaWeibo$2 extends WeiboRequestListener {
	SinaWeibo$2(SinaWeibo weibo, Class cls){
		super(weibo, cls);
	}

	@Override
	public ShareResult parseResponse(String json) throws WeiboException, JSONException {
		return this.parseUsers(json);
	}

	public UserListResult parseUsers(String json) throws WeiboException, JSONException {
		// Requires both "users" and "total_number"; a missing key throws JSONException, handled as
		// an error result.
		JSONObject obj = new JSONObject(json);
		JSONArray arr = obj.getJSONArray("users");
		// total_number is the server's count and may be larger than the number of users in this
		// page.
		int total = obj.getInt("total_number");
		ArrayList<UserInfo> users = new ArrayList<UserInfo>();
		for(int i=0; i<arr.length(); i++){
			JSONObject tmpObj = arr.getJSONObject(i);
			UserInfo tmpUser = UserInfo.fromWeiboJson(tmpObj);
			users.add(tmpUser);
		}
		return new UserListResult(total, users);
	}
}
