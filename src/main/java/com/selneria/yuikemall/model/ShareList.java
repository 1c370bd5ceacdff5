/*
 * Holds one page of shares read from JSON: next and previous cursors plus Share entries parsed
 * through JsonEntity.parseArray. Cursors use Integer.MIN_VALUE and the list uses null as the unset
 * mark, which merge, toJson and toString all test for.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ShareList extends JsonEntity {
	private static final long serialVersionUID = 787767188369817869L;

	private int nextCursor;
	private int previousCursor;
	private ArrayList<Share> shares;

	@Override
	public void reset() {
		nextCursor = Integer.MIN_VALUE;
		previousCursor = Integer.MIN_VALUE;
		shares = null;
	}

	@Override
	public JSONObject toJson() {
		JSONObject ret = new JSONObject();

		try {
			ret.put("next_cursor", nextCursor);
		} catch (JSONException ex) {
		}

		try {
			ret.put("previous_cursor", previousCursor);
		} catch (JSONException ex) {
		}

		try {
			// toJsonArray returns null for a null list, and putting null removes the key, so an
			// unset list writes no shares key at all.
			ret.put("shares", toJsonArray(shares));
		} catch (JSONException ex) {
		}

		return ret;
	}
	
	@Override
	public void merge(JsonEntity ent) {
		// Replaces the whole list rather than appending: if this holds 20 shares and item holds
		// 10, this ends up sharing item's list of 10.
		ShareList item = (ShareList) ent;
		
		if(item.nextCursor!=Integer.MIN_VALUE)
			this.nextCursor=item.nextCursor;
		
		if(item.previousCursor!=Integer.MIN_VALUE)
			this.previousCursor=item.previousCursor;
		
		if(item.shares!=null)
			this.shares=item.shares;
	}

	@Override
	public void fromJson(JSONObject data) {
		try {
			nextCursor = data.getInt("next_cursor");
		} catch (JSONException ex) {
		}

		try {
			previousCursor = data.getInt("previous_cursor");
		} catch (JSONException ex) {
		}

		// If the key is missing or any element is not a JSON object, the exception leaves
		// parseArray before assignment, so shares keeps its earlier value.
		try {
			shares = parseArray(data.getJSONArray("shares"), Share.class);
		} catch (JSONException ex) {
		}
	}

	public int getNextCursor() {
		return nextCursor;
	}

	public ArrayList<Share> getShares() {
		return shares;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("=== class Sharelist ===\n");

		if (nextCursor != Integer.MIN_VALUE)
			sb.append("next_cursor: " + nextCursor + "\n");
		if (previousCursor != Integer.MIN_VALUE)
			sb.append("previous_cursor: " + previousCursor + "\n");
		if (shares != null) {
			sb.append("shares<class Share> size: " + shares.size() + "\n");
			if (shares.size() > 0) {
				sb.append("--- the first Share begin ---\n");
				sb.append(shares.get(0).toString() + "\n");
				sb.append("--- the first Share end -----\n");
			}
		}

		return sb.toString().trim();
	}

}
