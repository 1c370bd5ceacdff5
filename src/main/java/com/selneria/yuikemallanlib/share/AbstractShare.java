/*
 * Base class for one social platform's sign-in and user queries. The final methods authenticate,
 * verifyUser, fetchUserInfo and fetchUsers forward to protected do* methods that each subclass
 * implements; authenticate first collapses repeated spaces in the scope. The signed-in user is
 * cached in preferences under a key built from getUid, and logout clears that cache before it
 * calls doLogout. forPlatform maps id 4 to QQShare, id 1 to SinaWeibo, and any other id to null.
 */
package com.selneria.yuikemallanlib.share;

import android.net.Uri;

public abstract class AbstractShare {

	public abstract int     getPlatformId();
	public abstract String  getPlatformName();
	public abstract String  getAppKey();
	public abstract boolean isInstalled();
	public abstract int     getSdkVersion();

	public abstract boolean handleRedirect(Uri data);

	public abstract int     getUid();

	/**
	 * Returns everything after the first colon, so "a:b:c" gives "b:c". Null input, empty input
	 * and input with no colon all give null.
	 */
	protected static String parseAfterColon(String source) {
		String r = null;
		if (source == null) return r;
		if (source.length() <= 0) return r;
		if (source.indexOf(":") < 0) return r;
		r = source.substring(source.indexOf(":") + 1);
		return r;
	}

	protected String normalizeSpaces(String scope) {
		if (scope != null) {
			// String.replace does not overlap its matches, so one pass turns three spaces into
			// two. The loop repeats until no double space is left; tabs are not touched.
			while (scope.contains("  ")) {
				scope = scope.replace("  ", " ");
			}
			scope = scope.trim();
		}
		return scope;
	}

	protected abstract ShareResult doAuthenticate(String scope, String redirectUrl);

	protected abstract BooleanResult doVerifyUser(long uid, String screenName);
	protected abstract UserResult doFetchUserInfo();
	protected abstract UserListResult doFetchUsers(long cursor, int count, int type);

	protected abstract void doLogout();

	public final void logout() {
		this.saveCachedUser(null);
		this.doLogout();
	}

	public final ShareResult authenticate(String scope, String redirectUrl) {
		scope = normalizeSpaces(scope);
		return doAuthenticate(scope, redirectUrl);
	}

	public final BooleanResult verifyUser(long uid, String screenName) {
		return this.doVerifyUser(uid, screenName);
	}
	public final UserResult fetchUserInfo() {
		return this.doFetchUserInfo();
	}
	public final UserListResult fetchUsers(long cursor, int count, int type) {
		return this.doFetchUsers(cursor, count, type);
	}

	public UserInfo loadCachedUser() {
		UserInfo user = UserInfo.loadFromPrefs("loadCurrentUserInfo." + this.getUid());
		return user;
	}

	public void saveCachedUser(UserInfo user) {
		UserInfo.saveToPrefs(user, "loadCurrentUserInfo." + this.getUid());
	}

	/**
	 * Matches keys without regard to case and returns the first raw value, not URL-decoded. For
	 * example, "cb?code=abc&state=1" with "CODE" gives "abc". When there is no '?', it recurses on
	 * the part after '#'.
	 */
	protected String extractParam(String url, String param) {
		String value = null;
		if (url != null && param != null) {
			String[] spwh = url.split("\\?", 2);
			if (spwh != null && spwh.length >= 2) {
				url = spwh[1];
			} else {
				spwh = url.split("#", 2);
				if (spwh != null && spwh.length >= 2) {
					return extractParam(spwh[1], param);
				}
			}

			String[] sps = url.split("&");
			for (String s : sps) {
				String[] kv = s.split("=", 2);
				if (kv.length >= 2 && kv[0].equalsIgnoreCase(param)) {
					value = kv[1];
					break;
				}
			}
		}
		return value;
	}

	public static AbstractShare forPlatform(int PlatformId) {
		if (PlatformId == 4) {
			return QQShare.getInstance();
		} else if (PlatformId == 1) {
			return SinaWeibo.getInstance();
		} else {
			return null;
		}
	}

}
