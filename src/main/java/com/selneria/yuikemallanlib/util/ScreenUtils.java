/*
 * Checks a served version code against the installed one and, on request, downloads and opens the
 * new APK. checkUpdate and checkVersion share one lazily created instance whose activity and force
 * flag are overwritten on each call. The check runs on a worker thread, reports through app
 * message 12, and hands UI work back to onMessage as numbered handler messages. Confirming the
 * update dialog runs downloadApk on another thread, which saves the file under the cache path and
 * launches the installer through installApk.
 */
package com.selneria.yuikemallanlib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.widget.Toast;

import com.selneria.HandlerCallback;
import com.selneria.Systemx;
import com.selneria.WeakHandler;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.DevelopSettings;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.ServerUrls;
import com.selneria.yuikemallanlib.YuikemallApplication;
import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.control.YkLoadingPopupW;
import com.selneria.yuikemallanlib.download.DownloadManager;
import com.umeng.fb.UMFeedbackService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicLong;

public class ScreenUtils implements HandlerCallback {
	
	private static ScreenUtils instance = null;
	/**
	 * Counts downloads to give each APK file a distinct name; in develop mode it also sets the
	 * served version code.
	 */
	private static final AtomicLong downloadCounter = new AtomicLong(0);
	
	public static synchronized void checkUpdate(Activity activity, boolean forceCnt) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("Upgrader", Context.MODE_PRIVATE);
		int days = sharedPreferences.getInt("last_check_day_key", 0);
		Calendar calendar = Calendar.getInstance();
		int theday = calendar.get(Calendar.DAY_OF_YEAR);
		int year = calendar.get(Calendar.YEAR);
		// Day number is year*365 + day of year. With a stored value N the check is skipped until
		// the day number reaches N+8, unless forced; a stored 0 on first use never skips.
		int now = year * 365 + theday;
		if(now <= days + 7 && !forceCnt) {
			return;
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The day is saved before the check runs, so a check that finds nothing or fails still
		// counts for the week.
		editor.putInt("last_check_day_key", now);
		editor.commit();
		start2(activity, forceCnt, false);
	}
	
	/**
	 * Checks now, without the weekly limit and without a dialog; the answer comes only as app
	 * message 12 (arg1 1: a newer version is served).
	 */
	public static synchronized void checkVersion(Activity activity) {
		start2(activity, false, true);
	}
	
	/** 清除图片缓存 */
	public static void flushCache(Activity activity, boolean showToast) {
		DownloadManager.flushAll();
		if(showToast) {
			Toast.makeText(activity, R.string.settings_cache_cleared, Toast.LENGTH_SHORT).show();
		}
	}
	
	/** 用户反馈 (Umeng); markOpened lets the main screen turn on the reply notification. */
	public static void openFeedback(Activity activity, boolean markOpened) {
		if(markOpened) {
			AppContext.setUmengFeedbackOpened();
		}
		UMFeedbackService.openUmengFeedbackSDK(activity);
	}
	
	private static void start2(Activity activity, boolean forceCnt, boolean quiet) {
		if(instance == null) {
			instance = new ScreenUtils(activity);
		}
		// Each call points the shared instance at the latest activity, so dialogs attach to the
		// current caller; creation is guarded by the synchronized public entry points.
		instance.activity = activity;
		instance.forceCheck = forceCnt;
		instance.checkInBackground(quiet);
	}
	
	boolean forceCheck = false;
	Activity activity;
	final Handler handler = new WeakHandler(this);
	
	private ScreenUtils(Activity activity) {
		this.activity = activity;
	}
	
	private void checkInBackground(final boolean quiet) {
		new Thread() {
			@Override
			public void run() {
				// Message 1 (update dialog) is sent only when not quiet; message 3 (already
				// latest) only for a forced check that found nothing, so a routine weekly check
				// stays silent.
				boolean found = needsUpdate(activity);
				YuikemallApplication.getInstance().postMessage(12, found ? 1 : 0);
				if(found && !quiet) {
					handler.sendEmptyMessage(1);
				} else if(!found && forceCheck) {
					handler.sendEmptyMessage(3);
				}
			}
		}.start();
	}
	
	/**
	 * Served update details, written by needsUpdate on the worker thread and read by onMessage and
	 * downloadApk.
	 */
	private long serverVersionCode;
	private String serverVersionName;
	private long apkSize;
	private String apkUrl;
	private String updateLog;
	
	private final boolean needsUpdate(Context context) {
		if(DevelopSettings.isDevelopMode()) {
			// Develop mode always reports an update, with a version one above the download count,
			// so each completed download still leaves a newer build offered; apkSize -1 shows as
			// -1 in the dialog.
			serverVersionCode = downloadCounter.get() + 1;
			apkSize = -1;
			apkUrl = ServerUrls.debugApkUrl;
			updateLog = apkUrl;
			serverVersionName = "Develop-" + forceCheck;
		} else {
			// A missing served version code or size reads as -1.
			serverVersionCode = Parameter.serv_apk_vercode.getInt(-1);
			serverVersionName = Parameter.serv_apk_vername.getValue();
			apkSize = Parameter.serv_apk_size.getInt(-1);
			apkUrl = Parameter.serv_apk_url.getValue();
			updateLog = Parameter.serv_apk_uplog.getValue();
			return serverVersionCode > ActivityLauncher.getVersionCode(context);
		}
		return true;
	}
	
	private YkLoadingPopupW loadingPopup = null;
	
