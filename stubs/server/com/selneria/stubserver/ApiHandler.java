package com.selneria.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The JSON API under /api/1.0/: every answer is the envelope
 * {"ret","msg","data"}, computed from the request and the seed data. ret values are the app's
 * ErrorCode ones: 0 ok, -1 operation failed, 22 invalid method, 25 not logged in, 1000 empty search.
 */
final class ApiHandler implements HttpHandler {
	private final SeedData db;

	ApiHandler(SeedData db) {
		this.db = db;
	}

	/** A refused request: becomes an envelope with this ret and msg and no data. */
	private static final class Refused extends Exception {
		final int ret;

		Refused(int ret, String msg) {
			super(msg);
			this.ret = ret;
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/api/1.0/".length());
		Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
		JSONObject envelope = new JSONObject();
		try {
			try {
				Object data = answer(path, q);
				envelope.put("ret", 0).put("msg", "ok").put("data", data == null ? JSONObject.NULL : data);
			} catch (Refused r) {
				envelope.put("ret", r.ret).put("msg", r.getMessage());
				envelope.put("data", r.ret == 1000 ? new JSONObject() : JSONObject.NULL);
			}
		} catch (JSONException e) {
			throw new IOException(e);
		}
		StubServer.reply(ex, 200, "application/json; charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
	}

	static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return q;
	}

	private static long longParam(Map<String, String> q, String name, long def) throws Refused {
		String v = q.get(name);
		if (v == null || v.isEmpty()) return def;
		try {
			return Long.parseLong(v);
		} catch (NumberFormatException e) {
			throw new Refused(-1, "bad parameter " + name + ": " + v);
		}
	}

	/** The requesting user (yk_user_id); ret 25 when there is no such user. */
	private Map<String, Object> user(Map<String, String> q) throws Refused {
		Map<String, Object> u = SeedData.find(db.users, "yk_user_id", longParam(q, "yk_user_id", 0));
		if (u == null) throw new Refused(25, "not login");
		return u;
	}

	private interface Shape {
		JSONObject of(Map<String, Object> row) throws JSONException;
	}

	/** One page (cursor = first index, count) of rows as {next_cursor, previous_cursor, key:[...]}. */
	private JSONObject page(Map<String, String> q, List<Map<String, Object>> rows, String key, Shape shape)
			throws Refused, JSONException {
		int cursor = (int) Math.max(0, longParam(q, "cursor", 0));
		int count = (int) Math.max(1, longParam(q, "count", 10));
		int end = Math.min(rows.size(), cursor + count);
		JSONArray items = new JSONArray();
		for (int i = cursor; i < end; i++) items.put(shape.of(rows.get(i)));
		JSONObject o = new JSONObject();
		o.put("next_cursor", end < rows.size() ? end : -1);
		o.put("previous_cursor", cursor == 0 ? -1 : Math.max(0, cursor - count));
		o.put(key, items);
		return o;
	}

	private static JSONArray all(List<Map<String, Object>> rows, Shape shape) throws JSONException {
		JSONArray a = new JSONArray();
		for (Map<String, Object> r : rows) a.put(shape.of(r));
		return a;
	}

	private static Comparator<Map<String, Object>> desc(String key) {
		return (x, y) -> Long.compare(SeedData.num(y, key), SeedData.num(x, key));
	}

	private static boolean matches(String keyword, Object... texts) {
		String k = keyword.toLowerCase(Locale.ROOT);
		for (Object t : texts) {
			if (t != null && String.valueOf(t).toLowerCase(Locale.ROOT).contains(k)) return true;
		}
		return false;
	}

