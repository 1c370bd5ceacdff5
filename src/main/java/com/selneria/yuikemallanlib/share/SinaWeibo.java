/*
 * Links the app to a Sina Weibo account. The URL built by getAppKey starts the login,
 * handleRedirect stores the token, its deadline and the uid in AppContext, and isInstalled checks
 * them. Each API call builds parameters that carry the stored token and runs request on the
 * calling thread. It then returns whatever result its listener parsed from the answer. redirectUrl
 * must be set before getAppKey is called, and the account is reached through the single instance
 * from getInstance.
 */
package com.selneria.yuikemallanlib.share;

import android.net.Uri;
import android.text.TextUtils;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.HttpManager;
import com.weibo.sdk.android.net.RequestListener;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.R;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sina Weibo account. The login is the OAuth2 implicit grant in AuthorizeActivity's WebView; the
 * API calls go through the Weibo SDK's HttpManager, and each answer is parsed by one of the
 * request helpers PostListener, FriendsListener, FollowListener and UserListener.
 */
public class SinaWeibo extends AbstractShare {

	// Set by YuikemallApplication.onCreate from the config.
	public static String appKey = null;
	public static String appSecret = null;
	public static String redirectUrl = null;

	private static final String URL_OAUTH2_AUTHORIZE = "https://api.weibo.com/oauth2/authorize";
	private static final String API_SERVER = "https://api.weibo.com/2";

	private static volatile SinaWeibo instance = null;
	public static SinaWeibo getInstance() {
		if (instance == null) {
			instance = new SinaWeibo();
		}
		return instance;
	}

	private SinaWeibo() {
	}

	/**
	 * True once the application has set the app keys.
	 */
	public static boolean isInitialized() {
		return appKey != null;
	}

	@Override
	public int getPlatformId() {
		return R.string.share_sns_sina;
	}

	@Override
	public int getUid() {
		return 1;
	}

	@Override
	public String getPlatformName() {
		return AppContext.getString3(R.string.selneria_share_sina_name);
	}

	@Override
	public int getSdkVersion() {
		return 20;
	}

	@SuppressWarnings("deprecation")
	@Override
	public String getAppKey() {
		// response_type=token makes the token come back in the redirect URL itself, and the
		// redirect URI is URL-encoded to fit as a query value.
		return URL_OAUTH2_AUTHORIZE + "?client_id=" + appKey + "&response_type=token"
				+ "&redirect_uri=" + URLEncoder.encode(redirectUrl) + "&display=mobile";
	}

	@Override
	public boolean handleRedirect(Uri uri) {
		boolean isSucces = false;
		if (null != uri) {
			String access_token = extractParam(uri.toString(), "access_token");
			String expires_in = extractParam(uri.toString(), "expires_in");
			String uid = extractParam(uri.toString(), "uid");
			// The token and expires_in are both required, while uid is optional and stored as 0
			// when absent. E.g. expires_in=7200 is stored as now plus 7,200,000 ms. A non-numeric
			// expires_in or uid makes Long.parseLong throw NumberFormatException.
			if (null != access_token && null != expires_in) {
				AppContext.putString2("SinaWeibo_access_token", access_token);
				// Stored as an absolute epoch-millis deadline, as QQShare does.
				AppContext.putLong2("SinaWeibo_expires_in", Long.parseLong(expires_in)*1000 + System.currentTimeMillis());
				AppContext.putLong2("SinaWeibo_uid", uid == null ? 0L : Long.parseLong(uid));
				// Success is judged by reading the stored values back through isInstalled.
				isSucces = isInstalled();
			}
		}
		return isSucces;
	}

	@Override
	public boolean isInstalled() {
		String token = AppContext.getString2("SinaWeibo_access_token", "");
		long expires_in = AppContext.getLong("SinaWeibo_expires_in", -1);
		// A stored deadline of 0 counts as never expiring. A missing deadline reads as -1, which
		// is always in the past, so a token without one counts as logged out.
		return ( !TextUtils.isEmpty(token) && (expires_in == 0 || System.currentTimeMillis() < expires_in) );
	}

	public boolean isLoggedIn() {
		return isInstalled();
	}

	@Override
	protected void doLogout() {
		// Clears all three keys that handleRedirect writes.
		AppContext.remove2("SinaWeibo_access_token");
		AppContext.remove2("SinaWeibo_expires_in");
		AppContext.remove2("SinaWeibo_uid");
	}

	public String getAccessToken() {
		return AppContext.getString2("SinaWeibo_access_token", "");
	}

	/**
	 * The credential a request is made with: the access token.
	 */
	public String getPassword() {
		return getAccessToken();
	}

	/**
	 * The Weibo id of the logged-in user (0 when none).
	 */
	public long getUserId() {
		return AppContext.getLong("SinaWeibo_uid", 0L);
	}

	public int getStartPage() {
		return 0;
	}

	public int getPageSize() {
		return 50;
	}

	private WeiboParameters newParameters() {
		WeiboParameters params = new WeiboParameters();
		// Every request sends the stored token as the access_token parameter.
		params.add("access_token", getAccessToken());
		return params;
	}

