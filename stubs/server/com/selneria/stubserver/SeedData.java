package com.selneria.stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's data: the seed tables of stubs/server/data (TSV, first line the column
 * names, ":n" marking numbers) plus the likes posted while it runs, and the JSON shapes the app's
 * models read, built from them.
 */
final class SeedData {
	/** object types of comments, likes and shares; "product" is 0 (like/list's object_type=0). */
	static final List<String> OBJECT_TYPES = Arrays.asList("product", "brand", "album", "activity", "share");

	final String base;
	final List<Map<String, Object>> categories, brands, products, keywords, users, activities, albums,
			shareCategories, shares, comments, likes;

	SeedData(File dir, String base) throws IOException {
		this.base = base;
		categories = load(new File(dir, "categories.tsv"));
		brands = load(new File(dir, "brands.tsv"));
		products = load(new File(dir, "products.tsv"));
		keywords = load(new File(dir, "keywords.tsv"));
		users = load(new File(dir, "users.tsv"));
		activities = load(new File(dir, "activities.tsv"));
		albums = load(new File(dir, "albums.tsv"));
		shareCategories = load(new File(dir, "share_categories.tsv"));
		shares = load(new File(dir, "shares.tsv"));
		comments = load(new File(dir, "comments.tsv"));
		likes = load(new File(dir, "likes.tsv"));
	}

