/*
 * Holds a user profile read from a JSON object: numeric ids, counts and times, several strings,
 * and a three-state like flag. All fields begin unset through reset(), which the JsonEntity
 * constructor calls; fromJson then overwrites only the keys it can read, merge overlays another
 * User's set fields, and toJson and toString write data back. Numbers use their type's MIN_VALUE
 * and strings and the Boolean use null as the unset mark, so a real value equal to MIN_VALUE
 * cannot be told apart from a missing one.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends JsonEntity {
	private static final long serialVersionUID = 6486514982862428493L;

	private long ykUserId;
	private int userType;
	private String userId;
	private String userName;
	private String userImageUrl;
	private String description;
	private String url;
	private long lastLoginTime;
	private int loginCount;
	private int fansCount;
	private int friendsCount;
	private String deviceIds;
	private String newActionIds;
	private long createdTime;
	/**
	 * Boxed rather than primitive so that null can mean unset, giving three states: true, false,
	 * or not yet known.
	 */
	private Boolean isLike;

	@Override
	public void reset() {
		ykUserId = Long.MIN_VALUE;
		userType = Integer.MIN_VALUE;
		userId = null;
		userName = null;
		userImageUrl = null;
		description = null;
		url = null;
		lastLoginTime = Long.MIN_VALUE;
		loginCount = Integer.MIN_VALUE;
		fansCount = Integer.MIN_VALUE;
		friendsCount = Integer.MIN_VALUE;
		deviceIds = null;
		newActionIds = null;
		createdTime = Long.MIN_VALUE;
		isLike = null;
	}

	@Override
	public JSONObject toJson() {
		JSONObject ret = new JSONObject();

		// Numeric fields are written even when unset, as MIN_VALUE, so reading that JSON back with
		// fromJson restores the unset marks.
		try {
			ret.put("yk_user_id", ykUserId);
		} catch (JSONException ex) {
		}

		try {
			ret.put("user_type", userType);
		} catch (JSONException ex) {
		}

		// A null string makes put remove the key, so unset strings are omitted from the output.
		try {
			ret.put("user_id", userId);
		} catch (JSONException ex) {
		}

		try {
			ret.put("user_name", userName);
		} catch (JSONException ex) {
		}

		try {
			ret.put("user_image_url", userImageUrl);
		} catch (JSONException ex) {
		}

		try {
			ret.put("description", description);
		} catch (JSONException ex) {
		}

		try {
			ret.put("url", url);
		} catch (JSONException ex) {
		}

		try {
			ret.put("last_login_time", lastLoginTime);
		} catch (JSONException ex) {
		}

		try {
			ret.put("login_count", loginCount);
		} catch (JSONException ex) {
		}

		try {
			ret.put("fans_count", fansCount);
		} catch (JSONException ex) {
		}

		try {
			ret.put("friends_count", friendsCount);
		} catch (JSONException ex) {
		}

		try {
			ret.put("device_ids", deviceIds);
		} catch (JSONException ex) {
		}

		try {
			ret.put("new_action_ids", newActionIds);
		} catch (JSONException ex) {
		}

		try {
			ret.put("created_time", createdTime);
		} catch (JSONException ex) {
		}

		try {
			// isLike resolves to put(String, Object) without unboxing, so a null flag drops the
			// key instead of throwing NullPointerException.
			ret.put("is_like", isLike);
		} catch (JSONException ex) {
		}

		return ret;
	}
	
	@Override
	public void merge(JsonEntity ent) {
		// Throws ClassCastException for a non-User argument. Strings are taken by reference; if
		// this has fansCount 12 and item has fansCount unset but userName set, fansCount stays 12
		// and userName takes item's string.
		User item = (User) ent;

		if (item.ykUserId != Long.MIN_VALUE)
			this.ykUserId = item.ykUserId;

		if (item.userType != Integer.MIN_VALUE)
			this.userType = item.userType;

		if (item.userId != null)
			this.userId = item.userId;

		if (item.userName != null)
			this.userName = item.userName;

		if (item.userImageUrl != null)
			this.userImageUrl = item.userImageUrl;

		if (item.description != null)
			this.description = item.description;

		if (item.url != null)
			this.url = item.url;

		if (item.lastLoginTime != Long.MIN_VALUE)
			this.lastLoginTime = item.lastLoginTime;

		if (item.loginCount != Integer.MIN_VALUE)
			this.loginCount = item.loginCount;

		if (item.fansCount != Integer.MIN_VALUE)
			this.fansCount = item.fansCount;

		if (item.friendsCount != Integer.MIN_VALUE)
			this.friendsCount = item.friendsCount;

		if (item.deviceIds != null)
			this.deviceIds = item.deviceIds;

		if (item.newActionIds != null)
			this.newActionIds = item.newActionIds;

		if (item.createdTime != Long.MIN_VALUE)
			this.createdTime = item.createdTime;

		if (item.isLike != null)
			this.isLike = item.isLike;
	}

	@Override
	public void fromJson(JSONObject data) {
		// Each key is read in its own try block so one missing or mistyped key does not stop the
		// rest; a failed read leaves the field as it was, which is the unset mark on a new
		// instance.
		try {
			ykUserId = data.getLong("yk_user_id");
		} catch (JSONException ex) {
		}

		try {
			userType = data.getInt("user_type");
		} catch (JSONException ex) {
		}

		try {
			userId = data.getString("user_id");
		} catch (JSONException ex) {
		}

		try {
			userName = data.getString("user_name");
		} catch (JSONException ex) {
		}

		try {
			userImageUrl = data.getString("user_image_url");
		} catch (JSONException ex) {
		}

		try {
			description = data.getString("description");
		} catch (JSONException ex) {
		}

		try {
			url = data.getString("url");
		} catch (JSONException ex) {
		}

		try {
			lastLoginTime = data.getLong("last_login_time");
		} catch (JSONException ex) {
		}

		try {
			loginCount = data.getInt("login_count");
		} catch (JSONException ex) {
		}

		try {
			fansCount = data.getInt("fans_count");
		} catch (JSONException ex) {
		}

		try {
			friendsCount = data.getInt("friends_count");
		} catch (JSONException ex) {
		}

		try {
			deviceIds = data.getString("device_ids");
		} catch (JSONException ex) {
		}

		try {
			newActionIds = data.getString("new_action_ids");
		} catch (JSONException ex) {
		}

		try {
			createdTime = data.getLong("created_time");
		} catch (JSONException ex) {
		}

		try {
			// When is_like is absent or unreadable, isLike stays null, or keeps whatever an
			// earlier fromJson or merge put there.
			isLike = data.getBoolean("is_like");
		} catch (JSONException ex) {
		}
	}

	public String getUserName() {
		return userName;
	}

	public String getUserImageUrl() {
		return userImageUrl;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns Integer.MIN_VALUE when no fans count was read, so callers must test for it before
	 * displaying or adding.
	 */
	public int getFansCount() {
		return fansCount;
	}

	public int getFriendsCount() {
		return friendsCount;
	}

	/**
	 * May return null; unboxing the result to boolean without a check throws NullPointerException.
	 */
	public Boolean getIsLike() {
		return isLike;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("=== class User ===\n");

		if (ykUserId != Long.MIN_VALUE)
			sb.append("yk_user_id: " + ykUserId + "\n");
		if (userType != Integer.MIN_VALUE)
			sb.append("user_type: " + userType + "\n");
		if (userId != null)
			sb.append("user_id: " + userId + "\n");
		if (userName != null)
			sb.append("user_name: " + userName + "\n");
		if (userImageUrl != null)
			sb.append("user_image_url: " + userImageUrl + "\n");
		if (description != null)
			sb.append("description: " + description + "\n");
		if (url != null)
			sb.append("url: " + url + "\n");
		if (lastLoginTime != Long.MIN_VALUE)
			sb.append("last_login_time: " + lastLoginTime + "\n");
		if (loginCount != Integer.MIN_VALUE)
			sb.append("login_count: " + loginCount + "\n");
		if (fansCount != Integer.MIN_VALUE)
			sb.append("fans_count: " + fansCount + "\n");
		if (friendsCount != Integer.MIN_VALUE)
			sb.append("friends_count: " + friendsCount + "\n");
		if (deviceIds != null)
			sb.append("device_ids: " + deviceIds + "\n");
		if (newActionIds != null)
			sb.append("new_action_ids: " + newActionIds + "\n");
		if (createdTime != Long.MIN_VALUE)
			sb.append("created_time: " + createdTime + "\n");
		if (isLike != null)
			sb.append("is_like: " + isLike + "\n");

		// trim drops the last newline; with nothing set the result is just the header line.
		return sb.toString().trim();
	}

}
