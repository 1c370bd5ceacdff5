// Stand-in for the Sina Weibo Android SDK 2.x (com.weibo.sdk.android.net.HttpManager.openUrl), which
// the app uses for Sina Weibo (api.weibo.com) and for QQ (graph.qq.com). No network: the two
// services are answered here, in memory, from the request and what earlier requests left:
//  Sina (errors are thrown as WeiboException whose message is {"error":"<code>:<text>",...}):
//   oauth2/access_token (username): a token and uid for that account;
//   every other call needs a token it issued (else 21332:invalid_access_token);
//   2/statuses/update.json, upload.json (status; the image is the file argument or "pic"): kept,
//     answered with the post; the same text as the account's last post is 20019:repeat content!;
//   2/statuses/user_timeline.json (uid): the kept posts, newest first;
//   2/users/show.json (uid or screen_name), 2/account/get_uid.json;
//   2/friendships/create.json (uid): the account follows uid;
//   2/friendships/friends.json (uid, count, cursor): whom uid follows, with total_number.
//  QQ (answers {"ret":0,...}; ret 100016 without access_token and openid; the account is openid):
//   user/get_simple_userinfo: nickname is the openid;
//   share/add_share: kept and answered ok; the same as the account's last share is refused;
//   share/list_share (this stand-in's own read-back): the kept shares of openid, newest first.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;

