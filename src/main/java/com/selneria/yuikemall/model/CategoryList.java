/*
 * Holds one page of categories with cursors to the neighbouring pages. fromJson() fills it from
 * JSON and toJson() writes it back under the same keys. An unset cursor is Integer.MIN_VALUE and
 * an unset list is null. merge() copies only set fields from another CategoryList, and toString()
 * prints only set fields.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class CategoryList extends JsonEntity {

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#reset()
	 */
	@Override
	public void reset() {
		// merge() and toString() treat exactly these values as "absent", so changing a marker here
		// means changing it in those methods too.
		nextCursor = Integer.MIN_VALUE;
		previousCursor = Integer.MIN_VALUE;
		categories = null;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#toJson()
	 */
	@Override
	public JSONObject toJson() {
		JSONObject j = new JSONObject();
		// Cursors are put even when unset, so toJson() on a freshly reset object yields two
		// -2147483648 values.
		try {j.put("next_cursor", this.nextCursor);} catch (JSONException e) {}
		try {j.put("previous_cursor", this.previousCursor);} catch (JSONException e) {}
		try {j.put("categories", toJsonArray(this.categories));} catch (JSONException e) {}
		return j;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#merge(com.selneria.yuikemall.model.JsonEntity)
	 */
	@Override
	public void merge(JsonEntity j) {
		// Throws ClassCastException for any other subtype. The categories list is taken by
		// reference, so both objects share it afterwards.
		CategoryList r = (CategoryList)j;
		if(r.nextCursor != Integer.MIN_VALUE)
			this.nextCursor = r.nextCursor;
		if(r.previousCursor != Integer.MIN_VALUE)
			this.previousCursor = r.previousCursor;
		if(r.categories != null)
			this.categories = r.categories;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#fromJson(com.selneria.json.JSONObject)
	 */
	@Override
	public void fromJson(JSONObject j) {
		// Keys are read independently, so a page lacking previous_cursor still loads next_cursor
		// and categories.
		try {this.nextCursor = j.getInt("next_cursor");} catch (JSONException e) {}
		try {this.previousCursor = j.getInt("previous_cursor");} catch (JSONException e) {}
		try {this.categories = parseArray(j.getJSONArray("categories"), Category.class);} catch (JSONException e) {}
	}

	/**
	 * @return the categories
	 */
	public ArrayList<Category> getCategories() {
		return categories;
	}

	private int nextCursor;//		下一页
	private int previousCursor;//		上一页
	private ArrayList<Category> categories;//		分类列表

	public String toString() {
		StringBuilder j = new StringBuilder("=== class Categorylist ===\n");
		if(this.nextCursor != Integer.MIN_VALUE)
			j.append("next_cursor: " + this.nextCursor+"\n");
		if(this.previousCursor != Integer.MIN_VALUE)
			j.append("previous_cursor: " + this.previousCursor+"\n");
		if(this.categories != null )
		{
			j.append("categories<class Category> size: " + this.categories.size()+"\n");
			// Only the first Category is printed in full, and an empty list prints just its size
			// line.
			if(this.categories.size() > 0)
			{
				j.append("--- the first Category begin ---\n");
				Category o = this.categories.get(0);
				j.append(o.toString()+"\n");
				j.append("--- the first Category end -----\n");
			}
		}
		return j.toString().trim();
	}
	private static final long serialVersionUID = 8728010503597669777L;
}
