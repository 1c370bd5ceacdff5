/*
 * Lists the remote configuration keys with their built-in default values. Each value is stored in
 * the app preferences under "Parameter_" plus the constant's name, so renaming a constant loses
 * its stored value. The typed getters parse the stored text and fall back to the caller's default
 * when it is empty or cannot be parsed.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.AppContext;

/**
 * Values of the remote configuration (config_android.xml). Each is the last downloaded value,
 * kept in the app preferences across restarts by ParameterInitializer, or until one arrives a
 * built-in default (the default channels are ones of the bundled catalogue, asset source.tlv).
 */
public enum Parameter {
	flurry_apikey("yuikemall_flurry"),
	flurry_report_rules(""),
	qqshare_appid("yuikemall_qq"),
	selneria_default_channels("c1001/c1002"),
	selneria_market_dafen("false"),
	selneria_rootdata_ipaddr(""),
	serv_apk_size("-1"),
	serv_apk_uplog(""),
	serv_apk_url(""),
	serv_apk_vercode("-1"),
	serv_apk_vername(""),
	sina_weibo_appkey_android("yuikemall_weibo"),
	sina_weibo_appsecret_android("yuikemall_weibo_secret"),
	sina_weibo_appredirect_android(""),
	sina_weibo_friends_hi("Hi"),
	sina_weibo_friends_invite("一起来逛商城吧"),
	sina_weibo_hidetail(""),
	sina_weibo_selneria_idx("0"),
	sina_weibo_share_default("分享一件好东西"),
	taobao_image_fucktail(""),
	taobao_image_regex_str(""),
	taobao_image_replace_str(""),
	taobao_review_regex3(""),
	taobao_top_appkey("yuikemall_top"),
	taobao_top_appsecret("yuikemall_top_secret"),
	taobao_top_callback(""),
	wechat_appid("yuikemall_wechat"),
	wechat_xxok("false");

	private static final String KEY_PREFIX = "Parameter_";

	private final String defaultValue;

	Parameter(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getValue() {
		// Before AppContext.app is set, the built-in default is returned without touching the
		// preferences.
		return AppContext.app == null ? defaultValue : AppContext.getString2(KEY_PREFIX + name(), defaultValue);
	}

	/**
	 * This is package-private, so only classes of this package can write values.
	 */
	void setValue(String newValue) {
		AppContext.putString2(KEY_PREFIX + name(), newValue);
	}

	public String getValueOr(String defValue) {
		// An empty stored value counts as absent here, unlike in getValue.
		String v = getValue();
		return (v == null || v.length() == 0) ? defValue : v;
	}

	public int getInt(int defValue) {
		try {
			// The text is trimmed before parsing. For example, " 42 " gives 42, and the default
			// "-1" of serv_apk_vercode gives -1. Text that does not parse gives defValue.
			return Integer.parseInt(getValue().trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public long getLong(long defValue) {
		try {
			return Long.parseLong(getValue().trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public boolean getBoolean(boolean defValue) {
		String v = getValue();
		// An empty value gives defValue. Any other text is judged by BaseModel.isTruthy.
		return (v == null || v.length() == 0) ? defValue : BaseModel.isTruthy(v);
	}
}