	static List<Map<String, Object>> load(File file) throws IOException {
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		String[] head = lines.get(0).split("\t", -1);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String line : lines.subList(1, lines.size())) {
			if (line.isEmpty()) continue;
			String[] cells = line.split("\t", -1);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (int i = 0; i < head.length; i++) {
				boolean number = head[i].endsWith(":n");
				String key = number ? head[i].substring(0, head[i].length() - 2) : head[i];
				row.put(key, number ? (Object) Long.valueOf(cells[i]) : cells[i]);
			}
			rows.add(row);
		}
		return rows;
	}

	// ---- lookups ----

	static Map<String, Object> find(List<Map<String, Object>> table, String key, Object value) {
		for (Map<String, Object> row : table) {
			if (String.valueOf(row.get(key)).equals(String.valueOf(value))) return row;
		}
		return null;
	}

	static List<Map<String, Object>> where(List<Map<String, Object>> table, String key, Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table) {
			if (String.valueOf(row.get(key)).equals(String.valueOf(value))) out.add(row);
		}
		return out;
	}

	static long num(Map<String, Object> row, String key) {
		return (Long) row.get(key);
	}

	static List<String> ids(Object commaList) {
		List<String> out = new ArrayList<String>();
		for (String s : String.valueOf(commaList).split(",")) {
			if (!s.isEmpty()) out.add(s);
		}
		return out;
	}

	/** The products named by a comma-separated list of taobao_num_iid, in that order. */
	List<Map<String, Object>> productsByNumIids(Object commaList) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String id : ids(commaList)) {
			Map<String, Object> p = find(products, "taobao_num_iid", id);
			if (p != null) out.add(p);
		}
		return out;
	}

	List<Map<String, Object>> likesOf(int objectType, String objectId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		synchronized (likes) {
			for (Map<String, Object> like : likes) {
				if (num(like, "object_type") == objectType && like.get("object_id").equals(objectId)) out.add(like);
			}
		}
		return out;
	}

	/** Records a like; false when the user already likes the object. */
	boolean addLike(int objectType, String objectId, long userId) {
		synchronized (likes) {
			for (Map<String, Object> like : likesOf(objectType, objectId)) {
				if (num(like, "yk_user_id") == userId) return false;
			}
			Map<String, Object> like = new LinkedHashMap<String, Object>();
			like.put("object_type", (long) objectType);
			like.put("object_id", objectId);
			like.put("yk_user_id", userId);
			like.put("created_time", System.currentTimeMillis() / 1000);
			likes.add(like);
			return true;
		}
	}

	/** The products a user likes, newest like first, each with the like's time as follow_time. */
	List<Map<String, Object>> likedProducts(long userId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		synchronized (likes) {
			for (Map<String, Object> like : likes) {
				if (num(like, "object_type") == 0 && num(like, "yk_user_id") == userId) {
					Map<String, Object> p = find(products, "taobao_num_iid", like.get("object_id"));
					if (p == null) continue;
					Map<String, Object> followed = new LinkedHashMap<String, Object>(p);
					followed.put("follow_time", like.get("created_time"));
					out.add(0, followed);
				}
			}
		}
		return out;
	}

	/** Sub-category cids under cid (itself included). */
	List<Long> cidsUnder(long cid) {
		List<Long> out = new ArrayList<Long>();
		out.add(cid);
		for (Map<String, Object> c : where(categories, "parent_cid", cid)) out.add(num(c, "taobao_cid"));
		return out;
	}

	// ---- JSON shapes ----

	JSONObject product(Map<String, Object> p) throws JSONException {
		Map<String, Object> brand = find(brands, "taobao_seller_sid", p.get("taobao_seller_sid"));
		String numIid = (String) p.get("taobao_num_iid");
		String page = base + "item/" + numIid + ".html";
		JSONObject o = new JSONObject();
		o.put("id", num(p, "id"));
		o.put("taobao_num_iid", numIid);
		o.put("taobao_seller_sid", p.get("taobao_seller_sid"));
		o.put("taobao_seller_nick", brand.get("taobao_seller_nick"));
		o.put("brand_logo_url", brandLogo(brand));
		o.put("taobao_title", p.get("taobao_title"));
		o.put("taobao_price", p.get("taobao_price"));
		o.put("money_symbol", "¥");
		o.put("taobao_url", page);
		o.put("mobile_cps_url", page);
		o.put("pc_cps_url", page);
		o.put("taobao_pic_url", base + "img/p" + p.get("id") + ".png");
		o.put("taobao_item_imgs", base + "img/p" + p.get("id") + ".png," + base + "img/p" + p.get("id") + "b.png");
		o.put("taobao_cid", num(p, "taobao_cid"));
		o.put("taobao_list_time", num(p, "taobao_list_time"));
		o.put("taobao_delist_time", num(p, "taobao_list_time") + 7 * 86400);
		o.put("taobao_volume", p.get("taobao_volume"));
		o.put("visits_count", num(p, "visits_count"));
		if (p.containsKey("follow_time")) o.put("follow_time", num(p, "follow_time"));
		List<Map<String, Object>> liked = likesOf(0, numIid);
		List<Map<String, Object>> said = where(where(comments, "object_type", 0), "object_id", p.get("id"));
		o.put("likes_count", liked.size());
		o.put("comments_count", said.size());
		o.put("shares_count", where(shares, "object_id", p.get("id")).size());
		o.put("new_like_user_ids", joinIds(liked, "yk_user_id"));
		o.put("new_comment_ids", joinIds(said, "id"));
		return o;
	}

	JSONArray productArray(List<Map<String, Object>> list) throws JSONException {
		JSONArray a = new JSONArray();
		for (Map<String, Object> p : list) a.put(product(p));
		return a;
	}

	String brandLogo(Map<String, Object> b) {
		return base + "img/b" + b.get("taobao_seller_sid") + ".png";
	}

	JSONObject brand(Map<String, Object> b, long userId) throws JSONException {
		Object sid = b.get("taobao_seller_sid");
		List<Map<String, Object>> own = where(products, "taobao_seller_sid", sid);
		List<Map<String, Object>> byLikes = new ArrayList<Map<String, Object>>(own);
		byLikes.sort((x, y) -> likesOf(0, (String) y.get("taobao_num_iid")).size() - likesOf(0, (String) x.get("taobao_num_iid")).size());
		List<Map<String, Object>> recommended = byLikes.subList(0, Math.min(3, byLikes.size()));
		long newest = 0;
		int likesCount = 0;
		for (Map<String, Object> p : own) {
			newest = Math.max(newest, num(p, "taobao_list_time"));
			likesCount += likesOf(0, (String) p.get("taobao_num_iid")).size();
		}
		int newCount = 0;
		for (Map<String, Object> p : own) {
			if (num(p, "taobao_list_time") > newest - 3 * 86400) newCount++;
		}
		Map<String, Object> user = find(users, "yk_user_id", userId);
		JSONObject o = new JSONObject();
		o.put("taobao_seller_sid", sid);
		o.put("taobao_seller_nick", b.get("taobao_seller_nick"));
		o.put("taobao_seller_cid", b.get("taobao_seller_cid"));
		o.put("taobao_shop_title", b.get("taobao_shop_title"));
		o.put("taobao_shop_url", base + "shop/" + sid + ".html");
		o.put("mobile_cps_url", base + "shop/" + sid + ".html");
		o.put("pc_cps_url", base + "shop/" + sid + ".html");
		o.put("logo_url", brandLogo(b));
		o.put("description", b.get("description"));
		o.put("likes_count", likesCount);
		o.put("shares_count", sharesOf(own));
		o.put("new_products_count", newCount);
		o.put("new_list_time", newest);
		o.put("recomment_product_ids", joinIds(recommended, "taobao_num_iid"));
		o.put("created_time", num(b, "created_time"));
		o.put("modified_time", newest);
		o.put("subscribed", user != null && ids(user.get("brands")).contains(sid));
		o.put("products", productArray(own));
		o.put("recomment_products", productArray(recommended));
		return o;
	}

	JSONObject category(Map<String, Object> c) throws JSONException {
		JSONArray subs = new JSONArray();
		for (Map<String, Object> s : where(categories, "parent_cid", c.get("taobao_cid"))) {
			JSONObject so = new JSONObject();
			so.put("taobao_cid", num(s, "taobao_cid"));
			so.put("taobao_title", s.get("taobao_title"));
			Map<String, Object> first = find(products, "taobao_cid", s.get("taobao_cid"));
			if (first != null) so.put("pic_url", base + "img/p" + first.get("id") + ".png");
			subs.put(so);
		}
		JSONObject o = new JSONObject();
		o.put("taobao_cid", num(c, "taobao_cid"));
		o.put("taobao_title", c.get("taobao_title"));
		o.put("sub_categories", subs);
		return o;
	}

	/** The user fields that comments, shares and albums carry. */
	void putUser(JSONObject o, Object userId) throws JSONException {
		Map<String, Object> u = find(users, "yk_user_id", userId);
		o.put("yk_user_id", num(u, "yk_user_id"));
		o.put("user_type", num(u, "user_type"));
		o.put("user_id", u.get("user_id"));
		o.put("user_name", u.get("user_name"));
		o.put("user_image_url", base + "img/u" + u.get("yk_user_id") + ".png");
	}

	JSONObject user(Map<String, Object> u) throws JSONException {
		JSONObject o = new JSONObject();
		putUser(o, u.get("yk_user_id"));
		o.put("description", u.get("description"));
		o.put("created_time", num(u, "created_time"));
		o.put("login_count", num(u, "login_count"));
		o.put("fans_count", num(u, "fans_count"));
		o.put("friends_count", num(u, "friends_count"));
		return o;
	}

	/** Puts the object a comment or share is about (a product, by its id). */
	void putObject(JSONObject o, Map<String, Object> row) throws JSONException {
		Map<String, Object> p = find(products, "id", row.get("object_id"));
		o.put("object_type", 0);
		o.put("object_id", num(row, "object_id"));
		o.put("object_title", p.get("taobao_title"));
		o.put("object_pic_url", base + "img/p" + p.get("id") + ".png");
	}

	JSONObject comment(Map<String, Object> c) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("id", num(c, "id"));
		putObject(o, c);
		o.put("object_type", num(c, "object_type"));
		putUser(o, c.get("yk_user_id"));
		o.put("content_type", 0);
		o.put("content", c.get("content"));
		o.put("up_count", num(c, "up_count"));
		o.put("create_time", num(c, "create_time"));
		return o;
	}

	JSONObject share(Map<String, Object> s) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("id", num(s, "id"));
		putObject(o, s);
		putUser(o, s.get("yk_user_id"));
		o.put("share_category_id", num(s, "share_category_id"));
		o.put("content_type", 0);
		o.put("content", s.get("content"));
		o.put("created_time", num(s, "created_time"));
		o.put("product", product(find(products, "id", s.get("object_id"))));
		return o;
	}

	JSONObject shareCategory(Map<String, Object> c) throws JSONException {
		List<Map<String, Object>> in = where(shares, "share_category_id", c.get("id"));
		long last = 0;
		for (Map<String, Object> s : in) last = Math.max(last, num(s, "created_time"));
		JSONObject o = new JSONObject();
		o.put("id", num(c, "id"));
		o.put("title", c.get("title"));
		o.put("pic_url", base + "img/s" + c.get("id") + ".png");
		o.put("shares_count", in.size());
		o.put("last_share_time", last);
		o.put("sort_order", num(c, "sort_order"));
		return o;
	}

	/** Shares of a product list, as a brand, activity or album counts them. */
	int sharesOf(List<Map<String, Object>> list) {
		int count = 0;
		for (Map<String, Object> p : list) count += where(shares, "object_id", p.get("id")).size();
		return count;
	}

	/** Sellers' ids and nicks of a product list, as activities and albums carry them. */
	void putSellers(JSONObject o, List<Map<String, Object>> list) throws JSONException {
		List<String> sids = new ArrayList<String>();
		List<String> nicks = new ArrayList<String>();
		for (Map<String, Object> p : list) {
			String sid = (String) p.get("taobao_seller_sid");
			if (!sids.contains(sid)) {
				sids.add(sid);
				nicks.add((String) find(brands, "taobao_seller_sid", sid).get("taobao_seller_nick"));
			}
		}
		o.put("taobao_seller_ids", String.join(",", sids));
		o.put("taobao_seller_nicks", String.join(",", nicks));
	}

	JSONObject album(Map<String, Object> a) throws JSONException {
		List<Map<String, Object>> items = productsByNumIids(a.get("taobao_num_iids"));
		List<Map<String, Object>> said = where(where(comments, "object_type", 2), "object_id", a.get("id"));
		JSONObject o = new JSONObject();
		o.put("id", num(a, "id"));
		putUser(o, a.get("yk_user_id"));
		putSellers(o, items);
		o.put("title", a.get("title"));
		if (!items.isEmpty()) o.put("pic_url", base + "img/p" + items.get(0).get("id") + ".png");
		o.put("taobao_num_iids", a.get("taobao_num_iids"));
		o.put("visits_count", num(a, "visits_count"));
		o.put("likes_count", likesOf(2, String.valueOf(a.get("id"))).size());
		o.put("comments_count", said.size());
		o.put("shares_count", sharesOf(items));
		o.put("created_time", num(a, "created_time"));
		o.put("modified_time", num(a, "created_time"));
		o.put("products", productArray(items.subList(0, Math.min(4, items.size()))));
		return o;
	}

	JSONObject activity(Map<String, Object> a) throws JSONException {
		List<Map<String, Object>> items = productsByNumIids(a.get("taobao_num_iids"));
		JSONObject o = new JSONObject();
		o.put("id", num(a, "id"));
		putSellers(o, items);
		o.put("title", a.get("title"));
		o.put("pic_url", base + "img/a" + a.get("id") + ".png");
		o.put("descritption", a.get("descritption"));
		o.put("start_time", num(a, "start_time"));
		o.put("end_time", num(a, "end_time"));
		o.put("taobao_num_iids", a.get("taobao_num_iids"));
		o.put("activity_type", num(a, "activity_type"));
		o.put("likes_count", likesOf(3, String.valueOf(a.get("id"))).size());
		o.put("shares_count", sharesOf(items));
		o.put("created_time", num(a, "start_time"));
		o.put("products", productArray(items.subList(0, Math.min(3, items.size()))));
		return o;
	}

	static String joinIds(List<Map<String, Object>> rows, String key) {
		List<String> out = new ArrayList<String>();
		for (Map<String, Object> r : rows) out.add(String.valueOf(r.get(key)));
		return String.join(",", out);
	}
}
