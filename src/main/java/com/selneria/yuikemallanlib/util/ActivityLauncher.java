package com.selneria.yuikemallanlib.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.io.Serializable;
import java.util.List;

public class ActivityLauncher {
	
	/**
	 * Starts cls with the extras given as key, value, key, value ...; each value is put under its
	 * own type (int, long, boolean, String or Serializable), so the receiver reads it back with
	 * getIntExtra, getLongExtra, getBooleanExtra, getStringExtra or getSerializableExtra.
	 */
	public static void launch(Context context, Class<?> cls, Object... keyValues) {
		Intent intent = new Intent(context, cls);
		// The i + 1 bound skips a trailing key that has no value.
		for(int i = 0; i + 1 < keyValues.length; i += 2) {
			// Keys must be Strings, or the cast throws ClassCastException.
			String key = (String) keyValues[i];
			Object value = keyValues[i + 1];
			// Boxed numbers and booleans are also Serializable, so these checks must stay ahead of
			// the Serializable branch.
			if(value instanceof Integer) {
				intent.putExtra(key, ((Integer) value).intValue());
			} else if(value instanceof Long) {
				intent.putExtra(key, ((Long) value).longValue());
			} else if(value instanceof Boolean) {
				intent.putExtra(key, ((Boolean) value).booleanValue());
			} else if(value instanceof Serializable) {
				intent.putExtra(key, (Serializable) value);
			} else {
				// Reached by null, which is put as a null String extra; any other type fails the
				// cast.
				intent.putExtra(key, (String) value);
			}
		}
		// Starting an activity from a non-Activity context without NEW_TASK throws.
		if(!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	public static void start(Context context, Class<?> cls, Object... keyValues) {
		launch(context, cls, keyValues);
	}
	
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? null : info.versionName;
	}
	
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		// 0 when the package info cannot be read.
		return info == null ? 0 : info.versionCode;
	}
	
	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
	
	/**
	 * True in the process named after the package (or when the process is not listed).
	 */
	public static boolean isMainProcess(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if(processes != null) {
			for(ActivityManager.RunningAppProcessInfo process : processes) {
				if(process.pid == pid) {
					// A process of this package with a suffixed name returns false.
					return context.getPackageName().equals(process.processName);
				}
			}
		}
		// Also reached when the list is null or has no entry for this pid.
		return true;
	}
	
	public static boolean isDebugBuild(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
	
	/**
	 * Internal storage is used when the app may not write the external storage.
	 */
	public static boolean isInternalStoragePreferred(Context context) {
		return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
	}
	
	/**
	 * Pool threads are not daemons, so queued work finishes before the process ends.
	 */
	public static boolean useDaemonThreads() {
		return false;
	}
	
	/**
	 * Called before the crash report is written. Nothing is held that must be released first.
	 */
	public static void prepareForCrash(Context context) {
	}
	
	/**
	 * Debug builds hand a crash to the system's handler so it shows; release builds close quietly.
	 */
	public static boolean useDefaultCrashHandler(Context context) {
		return isDebugBuild(context);
	}
	
}
