/*
 * Holds a sub-category's numeric cid, picture URL and title as read from JSON, using
 * Long.MIN_VALUE and null as the unset marks that reset() sets when the JsonEntity constructor
 * runs. fromJson keeps prior values for unreadable keys, merge copies only set fields, and
 * toString lists only set fields.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategory extends JsonEntity {
	private static final long serialVersionUID = -4065542850066679236L;

	private long taobaoCid;
	private String picUrl;
	private String taobaoTitle;

	@Override
	public void reset() {
		taobaoCid = Long.MIN_VALUE;
		picUrl = null;
		taobaoTitle = null;
	}

	@Override
	public JSONObject toJson() {
		JSONObject ret = new JSONObject();

		// An unset cid is written as Long.MIN_VALUE, whereas null strings drop their keys from the
		// object.
		try {
			ret.put("taobao_cid", taobaoCid);
		} catch (JSONException ex) {
		}

		try {
			ret.put("pic_url", picUrl);
		} catch (JSONException ex) {
		}

		try {
			ret.put("taobao_title", taobaoTitle);
		} catch (JSONException ex) {
		}

		return ret;
	}
	
	@Override
	public void merge(JsonEntity ent) {
		// A source with only pic_url set changes just picUrl here; cid and title keep their
		// current values.
		SubCategory item = (SubCategory) ent;

		if (item.taobaoCid != Long.MIN_VALUE)
			this.taobaoCid = item.taobaoCid;

		if (item.picUrl != null)
			this.picUrl = item.picUrl;

		if (item.taobaoTitle != null)
			this.taobaoTitle = item.taobaoTitle;
	}

	@Override
	public void fromJson(JSONObject data) {
		try {
			taobaoCid = data.getLong("taobao_cid");
		} catch (JSONException ex) {
		}

		try {
			picUrl = data.getString("pic_url");
		} catch (JSONException ex) {
		}

		try {
			taobaoTitle = data.getString("taobao_title");
		} catch (JSONException ex) {
		}
	}

	public long getTaobaoCid() {
		return taobaoCid;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getTaobaoTitle() {
		return taobaoTitle;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("=== class SubCategory ===\n");

		if (taobaoCid != Long.MIN_VALUE)
			sb.append("taobao_cid: " + taobaoCid + "\n");
		if (picUrl != null)
			sb.append("pic_url: " + picUrl + "\n");
		if (taobaoTitle != null)
			sb.append("taobao_title: " + taobaoTitle + "\n");

		return sb.toString().trim();
	}

}
