/*
 * Holds one page of users read from JSON: next and previous cursors plus User entries parsed
 * through JsonEntity.parseArray, with Integer.MIN_VALUE and null marking unset values that merge,
 * toJson and toString test for.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class UserList extends JsonEntity {
	private static final long serialVersionUID = 503210827796636997L;

	private int nextCursor;
	private int previousCursor;
	private ArrayList<User> users;

	@Override
	public void reset() {
		nextCursor = Integer.MIN_VALUE;
		previousCursor = Integer.MIN_VALUE;
		users = null;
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
			// A null list yields a null array from toJsonArray, and putting null removes the key,
			// so no users key is written.
			ret.put("users", toJsonArray(users));
		} catch (JSONException ex) {
		}

		return ret;
	}
	
	@Override
	public void merge(JsonEntity ent) {
		// The users list is replaced by item's list object, not combined with the current one.
		UserList item = (UserList) ent;
		
		if(item.nextCursor!=Integer.MIN_VALUE)
			this.nextCursor=item.nextCursor;
		
		if(item.previousCursor!=Integer.MIN_VALUE)
			this.previousCursor=item.previousCursor;
		
		if(item.users!=null)
			this.users=item.users;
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

		// A missing users key or any element that is not an object throws before assignment, so
		// users keeps its earlier value, null on a new instance.
		try {
			users = parseArray(data.getJSONArray("users"), User.class);
		} catch (JSONException ex) {
		}
	}

	public ArrayList<User> getUsers() {
		return users;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("=== class Userlist ===\n");

		if (nextCursor != Integer.MIN_VALUE)
			sb.append("next_cursor: " + nextCursor + "\n");
		if (previousCursor != Integer.MIN_VALUE)
			sb.append("previous_cursor: " + previousCursor + "\n");
		// Only the size and the first User's toString are printed, however many users the page
		// holds.
		if (users != null) {
			sb.append("users<class User> size: " + users.size() + "\n");
			if (users.size() > 0) {
				sb.append("--- the first User begin ---\n");
				sb.append(users.get(0).toString() + "\n");
				sb.append("--- the first User end -----\n");
			}
		}

		return sb.toString().trim();
	}

}
