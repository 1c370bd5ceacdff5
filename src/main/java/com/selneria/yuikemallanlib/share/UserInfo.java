/*
 * Models a platform user profile and moves it between three forms: platform JSON (fromWeiboJson,
 * fromQqJson), preferences under a prefix the caller gives (loadFromPrefs, saveToPrefs), and a
 * compact JSON form (toJson, fromJson). When platform JSON is parsed, the at-name and to-save
 * fields are derived from the screen name. The private gender flags only feed the stored forms and
 * compareTo, which orders users for sorting.
 */
package com.selneria.yuikemallanlib.share;

import com.selneria.yuikemallanlib.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Comparable<Object> {

	public long   userId;
	public String screenName;
	public String profileImageUrl;
	public String domain;
	public String avatarLarge;
	public int    followersCount;

	public String atName;
	public String atNameScreen;
	public String toSaveScreenName;
	public String toSaveDomain;

	/**
	 * Platform JSON sets at most one of these two flags. When both are false, the gender was
	 * neither "m" nor "f".
	 */
	private boolean isMale;
	private boolean isFemale;

	/**
	 * Every key is read with a throwing getter. A missing or wrongly typed field therefore aborts
	 * with JSONException instead of giving a partial user.
	 */
	public static UserInfo fromWeiboJson(JSONObject json) throws JSONException {
		UserInfo r = new UserInfo();

		r.userId          = json.getLong("id");
		r.screenName      = json.getString("screen_name");
		r.profileImageUrl = json.getString("profile_image_url");
		r.domain          = json.getString("domain");		// 个性域名
		r.avatarLarge     = json.getString("avatar_large");
		r.followersCount  = json.getInt("followers_count");
		String gender = json.getString("gender");
		r.isMale = "m".equals(gender);
		r.isFemale = "f".equals(gender);

		r.atName        = r.screenName;
		r.atNameScreen  = r.screenName;
		r.toSaveScreenName = r.screenName;
		// Built from getDisplayId, so it uses the domain when that is non-empty and the numeric id
		// otherwise.
		r.toSaveDomain     = "http://weibo.com/" + r.getDisplayId();

		return r;
	}

	public static UserInfo fromQqJson(JSONObject json) throws JSONException {
		UserInfo r = null;

		// Only a ret of 0 produces a user. Any other value returns null, and a missing ret throws.
		if (json.getInt("ret") == 0) {
			r = new UserInfo();

			r.userId          = 0L;
			r.screenName      = json.getString("nickname");
			r.profileImageUrl = json.getString("figureurl_qq_2");
			// Copying the nickname into domain makes getDisplayId return the nickname rather than
			// the id 0.
			r.domain          = r.screenName;
			r.avatarLarge         = r.profileImageUrl;
			r.followersCount  = 0;
			r.isFemale           = false;
			r.isMale             = false;

			r.atName        = r.screenName;
			r.atNameScreen  = r.screenName;
			r.toSaveScreenName = r.screenName;
			r.toSaveDomain     = null;
		}
		return r;
	}

	/**
	 * Returns null unless the ".root" flag was saved as true. Otherwise each field is read from
	 * the prefix plus a suffix, with empty or zero defaults; for example, prefix "p" reads the
	 * name from "p.screen_name".
	 */
	public static UserInfo loadFromPrefs(String prefKey) {
		if (AppContext.getBoolean2(prefKey + ".root", false) == false) return null;
		UserInfo user = new UserInfo();
		user.userId          = AppContext.getLong(prefKey + ".idx", 0L);
		user.screenName      = AppContext.getString2(prefKey + ".screen_name", "");
		user.profileImageUrl = AppContext.getString2(prefKey + ".profile_image_url", "");
		user.domain          = AppContext.getString2(prefKey + ".domain", "");
		user.avatarLarge         = AppContext.getString2(prefKey + ".avatar_large", "");
		user.followersCount  = AppContext.getInt2(prefKey + ".followers_count", 0);
		user.isMale             = AppContext.getBoolean2(prefKey + ".isBoy", false);
		user.isFemale           = AppContext.getBoolean2(prefKey + ".isGirl", false);

		user.atName        = AppContext.getString2(prefKey + ".atName", "");
		user.atNameScreen  = AppContext.getString2(prefKey + ".atNameScreen", "");
		user.toSaveScreenName = AppContext.getString2(prefKey + ".toSaveScreenName", "");
		user.toSaveDomain     = AppContext.getString2(prefKey + ".toSaveDomain", "");

		return user;
	}

	public static void saveToPrefs(UserInfo user, String prefKey) {
		// A null user only writes ".root" as false and leaves earlier field keys in place.
		// loadFromPrefs checks that flag first, so it then returns null.
		boolean root = (user != null);
		AppContext.putBoolean2(prefKey + ".root", root);
		if (root) {
			AppContext.putLong2(prefKey + ".idx", user.userId);
			AppContext.putString2(prefKey + ".screen_name", user.screenName);
			AppContext.putString2(prefKey + ".profile_image_url", user.profileImageUrl);
			AppContext.putString2(prefKey + ".domain", user.domain);
			AppContext.putString2(prefKey + ".avatar_large", user.avatarLarge);
			AppContext.putInt2(prefKey + ".followers_count", user.followersCount);
			AppContext.putBoolean2(prefKey + ".isBoy", user.isMale);
			AppContext.putBoolean2(prefKey + ".isGirl", user.isFemale);

			AppContext.putString2(prefKey + ".atName", user.atName);
			AppContext.putString2(prefKey + ".atNameScreen", user.atNameScreen);
			AppContext.putString2(prefKey + ".toSaveScreenName", user.toSaveScreenName);
			AppContext.putString2(prefKey + ".toSaveDomain", user.toSaveDomain);
		}
	}

	public String getDisplayId() {
		// For example, domain "" and userId 12345 give "12345"; a null domain falls back the same
		// way.
		return (domain != null && domain.length() > 0) ? domain : ("" + userId);
	}

	public JSONObject toJson() {
		// Each put has its own try, so one failure does not drop the other keys. toSaveScreenName
		// and toSaveDomain are not written.
		JSONObject jo = new JSONObject();

		try { jo.put("idx",               this.userId); } catch (JSONException e) { e.printStackTrace(); }
		try { jo.put("screen_name",       this.screenName); } catch (JSONException e) { e.printStackTrace(); }
		try { jo.put("profile_image_url", this.profileImageUrl); } catch (JSONException e) { e.printStackTrace(); }
		try { jo.put("domain",            this.domain); } catch (JSONException e) { e.printStackTrace(); }
		try { jo.put("avatar_large",          this.avatarLarge); } catch (JSONException e) { e.printStackTrace(); }
		try { jo.put("atName",            this.atName); } catch (JSONException e) { e.printStackTrace(); }
		try { jo.put("atNameScreen",      this.atNameScreen); } catch (JSONException e) { e.printStackTrace(); }
		try { jo.put("isBoy",                this.isMale); } catch (JSONException e) { e.printStackTrace(); }
		try { jo.put("isGirl",               this.isFemale); } catch (JSONException e) { e.printStackTrace(); }
		try { jo.put("followers_count",   this.followersCount); } catch (JSONException e) { e.printStackTrace(); }

		return jo;
	}

	public static UserInfo fromJson(JSONObject jo) {
		// Each key is read on its own. A missing key prints a stack trace and leaves that field at
		// its default while the rest still load, and the to-save fields stay null.
		UserInfo r = new UserInfo();

		try { r.userId          = jo.getLong("idx"); } catch (JSONException e) { e.printStackTrace(); }
		try { r.screenName      = jo.getString("screen_name"); } catch (JSONException e) { e.printStackTrace(); }
		try { r.profileImageUrl = jo.getString("profile_image_url"); } catch (JSONException e) { e.printStackTrace(); }
		try { r.domain          = jo.getString("domain"); } catch (JSONException e) { e.printStackTrace(); }
		try { r.avatarLarge         = jo.getString("avatar_large"); } catch (JSONException e) { e.printStackTrace(); }
		try { r.atName          = jo.getString("atName"); } catch (JSONException e) { e.printStackTrace(); }
		try { r.atNameScreen    = jo.getString("atNameScreen"); } catch (JSONException e) { e.printStackTrace(); }
		try { r.isMale             = jo.getBoolean("isBoy"); } catch (JSONException e) { e.printStackTrace(); }
		try { r.isFemale           = jo.getBoolean("isGirl"); } catch (JSONException e) { e.printStackTrace(); }
		try { r.followersCount  = jo.getInt("followers_count"); } catch (JSONException e) { e.printStackTrace(); }

		return r;
	}

	/**
	 * 将女性排在前面，粉丝数多的排在粉丝数少的前面
	 */
	@Override
	public int compareTo(Object another) {
		// Any argument that is not a UserInfo compares equal. Example: two users who are not
		// female, with 120 and 80 followers; the first returns -1 and sorts ahead.
		int r = 0;
		if (another instanceof UserInfo) {
			UserInfo other = (UserInfo) another;
			if (this.isFemale && other.isFemale == false) {
				r = -1;
			} else if (this.isFemale == false && other.isFemale) {
				r = 1;
			} else if (this.followersCount > other.followersCount) {
				r = -1;
			} else if (this.followersCount < other.followersCount) {
				r = 1;
			} else {
				r = 0;
			}
		}
		return r;
	}

}
