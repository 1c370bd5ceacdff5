/*
 * Holds a named group of brands, each parsed as a BrandDetail; fromJson() reads it from JSON and
 * toJson() writes it back. Null marks either field as absent: reset() sets it, merge() skips it,
 * and toString() omits it.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BrandGroup extends JsonEntity {

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#reset()
	 */
	@Override
	public void reset() {
		groupName = null;
		items = null;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#toJson()
	 */
	@Override
	public JSONObject toJson() {
		JSONObject j = new JSONObject();
		try {j.put("group_name", this.groupName);} catch (JSONException e) {}
		try {j.put("items", toJsonArray(this.items));} catch (JSONException e) {}
		return j;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#merge(com.selneria.yuikemall.model.JsonEntity)
	 */
	@Override
	public void merge(JsonEntity j) {
		// Copies only the non-null fields of r, and the items list is then shared by reference.
		// Passing anything other than a BrandGroup throws ClassCastException.
		BrandGroup r = (BrandGroup)j;
		if(r.groupName != null)
			this.groupName = r.groupName;
		if(r.items != null)
			this.items = r.items;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#fromJson(com.selneria.json.JSONObject)
	 */
	@Override
	public void fromJson(JSONObject j) {
		try {this.groupName = j.getString("group_name");} catch (JSONException e) {}
		// Each element is built as a BrandDetail through parseArray(). If items is missing, the
		// exception is dropped and the old list stays.
		try {this.items = parseArray(j.getJSONArray("items"), BrandDetail.class);} catch (JSONException e) {}
	}

	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		return groupName;
	}
	/**
	 * @return the items
	 */
	public ArrayList<BrandDetail> getItems() {
		return items;
	}

	private String groupName;//		分组名称
	private ArrayList<BrandDetail> items;//		品牌列表

	public String toString() {
		StringBuilder j = new StringBuilder("=== class BrandGroup ===\n");
		if(this.groupName != null)
			j.append("group_name: " + this.groupName+"\n");
		if(this.items != null )
		{
			j.append("items<class BrandDetail> size: " + this.items.size()+"\n");
			// Only the first BrandDetail is printed in full, through its own toString(); an empty
			// list prints just the size line.
			if(this.items.size() > 0)
			{
				j.append("--- the first BrandDetail begin ---\n");
				BrandDetail o = this.items.get(0);
				j.append(o.toString()+"\n");
				j.append("--- the first BrandDetail end -----\n");
			}
		}
		return j.toString().trim();
	}
	private static final long serialVersionUID = 3299489960507913410L;
}