import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
	private static final Map<String, Long> uidByName = new HashMap<String, Long>();
	private static final Map<Long, String> nameByUid = new HashMap<Long, String>();
	private static final Map<String, Long> uidByToken = new HashMap<String, Long>();
	private static final Map<Long, Set<Long>> follows = new HashMap<Long, Set<Long>>();
	private static final Map<String, List<JSONObject>> posts = new HashMap<String, List<JSONObject>>();
	private static long nextId = 1;

	/**
	 * method is not used, so GET and POST get the same answer, whereas the real openUrl sends the
	 * request with that method.
	 */
	public static synchronized String openUrl(String url, String method, WeiboParameters params, String file) throws WeiboException {
		Map<String, String> args = new LinkedHashMap<String, String>();
		String host, path;
		try {
			URL u = new URL(url);
			host = u.getHost();
			path = u.getPath();
			if (u.getQuery() != null) {
				for (String pair : u.getQuery().split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0)
						args.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
			if (params != null)
				args.putAll(params.asMap());
			// Any host other than graph.qq.com is answered as Sina Weibo.
			return "graph.qq.com".equals(host) ? qq(path, args) : sina(path, args, file);
		} catch (WeiboException e) {
			throw e;
		} catch (Exception e) {
			throw new WeiboException(e.toString(), 400);
		}
	}

	private static String qq(String path, Map<String, String> args) throws JSONException {
		String openid = args.get("openid");
		if (isEmpty(args.get("access_token")) || isEmpty(openid))
			return new JSONObject().put("ret", 100016).put("msg", "access token check failed").toString();
		List<JSONObject> kept = postsOf("qq:" + openid);
		if (path.endsWith("/user/get_simple_userinfo")) {
			return new JSONObject().put("ret", 0).put("msg", "").put("nickname", openid)
					.put("figureurl_qq_1", "").put("figureurl_qq_2", "").toString();
		} else if (path.endsWith("/share/add_share")) {
			JSONObject share = new JSONObject();
			for (String key : new String[] { "title", "url", "comment", "summary", "images", "site", "fromurl" })
				share.put(key, args.containsKey(key) ? args.get(key) : "");
			if (!kept.isEmpty() && kept.get(0).toString().equals(share.toString()))
				return new JSONObject().put("ret", 1).put("msg", "repeat content!").toString();
			kept.add(0, share);
			return new JSONObject().put("ret", 0).put("msg", "ok").put("share_id", nextId++).toString();
		} else if (path.endsWith("/share/list_share")) {
			return new JSONObject().put("ret", 0).put("msg", "").put("shares", new JSONArray(kept)).toString();
		}
		return new JSONObject().put("ret", 100000).put("msg", "unknown api " + path).toString();
	}

	private static String sina(String path, Map<String, String> args, String file) throws JSONException, WeiboException {
		if (path.endsWith("/oauth2/access_token")) {
			String name = args.get("username");
			if (isEmpty(name))
				throw error(21323, "miss username", path);
			Long uid = uidByName.get(name);
			if (uid == null) {
				// Unlike the real service, a first login with any username creates the account,
				// with uids given in order: 1000000001, then 1000000002.
				uid = 1000000000L + uidByName.size() + 1;
				uidByName.put(name, uid);
				nameByUid.put(uid, name);
			}
			String token = "2.00" + uid + "_" + (nextId++);
			uidByToken.put(token, uid);
			return new JSONObject().put("access_token", token).put("expires_in", 2592000)
					.put("remind_in", "2592000").put("uid", String.valueOf(uid)).toString();
		}
		Long me = uidByToken.get(args.get("access_token"));
		if (me == null)
			throw error(21332, "invalid_access_token", path);
		long uid = args.containsKey("uid") ? Long.parseLong(args.get("uid"))
				: args.containsKey("screen_name") && uidByName.containsKey(args.get("screen_name")) ? uidByName.get(args.get("screen_name")) : me;
		if (path.endsWith("/statuses/update.json") || path.endsWith("/statuses/upload.json")) {
			String text = args.get("status");
			if (isEmpty(text))
				throw error(10016, "miss required parameter (status)", path);
			List<JSONObject> kept = postsOf("sina:" + me);
			if (!kept.isEmpty() && text.equals(kept.get(0).getString("text")))
				throw error(20019, "repeat content!", path);
			long id = nextId++;
			JSONObject post = new JSONObject().put("id", id).put("idstr", String.valueOf(id)).put("text", text)
					.put("created_at", new java.util.Date().toString()).put("user", user(me));
			String pic = file != null ? file : args.get("pic");
			if (pic != null)
				post.put("original_pic", pic);
			kept.add(0, post);
			return post.toString();
		} else if (path.endsWith("/statuses/user_timeline.json")) {
			List<JSONObject> kept = postsOf("sina:" + uid);
			return new JSONObject().put("statuses", new JSONArray(kept)).put("total_number", kept.size()).toString();
		} else if (path.endsWith("/users/show.json")) {
			return user(uid).toString();
		} else if (path.endsWith("/account/get_uid.json")) {
			return new JSONObject().put("uid", me).toString();
		} else if (path.endsWith("/friendships/create.json")) {
			followsOf(me).add(uid);
			return user(uid).toString();
		} else if (path.endsWith("/friendships/friends.json")) {
			List<Long> all = new ArrayList<Long>(followsOf(uid));
			int count = args.containsKey("count") ? Integer.parseInt(args.get("count")) : 50;
			int cursor = args.containsKey("cursor") ? Integer.parseInt(args.get("cursor")) : 0;
			JSONArray users = new JSONArray();
			for (int i = cursor; i < all.size() && i < cursor + count; i++)
				users.put(user(all.get(i)));
			int next = cursor + users.length() < all.size() ? cursor + users.length() : 0;
			return new JSONObject().put("users", users).put("next_cursor", next).put("previous_cursor", cursor)
					.put("total_number", all.size()).toString();
		}
		throw error(10014, "request api not found!", path);
	}

	private static JSONObject user(long uid) throws JSONException {
		String name = nameByUid.containsKey(uid) ? nameByUid.get(uid) : String.valueOf(uid);
		int followers = 0;
		for (Set<Long> f : follows.values())
			if (f.contains(uid))
				followers++;
		return new JSONObject().put("id", uid).put("idstr", String.valueOf(uid)).put("screen_name", name)
				.put("name", name).put("profile_image_url", "").put("domain", "").put("avatar_large", "")
				.put("followers_count", followers).put("friends_count", followsOf(uid).size())
				.put("statuses_count", postsOf("sina:" + uid).size()).put("gender", "n");
	}

	private static WeiboException error(int code, String text, String path) {
		String body = "{\"error\":\"" + code + ":" + text + "\",\"error_code\":" + code + ",\"request\":\"" + path + "\"}";
		return new WeiboException(body, code == 21332 ? 401 : 400);
	}

	private static Set<Long> followsOf(long uid) {
		Set<Long> f = follows.get(uid);
		if (f == null)
			follows.put(uid, f = new LinkedHashSet<Long>());
		return f;
	}

	private static List<JSONObject> postsOf(String account) {
		List<JSONObject> p = posts.get(account);
		if (p == null)
			posts.put(account, p = new ArrayList<JSONObject>());
		return p;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
