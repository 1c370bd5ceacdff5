/*
 * Holds one page of brands, each a BrandDetail, with cursors to the neighbouring pages. fromJson()
 * reads it from JSON and toJson() writes it out under the same three keys. An unset cursor is
 * Integer.MIN_VALUE and an unset list is null. merge() copies only set fields from another
 * BrandList, so a partial page can update a held one, and toString() prints only the set fields.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class BrandList extends JsonEntity {

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#reset()
	 */
	@Override
	public void reset() {
		// These markers are what merge() and toString() compare against, so a real cursor equal to
		// Integer.MIN_VALUE would count as absent.
		nextCursor = Integer.MIN_VALUE;
		previousCursor = Integer.MIN_VALUE;
		brands = null;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#toJson()
	 */
	@Override
	public JSONObject toJson() {
		JSONObject j = new JSONObject();
		// Cursors are written even when unset, so an unset one appears as -2147483648.
		try {j.put("next_cursor", this.nextCursor);} catch (JSONException e) {}
		try {j.put("previous_cursor", this.previousCursor);} catch (JSONException e) {}
		try {j.put("brands", toJsonArray(this.brands));} catch (JSONException e) {}
		return j;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#merge(com.selneria.yuikemall.model.JsonEntity)
	 */
	@Override
	public void merge(JsonEntity j) {
		// Throws ClassCastException for any other subtype. For example, merging a page whose only
		// set field is next_cursor = 40 updates nextCursor and keeps the current brands list.
		BrandList r = (BrandList)j;
		if(r.nextCursor != Integer.MIN_VALUE)
			this.nextCursor = r.nextCursor;
		if(r.previousCursor != Integer.MIN_VALUE)
			this.previousCursor = r.previousCursor;
		if(r.brands != null)
			this.brands = r.brands;
	}

	/* (non-Javadoc)
	 * @see com.selneria.yuikemall.model.JsonEntity#fromJson(com.selneria.json.JSONObject)
	 */
	@Override
	public void fromJson(JSONObject j) {
		try {this.nextCursor = j.getInt("next_cursor");} catch (JSONException e) {}
		try {this.previousCursor = j.getInt("previous_cursor");} catch (JSONException e) {}
		// Each array element becomes a BrandDetail. A missing brands key leaves the earlier list
		// in place instead of clearing it.
		try {this.brands = parseArray(j.getJSONArray("brands"), BrandDetail.class);} catch (JSONException e) {}
	}

	/**
	 * @return the NextCursor
	 */
	public int getNextCursor() {
		return nextCursor;
	}
	/**
	 * @return the Brands
	 */
	public ArrayList<BrandDetail> getBrands() {
		return brands;
	}

	private int nextCursor;//		下一页
	private int previousCursor;//		上一页
	private ArrayList<BrandDetail> brands;//		品牌列表

	public String toString() {
		StringBuilder j = new StringBuilder("=== class Brandlist ===\n");
		if(this.nextCursor != Integer.MIN_VALUE)
			j.append("next_cursor: " + this.nextCursor+"\n");
		if(this.previousCursor != Integer.MIN_VALUE)
			j.append("previous_cursor: " + this.previousCursor+"\n");
		if(this.brands != null )
		{
			j.append("brands<class BrandDetail> size: " + this.brands.size()+"\n");
			// Only the first brand's full text is included, so a long page stays short in the
			// output.
			if(this.brands.size() > 0)
			{
				j.append("--- the first BrandDetail begin ---\n");
				BrandDetail o = this.brands.get(0);
				j.append(o.toString()+"\n");
				j.append("--- the first BrandDetail end -----\n");
			}
		}
		return j.toString().trim();
	}
	private static final long serialVersionUID = 1718354817465553115L;
}
