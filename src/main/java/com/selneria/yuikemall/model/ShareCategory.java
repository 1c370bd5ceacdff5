/*
 * Holds one share category read from a JSON object with snake_case keys, each field starting unset
 * because the JsonEntity constructor calls reset(). fromJson fills only the keys it can read,
 * merge overlays another instance's set fields onto this one, and toJson and toString write the
 * data back out. Long.MIN_VALUE, Integer.MIN_VALUE and null are the unset marks, so every method
 * tests against them rather than against zero.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareCategory extends JsonEntity {
	private static final long serialVersionUID = -523042000239431300L;

	/**
	 * These fields have no initializers, so the values reset() assigns during the superclass
	 * constructor are not overwritten when this class's own initialization runs.
	 */
	private long id;
	private String title;
	private String picUrl;
	private int sharesCount;
	private long lastShareTime;
	private int sortOrder;

	@Override
	public void reset() {
		id = Long.MIN_VALUE;
		title = null;
		picUrl = null;
		sharesCount = Integer.MIN_VALUE;
		lastShareTime = Long.MIN_VALUE;
		sortOrder = Integer.MIN_VALUE;
	}

	@Override
	public JSONObject toJson() {
		JSONObject ret = new JSONObject();

		// Unset numbers are written as their MIN_VALUE marks, while a null string makes
		// JSONObject.put remove the key, so an unset title or pic_url is simply absent.
		try {
			ret.put("id", id);
		} catch (JSONException ex) {
		}

		try {
			ret.put("title", title);
		} catch (JSONException ex) {
		}

		try {
			ret.put("pic_url", picUrl);
		} catch (JSONException ex) {
		}

		try {
			ret.put("shares_count", sharesCount);
		} catch (JSONException ex) {
		}

		try {
			ret.put("last_share_time", lastShareTime);
		} catch (JSONException ex) {
		}

		try {
			ret.put("sort_order", sortOrder);
		} catch (JSONException ex) {
		}

		return ret;
	}
	
	@Override
	public void merge(JsonEntity ent) {
		// Throws ClassCastException for any other JsonEntity subclass; with this.sharesCount 5 and
		// item.sharesCount unset, the count stays 5, while a non-null item.title replaces this
		// title by reference.
		ShareCategory item = (ShareCategory) ent;

		if (item.id != Long.MIN_VALUE)
			this.id = item.id;

		if (item.title != null)
			this.title = item.title;

		if (item.picUrl != null)
			this.picUrl = item.picUrl;

		if (item.sharesCount != Integer.MIN_VALUE)
			this.sharesCount = item.sharesCount;

		if (item.lastShareTime != Long.MIN_VALUE)
			this.lastShareTime = item.lastShareTime;

		if (item.sortOrder != Integer.MIN_VALUE)
			this.sortOrder = item.sortOrder;
	}

	@Override
	public void fromJson(JSONObject data) {
		// A missing or unreadable key throws and is skipped, leaving that field at its prior
		// value, which on a fresh instance is the unset mark.
		try {
			id = data.getLong("id");
		} catch (JSONException ex) {
		}

		try {
			title = data.getString("title");
		} catch (JSONException ex) {
		}

		try {
			picUrl = data.getString("pic_url");
		} catch (JSONException ex) {
		}

		try {
			sharesCount = data.getInt("shares_count");
		} catch (JSONException ex) {
		}

		try {
			lastShareTime = data.getLong("last_share_time");
		} catch (JSONException ex) {
		}

		try {
			sortOrder = data.getInt("sort_order");
		} catch (JSONException ex) {
		}
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public int getSharesCount() {
		return sharesCount;
	}

	public long getLastShareTime() {
		return lastShareTime;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("=== class ShareCategory ===\n");

		if (id != Long.MIN_VALUE)
			sb.append("id: " + id + "\n");
		if (title != null)
			sb.append("title: " + title + "\n");
		if (picUrl != null)
			sb.append("pic_url: " + picUrl + "\n");
		if (sharesCount != Integer.MIN_VALUE)
			sb.append("shares_count: " + sharesCount + "\n");
		if (lastShareTime != Long.MIN_VALUE)
			sb.append("last_share_time: " + lastShareTime + "\n");
		if (sortOrder != Integer.MIN_VALUE)
			sb.append("sort_order: " + sortOrder + "\n");

		// trim drops the final newline; with nothing set only the header line remains.
		return sb.toString().trim();
	}

}