	private Object answer(String path, Map<String, String> q) throws Refused, JSONException {
		long userId = longParam(q, "yk_user_id", 0);
		switch (path) {
		case "album/name_list.php":
			return all(SeedData.where(db.albums, "yk_user_id", user(q).get("yk_user_id")), db::album);
		case "brand/ranking_list.php": {
			Map<String, JSONObject> groups = new java.util.LinkedHashMap<String, JSONObject>();
			List<Map<String, Object>> ranked = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : db.brands) ranked.add(b);
			Map<Object, Integer> likes = new HashMap<Object, Integer>();
			for (Map<String, Object> b : ranked) likes.put(b.get("taobao_seller_sid"), db.brand(b, userId).getInt("likes_count"));
			ranked.sort((x, y) -> likes.get(y.get("taobao_seller_sid")) - likes.get(x.get("taobao_seller_sid")));
			for (Map<String, Object> b : ranked) {
				String name = (String) b.get("group_name");
				if (!groups.containsKey(name)) {
					groups.put(name, new JSONObject().put("group_name", name).put("items", new JSONArray()));
				}
				groups.get(name).getJSONArray("items").put(db.brand(b, userId));
			}
			return new JSONArray(groups.values());
		}
		case "brand/recommend.php":
			return all(SeedData.where(db.brands, "recommend", 1), b -> db.brand(b, userId));
		case "brand/detail.php": {
			Map<String, Object> b = SeedData.find(db.brands, "taobao_seller_sid", q.get("taobao_seller_sid"));
			if (b == null) throw new Refused(-1, "no such brand: " + q.get("taobao_seller_sid"));
			return db.brand(b, userId);
		}
		case "search/search.php":
			return search(q, userId);
		case "comment/list.php": {
			int type = SeedData.OBJECT_TYPES.indexOf(q.get("type"));
			List<Map<String, Object>> rows = SeedData.where(SeedData.where(db.comments, "object_type", type), "object_id", longParam(q, "object_id", 0));
			rows.sort(desc("create_time"));
			return page(q, rows, "comments", db::comment);
		}
		case "activity/list.php": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(db.activities);
			rows.sort(desc("start_time"));
			return page(q, rows, "activities", db::activity);
		}
		case "product/object_products.php": {
			String type = q.get("type");
			List<Map<String, Object>> table = "activity".equals(type) ? db.activities : "album".equals(type) ? db.albums : null;
			if (table == null) throw new Refused(-1, "unknown type: " + type);
			Map<String, Object> owner = SeedData.find(table, "id", longParam(q, "object_id", 0));
			if (owner == null) throw new Refused(-1, "no such " + type + ": " + q.get("object_id"));
			return page(q, db.productsByNumIids(owner.get("taobao_num_iids")), "products", db::product);
		}
		case "album/hot_list.php": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(db.albums);
			rows.sort(desc("visits_count"));
			return page(q, rows, "albums", db::album);
		}
		case "share/category_list.php": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(db.shareCategories);
			rows.sort(desc("sort_order").reversed());
			return all(rows, db::shareCategory);
		}
		case "share/hot_list.php": {
			List<Map<String, Object>> rows = SeedData.where(db.shares, "share_category_id", longParam(q, "share_category_id", 0));
			rows.sort(desc("created_time"));
			return page(q, rows, "shares", db::share);
		}
		case "like/post.php": {
			int type = SeedData.OBJECT_TYPES.indexOf(q.get("type"));
			String objectId = q.get("object_id");
			if (type != 0 || SeedData.find(db.products, "taobao_num_iid", objectId) == null) {
				throw new Refused(-1, "no such " + q.get("type") + ": " + objectId);
			}
			if (!db.addLike(type, objectId, SeedData.num(user(q), "yk_user_id"))) throw new Refused(-1, "already liked");
			return null;
		}
		case "like/list.php": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> liked = db.likesOf((int) longParam(q, "object_type", 0), q.get("object_id"));
			for (int i = liked.size() - 1; i >= 0; i--) rows.add(SeedData.find(db.users, "yk_user_id", liked.get(i).get("yk_user_id")));
			return page(q, rows, "users", u -> db.user(u).put("is_like", true));
		}
		case "product/detail.php": {
			Map<String, Object> p = SeedData.find(db.products, "taobao_num_iid", q.get("taobao_num_iid"));
			if (p == null) throw new Refused(-1, "no such product: " + q.get("taobao_num_iid"));
			return db.product(p);
		}
		case "product/quality.php": {
			String type = q.get("type");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(db.products);
			if ("new".equals(type)) {
				rows.sort(desc("taobao_list_time"));
			} else if ("hot".equals(type)) {
				rows.sort(desc("visits_count"));
			} else if ("cheap".equals(type)) {
				rows.sort(Comparator.comparingDouble(p -> Double.parseDouble((String) p.get("taobao_price"))));
			} else {
				throw new Refused(-1, "unknown type: " + type);
			}
			return page(q, rows, "products", db::product);
		}
		case "search/hot_keywords.php": {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(db.keywords);
			rows.sort(desc("search_count"));
			JSONArray list = all(rows, k -> new JSONObject().put("taobao_cid", SeedData.num(k, "taobao_cid"))
					.put("hot", SeedData.num(k, "hot")).put("search_count", SeedData.num(k, "search_count"))
					.put("taobao_title", k.get("taobao_title")));
			return new JSONObject().put("name", "热门搜索").put("hot_keywords", list);
		}
		case "category/list.php":
			return all(SeedData.where(db.categories, "parent_cid", 0), db::category);
		case "user/detail.php": {
			Map<String, Object> u = user(q);
			return db.user(u);
		}
		case "user/user_have.php":
			return userHave(q, user(q));
		default:
			throw new Refused(22, "invalid method: " + path);
		}
	}

	private Object userHave(Map<String, String> q, Map<String, Object> u) throws Refused, JSONException {
		long userId = SeedData.num(u, "yk_user_id");
		String type = q.get("type");
		if ("brand".equals(type)) {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (String sid : SeedData.ids(u.get("brands"))) rows.add(SeedData.find(db.brands, "taobao_seller_sid", sid));
			return page(q, rows, "brands", b -> db.brand(b, userId));
		} else if ("share".equals(type)) {
			List<Map<String, Object>> rows = SeedData.where(db.shares, "yk_user_id", userId);
			rows.sort(desc("created_time"));
			return page(q, rows, "shares", db::share);
		} else if ("product".equals(type)) {
			return page(q, db.likedProducts(userId), "products", db::product);
		} else if ("album".equals(type)) {
			List<Map<String, Object>> rows = SeedData.where(db.albums, "yk_user_id", userId);
			rows.sort(desc("created_time"));
			return page(q, rows, "albums", db::album);
		}
		throw new Refused(-1, "unknown type: " + type);
	}

	/**
	 * search/search.php: type=brand by keyword (BrandList); type=product by taobao_seller_sid,
	 * taobao_cid or keyword (ProductList; a keyword search also lists the matching products'
	 * categories under "categories"). Nothing found: ret 1000 with an empty data object.
	 */
	private Object search(Map<String, String> q, long userId) throws Refused, JSONException {
		String type = q.get("type");
		String keyword = q.get("keyword");
		if ("brand".equals(type)) {
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> b : db.brands) {
				if (keyword != null && matches(keyword, b.get("taobao_seller_nick"), b.get("taobao_shop_title"),
						b.get("description"), b.get("group_name"))) rows.add(b);
			}
			if (rows.isEmpty()) throw new Refused(1000, "没有找到相关品牌");
			return page(q, rows, "brands", b -> db.brand(b, userId));
		}
		if (!"product".equals(type)) throw new Refused(-1, "unknown type: " + type);
		String sid = q.get("taobao_seller_sid");
		List<Long> cids = q.containsKey("taobao_cid") ? db.cidsUnder(longParam(q, "taobao_cid", 0)) : null;
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> cats = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : db.products) {
			if (sid != null && !sid.equals(p.get("taobao_seller_sid"))) continue;
			if (cids != null && !cids.contains(SeedData.num(p, "taobao_cid"))) continue;
			if (keyword != null) {
				Map<String, Object> sub = SeedData.find(db.categories, "taobao_cid", p.get("taobao_cid"));
				Map<String, Object> top = SeedData.find(db.categories, "taobao_cid", sub.get("parent_cid"));
				Map<String, Object> brand = SeedData.find(db.brands, "taobao_seller_sid", p.get("taobao_seller_sid"));
				if (!matches(keyword, p.get("taobao_title"), sub.get("taobao_title"), top.get("taobao_title"),
						brand.get("taobao_seller_nick"))) continue;
				if (!cats.contains(top)) cats.add(top);
			}
			rows.add(p);
		}
		if (rows.isEmpty()) throw new Refused(1000, "没有找到相关商品");
		JSONObject o = page(q, rows, "products", db::product);
		if (keyword != null) o.put("categories", all(cats, db::category));
		return o;
	}
}
