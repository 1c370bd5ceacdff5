/*
 * Describes one category with its title, url and a list of SubCategory children, converted to and
 * from JSON by fromJson() and toJson(). taobaoCid uses Long.MIN_VALUE and the other fields use
 * null as the "unset" value. merge() skips unset fields and toString() omits them, so merge()
 * overlays only what another Category actually carries.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Category extends JsonEntity {

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#reset()
	 */
	@Override
	public void reset() {
		// taobaoCid is a long, so its marker is Long.MIN_VALUE; a cid of 0 counts as set.
		taobaoCid = Long.MIN_VALUE;
		taobaoTitle = null;
		url = null;
		subCategories = null;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#toJson()
	 */
	@Override
	public JSONObject toJson() {
		JSONObject j = new JSONObject();
		// All four keys are written whatever their state, so an unset cid comes out as the number
		// -9223372036854775808.
		try {j.put("taobao_cid", this.taobaoCid);} catch (JSONException e) {}
		try {j.put("taobao_title", this.taobaoTitle);} catch (JSONException e) {}
		try {j.put("url", this.url);} catch (JSONException e) {}
		try {j.put("sub_categories", toJsonArray(this.subCategories));} catch (JSONException e) {}
		return j;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#merge(com.selneria.yuikemall.model.JsonEntity)
	 */
	@Override
	public void merge(JsonEntity j) {
		// Example: merging a Category whose only set field is taobao_title replaces the title and
		// keeps this object's cid, url and sub-category list. A set sub-category list is shared,
		// not copied. Any other subtype throws ClassCastException.
		Category r = (Category)j;
		if(r.taobaoCid != Long.MIN_VALUE)
			this.taobaoCid = r.taobaoCid;
		if(r.taobaoTitle != null)
			this.taobaoTitle = r.taobaoTitle;
		if(r.url != null)
			this.url = r.url;
		if(r.subCategories != null)
			this.subCategories = r.subCategories;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#fromJson(com.selneria.json.JSONObject)
	 */
	@Override
	public void fromJson(JSONObject j) {
		// A missing or unreadable key only skips its own field; the keys after it are still read.
		try {this.taobaoCid = j.getLong("taobao_cid");} catch (JSONException e) {}
		try {this.taobaoTitle = j.getString("taobao_title");} catch (JSONException e) {}
		try {this.url = j.getString("url");} catch (JSONException e) {}
		// Children are built as SubCategory objects, a separate type from this class, through the
		// inherited parseArray().
		try {this.subCategories = parseArray(j.getJSONArray("sub_categories"), SubCategory.class);} catch (JSONException e) {}
	}

	/**
	 * @return the TaobaoTitle
	 */
	public String getTaobaoTitle() {
		return taobaoTitle;
	}

	/**
	 * @return the subCategories
	 */
	public ArrayList<SubCategory> getSubCategories() {
		return subCategories;
	}

	private long taobaoCid;//		淘宝cid
	private String taobaoTitle;//		淘宝名称
	private String url;//		地址
	private ArrayList<SubCategory> subCategories;//		子分类列表

	public String toString() {
		StringBuilder j = new StringBuilder("=== class Category ===\n");
		if(this.taobaoCid != Long.MIN_VALUE)
			j.append("taobao_cid: " + this.taobaoCid+"\n");
		if(this.taobaoTitle != null)
			j.append("taobao_title: " + this.taobaoTitle+"\n");
		if(this.url != null)
			j.append("url: " + this.url+"\n");
		if(this.subCategories != null )
		{
			j.append("sub_categories<class SubCategory> size: " + this.subCategories.size()+"\n");
			// Only the first child is expanded, and an empty list yields just its size line.
			if(this.subCategories.size() > 0)
			{
				j.append("--- the first SubCategory begin ---\n");
				SubCategory o = this.subCategories.get(0);
				j.append(o.toString()+"\n");
				j.append("--- the first SubCategory end -----\n");
			}
		}
		return j.toString().trim();
	}
	private static final long serialVersionUID = 2148737590877513359L;
}