	/**
	 * Runs the request on the calling thread and hands its answer or error to the listener.
	 */
	private void request(String url, WeiboParameters params, String method, String file, RequestListener listener) {
		try {
			// The call returns only once the answer is in, so listener.result can be read as soon
			// as request returns. Only WeiboException is routed to onError, and other exceptions
			// propagate to the caller.
			listener.onComplete(HttpManager.openUrl(url, method, params, file));
		} catch (WeiboException e) {
			listener.onError(e);
		}
	}

	/**
	 * Posts the text, with the image file when one is given.
	 */
	@Override
	protected ShareResult doAuthenticate(String content, String imagePath) {
		WeiboParameters params = newParameters();
		params.add("status", content);
		PostListener listener = new PostListener(this, ShareResult.class);
		// With no image the status goes to update.json. Otherwise upload.json is used, and the
		// path is given both as the pic parameter and as openUrl's file argument.
		if (TextUtils.isEmpty(imagePath)) {
			request(API_SERVER + "/statuses/update.json", params, "POST", null, listener);
		} else {
			params.add("pic", imagePath);
			request(API_SERVER + "/statuses/upload.json", params, "POST", imagePath, listener);
		}
		return listener.result;
	}

	/**
	 * Follows the given account.
	 */
	@Override
	protected BooleanResult doVerifyUser(long uid, String screenName) {
		WeiboParameters params = newParameters();
		// The uid is sent as text, and screen_name is added only when given.
		params.add("uid", "" + uid);
		if (screenName != null)
			params.add("screen_name", screenName);
		FollowListener listener = new FollowListener(this, BooleanResult.class);
		request(API_SERVER + "/friendships/create.json", params, "POST", null, listener);
		return (BooleanResult)listener.result;
	}

	@Override
	protected UserResult doFetchUserInfo() {
		WeiboParameters params = newParameters();
		// Asks for the profile of the stored uid, which is 0 when login returned none.
		params.add("uid", "" + getUserId());
		UserListener listener = new UserListener(this, UserResult.class);
		request(API_SERVER + "/users/show.json", params, "GET", null, listener);
		return (UserResult)listener.result;
	}

	/**
	 * The friends of the logged-in user, count of them from the cursor on.
	 */
	@Override
	protected UserListResult doFetchUsers(long cursor, int count, int type) {
		// The cursor and count go straight to requestFriends for the stored user.
		return requestFriends(getUserId(), count, cursor);
	}

	/**
	 * One page of the accounts uid follows; pages count from getStartPage().
	 */
	public UserListResult getFriends(long uid, int count, int page) {
		// Turns a page number into an item offset: with start page 0 and count 50, page 3 gives
		// cursor 150. The cast to long makes the multiplication run in long, so it cannot overflow
		// int.
		return requestFriends(uid, count, (long)(page - getStartPage()) * count);
	}

	private UserListResult requestFriends(long uid, int count, long cursor) {
		WeiboParameters params = newParameters();
		params.add("uid", "" + uid);
		params.add("count", "" + count);
		params.add("cursor", "" + cursor);
		FriendsListener listener = new FriendsListener(this, UserListResult.class);
		request(API_SERVER + "/friendships/friends.json", params, "GET", null, listener);
		return (UserListResult)listener.result;
	}

	static class PostListener extends WeiboRequestListener<ShareResult>{
		PostListener(SinaWeibo weibo, Class cls){
			super(weibo, cls);
		}

		@Override
		public ShareResult parseResponse(String json) throws WeiboException, JSONException {
			// throws if the response is not a JSON object
			new JSONObject(json);
			// Any JSON object counts as success, and its fields are not read.
			return new ShareResult(true);
		}
	}

	static class FriendsListener extends WeiboRequestListener {
		FriendsListener(SinaWeibo weibo, Class cls){
			super(weibo, cls);
		}

		@Override
		public ShareResult parseResponse(String json) throws WeiboException, JSONException {
			return this.parseUsers(json);
		}

		public UserListResult parseUsers(String json) throws WeiboException, JSONException {
			JSONObject obj = new JSONObject(json);
			// getJSONArray and getInt throw JSONException when users or total_number is missing,
			// so such an answer fails the parse.
			JSONArray arr = obj.getJSONArray("users");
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

	static class FollowListener extends WeiboRequestListener {
		FollowListener(SinaWeibo weibo, Class cls){
			super(weibo, cls);
		}

		@Override
		public ShareResult parseResponse(String json) throws WeiboException, JSONException {
			return this.parseBooleanResult(json);
		}

		public BooleanResult parseBooleanResult(String json) throws WeiboException, JSONException {
			// throws if the response is not a JSON object
			new JSONObject(json);
			// Any JSON object answer counts as a successful follow.
			return new BooleanResult(true);
		}
	}

	static class UserListener extends WeiboRequestListener {
		UserListener(SinaWeibo weibo, Class cls){
			super(weibo, cls);
		}

		@Override
		public ShareResult parseResponse(String json) throws WeiboException, JSONException {
			return this.parseUser(json);
		}

		public UserResult parseUser(String json) throws WeiboException, JSONException {
			JSONObject json_user = new JSONObject(json);
			// The whole answer object describes the user, and fromWeiboJson turns it into
			// UserInfo.
			UserInfo user = UserInfo.fromWeiboJson(json_user);
			return new UserResult(user);
		}
	}
}
