/*
 * Keeps per-key last-update times in the "CacheUpdateRules" SharedPreferences, opened lazily under
 * one lock, so callers can skip refreshing data too often.
 */
package com.selneria.yuikemallanlib.download;

import android.content.SharedPreferences;

import com.selneria.yuikemallanlib.AppContext;

/** 手工操作的缓存更新记录. 只需要调用shouldUpdate, 再调用markUpdated. 内部会自由控制更新的频率降低. */
public class CacheUpdateRecords {
	private static final Object lock = new Object();
	private static SharedPreferences prefs = null;

	public synchronized static boolean shouldUpdate(String key) {
		synchronized (lock) {
			if (prefs == null) {
				prefs = AppContext.app.getSharedPreferences("CacheUpdateRules", 0);
			}

			if (prefs.contains(key)) {
				final Long lastUpdate = prefs.getLong(key, 0L);
				// Skips only when the record is under one hour old and was written during this
				// run. For example, a record from 30 minutes ago this run gives false; one from 2
				// hours ago or from a previous launch gives true.
				if (System.currentTimeMillis() - lastUpdate < 60L * 60L * 1000L && lastUpdate >= AppContext.startTime) {
					return false;
				}
			}

			return true;
		}
	}

	public synchronized static void markUpdated(String key) {
		synchronized (lock) {
			if (prefs == null) {
				prefs = AppContext.app.getSharedPreferences("CacheUpdateRules", 0);
			}

			prefs.edit().putLong(key, System.currentTimeMillis()).commit();
		}
	}

	public synchronized static void clearUpdated(String key) {
		synchronized (lock) {
			if (prefs == null) {
				prefs = AppContext.app.getSharedPreferences("CacheUpdateRules", 0);
			}

			prefs.edit().remove(key).commit();
		}
	}
}