	@Override
	public void onMessage(WeakHandler handler, Message msg) {
		// Message codes: 1 new version, 3 already latest, 4 download failed, 5 install file
		// missing, 10 show and 11 hide the download popup.
		if(msg.what == 3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher_selneria);
			builder.setTitle(R.string.selneria_version_update);
			builder.setMessage(R.string.selneria_version_already_latest);
			builder.setNegativeButton(R.string.selneria_confirm, null);
			builder.setCancelable(false);
			builder.show();
		}
		if(msg.what == 1) {
			String size = BitmapUtil.formatSize(apkSize, true);
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setIcon(R.drawable.ic_launcher_selneria);
			builder.setTitle(R.string.selneria_version_update);
			// The format string gets name, code and size in that order; develop mode appends the
			// APK URL.
			builder.setMessage(activity.getString(R.string.selneria_new_version, serverVersionName, serverVersionCode, size) + (DevelopSettings.isDevelopMode() ? updateLog : ""));
			builder.setPositiveButton(R.string.selneria_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startDownload();
				}
			});
			builder.setNegativeButton(R.string.selneria_cancel, null);
			builder.setCancelable(false);
			builder.show();
		}
		if(msg.what == 4) {
			Toast.makeText(activity, R.string.selneria_download_failed, Toast.LENGTH_LONG).show();
		}
		if(msg.what == 5) {
			Toast.makeText(activity, R.string.selneria_update_failed, Toast.LENGTH_SHORT).show();
		}
		if(msg.what == 10) {
			// The null check keeps a repeated 10 from stacking popups; 11 clears the field so the
			// next download can show one.
			if(loadingPopup == null) {
				loadingPopup = new YkLoadingPopupW(activity, false);
				loadingPopup.showWithMessage(R.string.selneria_now_download_apk);
			}
		}
		if(msg.what == 11) {
			if(loadingPopup != null) {
				loadingPopup.dismissLoading();
				loadingPopup = null;
			}
		}
	}
	
	final void startDownload() {
		new Thread() {
			@Override
			public void run() {
				downloadApk();
			}
		}.start();
	}
	
	final void downloadApk() {
		// The popup is requested first, and the finally block sends 11 to hide it on success or
		// failure.
		handler.sendEmptyMessage(10);
		PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
	    // A screen-bright wake lock is held for the download and the installer handoff.
	    final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "selneria");
	    wakeLock.acquire();
	    try {
	    	long serial = downloadCounter.incrementAndGet();
			boolean debug = Systemx.queryDebuggable(false);
			// The first download is yuikemall-release.apk, or -debug on a debuggable build; later
			// ones add _2, _3 and so on.
			String path = StorageUtil.getCachePath() + "/yuikemall/" + "/yuikemall" + (debug ? "-debug" : "-release") + (serial == 1 ? "" : "_" + serial) + ".apk";
			new File(path).getParentFile().mkdirs();
			downloadFile(apkUrl, path, path.hashCode());
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a bad URL or network error, becomes message 4.
			handler.sendEmptyMessage(4);
		} finally {
			handler.sendEmptyMessage(11);
			// After the download the lock is taken again with a 10-second timeout, and a release
			// is posted for the same delay.
			wakeLock.acquire(10000);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					wakeLock.release();
				}
			}, 10000);
		}
	}
	
	private void downloadFile(String url, String path, int hash) throws IOException {
		URL urlx = new URL(url);
		URLConnection conn = urlx.openConnection(); // 创建URLConnection对象
		// Only the connect step is limited to 5 seconds; no read timeout is set.
		conn.setConnectTimeout(5000);
		// 连接指定的资源
		conn.connect ();
		// 获取网络输入流
		InputStream is = conn.getInputStream();
		// 建立一个输出流
		FileOutputStream fos = new FileOutputStream(path);
		// 读取输入流，输入流完成后返回-1
		byte [] buff = new byte[1024]; // 1k的数据缓冲
		int length = 0;
		// Copying stops when read returns 0 or -1; the installer starts only after both streams
		// are closed.
		while((length = is.read(buff)) > 0) { // 读到末尾则返回-1
			// 写入文件
			fos.write(buff, 0, length);
		}
		is.close();
		fos.close();
		installApk(path);
	}
	
	public void installApk(String filename_path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start as its own task from the given context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File file=new File(filename_path);
		// A missing file sends message 5 instead of starting the installer.
		if(!file.exists()) {
			handler.sendEmptyMessage(5);
		} else {
			intent.setDataAndType(android.net.Uri.fromFile(file), getMimeType(file));
			activity.startActivity(intent);
		}
	}
	
	private static String getMimeType(File f) {
		String type="";
		String fName=f.getName();
		/* 取得扩展名 */
		String end=fName.substring(fName.lastIndexOf(".") + 1,fName.length()).toLowerCase();
		/* 依扩展名的类型决定MimeType */
		if(end.equals("m4a")||end.equals("mp3")||end.equals("mid")||
			end.equals("xmf")||end.equals("ogg")||end.equals("wav")){
			type="audio";
		}else if(end.equals("3gp")||end.equals("mp4")){
			type="video";
		}else if(end.equals("jpg")||end.equals("gif")||end.equals("png")||
			end.equals("jpeg")||end.equals("bmp")){
			type="image";
		} else if(end.equals("apk")){
			type="application/vnd.android.package-archive";  
		} else {
			type="*";
		}
		if(end.equals("apk")) {
		}
		else{
			type += "/*";
		}
		return type;
	}
}
