/*
 * Stores developer-only boolean switches in a private preferences file and caches each value in
 * memory after its first read or write. The develop-mode key is a master switch: any other flag
 * reads as false unless develop mode is on when that flag is first read. Develop mode itself
 * defaults to on when Systemx.queryDebuggable(false) is true, and off otherwise.
 */
package com.selneria.yuikemallanlib;

import android.app.Application;
import android.content.SharedPreferences;

import com.selneria.Systemx;

import java.util.HashMap;

/**
 * 开发者设置
 * 本类用于cache和相关参数控制，实现逻辑并不在本类。
 */
public class DevelopSettings {
	/**
	 * Entries live for the whole process and only setFlag updates them, so a change made to the
	 * preferences file any other way is not seen until restart.
	 */
	private static final HashMap<String, Boolean> cache = new HashMap<String, Boolean>();

	public static boolean isDevelopMode() {
		return getFlag("IS_DEVELOP_KEYx20130307175223");
	}

	public static void setDevelopMode(boolean open) {
		setFlag(open, "IS_DEVELOP_KEYx20130307175223");
	}

	/**
	 * 线程池采用单线程执行
	 */
	public static boolean isThreadPoolSingleSchedule() {
		return getFlag("develop_threadpool_single_schdule");
	}

	public static void setThreadPoolSingleSchedule(boolean open) {
		setFlag(open, "develop_threadpool_single_schdule");
	}

	/**
	 * 禁止本地保存URL图片
	 */
	public static void setForbidLocalImageSave(boolean forbid) {
		setFlag(forbid, "develop_forbid_local_imagesave");
	}

	public static boolean isForbidLocalImageSave() {
		return getFlag("develop_forbid_local_imagesave");
	}

	/**
	 * 启用内部更新服务器
	 * 仅 IS_DEVELOP_MODE 此处才有效。
	 */
	public static boolean isUseInnerUpsite() {
		return getFlag("develop_use_inner_upsite");
	}

	public static void setUseInnerUpsite(boolean open) {
		setFlag(open, "develop_use_inner_upsite");
	}



	/**
	 * Example: on a non-debuggable build with nothing stored, develop mode reads false, so
	 * develop_use_inner_upsite is cached as false even if it was stored true. Turning develop mode
	 * on later updates only its own cache entry, so flags cached before keep their old values.
	 */
	private static boolean getFlag(String key) {
		if (cache.containsKey(key)) {
			return cache.get(key);
		}

		SharedPreferences sp = AppContext.app.getSharedPreferences("DevelopModeSetting", Application.MODE_PRIVATE);
		boolean backet;
		if (Systemx.queryDebuggable(false)) {
			backet = sp.getBoolean("IS_DEVELOP_KEYx20130307175223", true);
		} else {
			backet = sp.getBoolean("IS_DEVELOP_KEYx20130307175223", false);
		}

		if (key.equals("IS_DEVELOP_KEYx20130307175223")) {
			cache.put(key, backet);
			return backet;
		} else {
			if (backet) backet = sp.getBoolean(key, false);
			cache.put(key, backet);
			return backet;
		}
	}

	/**
	 * Writes synchronously and caches open, so the next getFlag for this key returns open directly
	 * and the develop-mode gate is skipped.
	 */
	public static void setFlag(boolean open, String key) {
		SharedPreferences sp = AppContext.app.getSharedPreferences("DevelopModeSetting", Application.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, open);
		editor.commit();
		cache.put(key, open);
	}

    public static void setOpenColorView(boolean open) {
        setFlag(open, "develop_open_color_view");
    }

    public static boolean isOpenColorView() {
        return getFlag("develop_open_color_view");
    }
}
