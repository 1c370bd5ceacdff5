/*
 * Shared screen helper for activities. It covers options menu entries and their actions, keyed
 * background API calls, a loading popup, image loading into views, and a lookup that turns an item
 * id into a click link. Image loads run on one background handler thread that is created lazily.
 * Each load is posted with the view's hash code as the message id, so a newer request for the same
 * view drops a still-queued older one. Url tags on the view decide whether a finished download is
 * still wanted. Bitmaps that are shown are tracked weakly so restartLoading can clear the views
 * and recycle them.
 */
package com.selneria.yuikemallanlib.appx;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.taobao.top.android.TopAndroidClient;
import com.taobao.top.android.TopParameters;
import com.taobao.top.android.api.ApiError;
import com.taobao.top.android.api.TopApiListener;
import com.umeng.fb.UMFeedbackService;
import com.selneria.BitmapCache;
import com.selneria.Holder;
import com.selneria.RunnableHandler;
import com.selneria.Systemx;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.DevelopSettings;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.browsing.Region;
import com.selneria.yuikemallanlib.browsing.StringTriple;
import com.selneria.yuikemallanlib.control.LoadingPopupCallback;
import com.selneria.yuikemallanlib.control.YkLoadingPopupW;
import com.selneria.yuikemallanlib.download.CachePolicy;
import com.selneria.yuikemallanlib.download.DownloadFileHelper;
import com.selneria.yuikemallanlib.download.DownloadListener2;
import com.selneria.yuikemallanlib.download.DownloadResult;
import com.selneria.yuikemallanlib.download.DownloadTask;
import com.selneria.yuikemallanlib.download.ImageResizer;
import com.selneria.yuikemallanlib.download.Priority;
import com.selneria.yuikemallanlib.download.TaskManager;
import com.selneria.yuikemallanlib.util.ActivityLauncher;
import com.selneria.yuikemallanlib.util.ScreenUtils;
import com.selneria.yuikemallanlib.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CommonUiHelper {

	private boolean menuEnabled = true;
	public void setMenuEnabled(boolean enable) {
		this.menuEnabled = enable;
	}
	
	/**
	 * Returns false and adds nothing while menus are disabled; the developer entry is added only
	 * in develop mode.
	 */
	public boolean addMenuItems(Menu menu) {
		if (!menuEnabled) return false;
		
		// Ids 8193 to 8196 are the keys handleMenuItem checks, so a change here needs the same
		// change there.
		menu.add(Menu.NONE, 8194, 8194, R.string.menu_preferences);
		menu.add(Menu.NONE, 8193, 8194, R.string.menu_flush_cache);
		menu.add(Menu.NONE, 8195, 8195, R.string.umeng_fb_title);
		if (DevelopSettings.isDevelopMode()) {
			menu.add(Menu.NONE, 8196, 8196, R.string.menu_developer);
		}
		return true;
	}
	
	public boolean handleMenuItem(MenuItem item, Activity owner) {

		int itemId = item.getItemId();
		
		if (itemId == 8193) {
			ScreenUtils.flushCache(owner, true);
		}else if (itemId == 8196) {
			Intent intent = new Intent();
			ComponentName comp = new ComponentName(owner, YuikemallActivity.class.getName());
			intent.setComponent(comp);
			owner.startActivity(intent);
		}else if (8195 == itemId) {
			AppContext.setUmengFeedbackOpened();
			UMFeedbackService.openUmengFeedbackSDK(owner);
		}else if (itemId == 8194) {
			ActivityLauncher.start(owner, YuikemallPreferences.class);
		}else{
			// Any other id is reported as not handled.
			return false;
		}
		
		return true;
	}
	
	public boolean startLoad(ApiRequest request, ResultCallback callback) {

		long date = System.currentTimeMillis();
		
		boolean result = startLoadLocked(request, callback);
		
		date = System.currentTimeMillis() - date;
		
		return result;
	}
	
	/**
	 * All bookkeeping happens under the task map's monitor, so starts and cancelAllTasks cannot
	 * interleave. With skipIfRunning set, a task for the same id that is still pending or running
	 * is left alone and false is returned. Otherwise the old task for that id is cancelled and
	 * replaced, the new task is executed, and true is returned.
	 */
	private boolean startLoadLocked(ApiRequest request, ResultCallback callback) {
		final HashMap<Integer, AsyncCallTask> taskMap = this.taskMap;
		synchronized(taskMap) {
			AsyncCallTask task = taskMap.get(request.taskId);
			boolean needRequest = true;
			if (request.skipIfRunning && task != null) {
				if (task.getStatus() == AsyncTask.Status.PENDING || task.getStatus() == AsyncTask.Status.RUNNING) {
					needRequest = false;
				}
			}
			
			if (needRequest) {
				if (task != null) task.cancel(true);
				// Each lock group maps to one lock object, created on first use, and every task
				// started in that group is handed that same object.
				if (!lockMap.containsKey(request.lockGroup)) {
					lockMap.put(request.lockGroup, new Object());
				}
				AsyncCallTask tsk = new AsyncCallTask(request.taskId, callback, lockMap.get(request.lockGroup));
				taskMap.put(request.taskId, tsk);
				tsk.execute();
				return true;
			}
			
			return false;
		}
	}
	
	public void cancelAllTasks() {
		final HashMap<Integer, AsyncCallTask> taskMap = this.taskMap;
		synchronized(taskMap) {
			// Every tracked task is cancelled with interruption, then both tasks and locks are
			// forgotten, so the next start in any group gets a fresh lock object.
			for (int key : taskMap.keySet()) {
				AsyncCallTask task = taskMap.get(key);
				if (task != null) {
					task.cancel(true);
				}
			}
			taskMap.clear();
			lockMap.clear();
		}
	}
	
	public void hideKeyboard(Activity owner) {
		View focusView = owner.getCurrentFocus();
		if (focusView != null) {
			InputMethodManager imm = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public void resetBrightness(Window window) {
		 WindowManager.LayoutParams lp = window.getAttributes();
		 // -1 is the override-none value, so the window follows the user's brightness setting
		 // again.
		 lp.screenBrightness = -1;
		 window.setAttributes(lp);
	}
	
	private final HashMap<Integer, AsyncCallTask> taskMap = new HashMap<Integer, AsyncCallTask>();
	private final HashMap<Integer, Object> lockMap = new HashMap<Integer, Object>();
	
	/**
	 * Only bitmap drawables are stored here, keyed by resource id.
	 */
	private final HashMap<Integer, Drawable> drawableCache = new HashMap<Integer, Drawable>();
	public void clearDrawableCache() {
		drawableCache.clear();
		System.gc();
	}
	
	public CommonUiHelper(ImageBindCallback imageBindCallback) {
	}
	
	/**
	 * Cancels the API tasks, then a background task walks the tracked view-to-bitmap map. On the
	 * main thread, each live view is cleared and its url key is emptied so a later request loads
	 * again. Each live bitmap that is not yet recycled is also recycled on the main thread. The
	 * map is emptied at the end.
	 */
	public void restartLoading() {
		cancelAllTasks();
		
		TaskManager.instance.addTask(new Runnable() {
			@Override
			public void run() {
				for (final Map.Entry<WeakReference<ImageView>, WeakReference<Bitmap>> item : imageBitmapMap.entrySet()) {
					if (item == null) continue;
					WeakReference<ImageView> imageView = item.getKey();
					if (imageView != null) {
						final ImageView view = imageView.get();
						if (view != null) {
							postToMain(new Runnable() {
								@Override
								public void run() {
									view.setBackgroundResource(0);
									view.setImageResource(0);
									view.setTag(R.string.yk_imageview_urlkey, "");
									view.setImageBitmap(null);
								}
							});
						}
					}
					WeakReference<Bitmap> bitmap = item.getValue();
					if (bitmap == null) continue;
					final Bitmap bb = bitmap.get();
					if (bb == null) continue;
					if (bb.isRecycled()) continue;
					
					postToMain(new Runnable() {
						@Override
						public void run() {
							Systemx.recycle(bb, true, true);
						}
					});
				}
				imageBitmapMap.clear();
				System.gc();
				BitmapCache.report();
			}
		}, 1);
	}
	
	/**
	 * Ids of zero or below give null. The first request for an id loads the drawable from
	 * resources and caches it only if it is a bitmap drawable, so other kinds are loaded again
	 * each time.
	 */
	public Drawable getCachedDrawable(Resources resources, int id) {
		if (id <= 0) return null;
		if (!drawableCache.containsKey(id)) {
			Drawable drawable = resources.getDrawable(id);
			if (drawable instanceof BitmapDrawable) {
				drawableCache.put(id, drawable);
			}
			return drawable;
		}else{
			return drawableCache.get(id);
		}
	}
	
	/**
	 * These rewrite settings are read once, when the class is initialised.
	 */
	private static String taobaoImageRegex = Parameter.taobao_image_regex_str.getValue();
	private static String taobaoImageReplace = Parameter.taobao_image_replace_str.getValue();
	private static String taobaoImageFucktail = Parameter.taobao_image_fucktail.getValue();
	/**
	 * Replaces only the first match of the configured pattern, then appends the configured suffix
	 * unless the url already ends with it. With no pattern or no match, the url is returned
	 * unchanged, and null stays null. For example, pattern _a, replacement _b and suffix .x turn
	 * p_a_a.jpg into p_b_a.jpg.x.
	 */
	public String fixImageUrl(String sourceUrl) {
		String url = sourceUrl;
		if (sourceUrl == null) {
			url = null;
		}else if (!TextUtils.isEmpty(taobaoImageRegex)) {
			Pattern p = Pattern.compile(taobaoImageRegex);
			Matcher m = p.matcher(url);
			if (m.find()) {
				url = m.replaceFirst(taobaoImageReplace);
				if (!StringUtils.isEmpty(taobaoImageFucktail) && !url.endsWith(taobaoImageFucktail)) {
					url += taobaoImageFucktail;
				}
			}
		}
		return url;
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////////		Load Image To Imageview		////////////////////////
	/////////////////////////////////////////////////////////////////////////////////////////
	public static volatile String marketScheme = "market://";
	public static volatile String marketDetailPrefix = marketScheme + "details?id=";
	public static volatile String webDetailPrefix = "https://market.android.com/details?id=";
	private static HandlerThread handlerThread = null;
	private static Handler uiHandler = null;
	private static RunnableHandler postQueue = null;
	/**
	 * post and postDelayed run work on the shared background thread, creating it on first use; the
	 * main-thread variants below go through AppContext.systemConfig instead.
	 */
	public static boolean postDelayed(Runnable runnable, long delayMillis) {
		initHandler();
		return postQueue.postDelayed(runnable, delayMillis);
	}
	public static boolean post(Runnable runnable) {
		initHandler();
		return postQueue.post(runnable);
	}
	/**
	 * Any queued message with the same what is removed before sending, so at most one message with
	 * that code is waiting.
	 */
	public static boolean postMessage(Runnable runnable, int what) {
		AppContext.systemConfig.removeMessages(what);
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = runnable;
		return AppContext.systemConfig.sendMessage(msg);
	}
	public static void postToMain(Runnable runnable) {
		AppContext.systemConfig.post(runnable);
	}
	public static void postToMainDelayed(Runnable runnable, long delayMillis) {
		AppContext.systemConfig.postDelayed(runnable, delayMillis);
	}
	/**
	 * Weak references on both sides let views and bitmaps be collected. Every load request is
	 * handed this map, and restartLoading empties it.
	 */
	final HashMap<WeakReference<ImageView>, WeakReference<Bitmap>> imageBitmapMap = new HashMap<WeakReference<ImageView>, WeakReference<Bitmap>>();
	
	public void displayImage(ImageView target, String url, Resources resources) {
		displayImage(CachePolicy.Businiss, target, url, resources);
	}
	
	/**
	 * With the colour-view develop option on, a fixed catalog icon is used as the default
	 * drawable; otherwise no default is used.
	 */
	public void displayImage(CachePolicy cachePolicy, ImageView target, String url, Resources resources) {
		if (DevelopSettings.isOpenColorView()) {
			displayImage(cachePolicy, target, url, R.drawable.yk_catalog_icon_other, false, resources);
		}else {
			displayImage(cachePolicy, target, url, 0, false, resources);
		}
	}
	
	public void displayImage(CachePolicy cachePolicy, ImageView target, String url, int defaultDrawable, boolean preferImageCache, Resources resources) {
		displayImage(cachePolicy, target, url, null, null, defaultDrawable, preferImageCache, resources);
	}
	
	/**
	 * Two tags track the view: the plain tag holds the url last sent to the loader, and the
	 * url-key tag holds the url actually shown. Nothing is loaded when the url-key tag already
	 * matches the url, ignoring case. Otherwise the view shows the default drawable when nothing
	 * is cached, or when the url is cached and preferImageCache is set. A cached url without that
	 * flag clears the view instead.
	 */
	public void displayImage(CachePolicy cachePolicy, ImageView target, String url, Region region, ImageResizer loadOptions, int defaultDrawable, boolean preferImageCache, Resources resources) {
		if (target == null) return;
		if (StringUtils.isEmpty(url)) {
			// Both url tags are reset, so a load still on its way for an older url is not shown and
			// a later request for that url loads it again.
			target.setTag(url);
			target.setTag(R.string.yk_imageview_urlkey, "");
			target.setImageDrawable(getCachedDrawable(resources, defaultDrawable));
			return;
		}
		initHandler();
		// The view's hash code doubles as the message id, so a still-queued request for this view
		// is dropped before the new one is decided.
		final int id = target.hashCode();
		uiHandler.removeMessages(id);
		Object tag = target.getTag(R.string.yk_imageview_urlkey);
		if (tag == null || !(((String)tag).equalsIgnoreCase(url))) {
			if (!DownloadFileHelper.hasCache(cachePolicy, url, region, loadOptions)) {
				target.setImageDrawable(getCachedDrawable(resources, defaultDrawable));
			}else{
				if (preferImageCache) {
					target.setImageDrawable(getCachedDrawable(resources, defaultDrawable));
				}else{
					target.setImageDrawable(null);
				}
			}
			BitmapLoadRequest request = new BitmapLoadRequest(cachePolicy, target, url, region, loadOptions, imageBitmapMap);
			Message msg = uiHandler.obtainMessage();
			msg.what = id;
			msg.obj = request;
			uiHandler.sendMessage(msg);
		}
	}
	/**
	 * Synchronized so the thread, the post queue and the image handler are created once, all on
	 * the same background looper.
	 */
	private static synchronized void initHandler() {
		if (handlerThread == null) {
			handlerThread = new HandlerThread("common-handler", Process.THREAD_PRIORITY_BACKGROUND);
			handlerThread.start();
			postQueue = new RunnableHandler(false, handlerThread.getLooper());
			uiHandler = new Handler(handlerThread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					final BitmapLoadRequest request = (BitmapLoadRequest) msg.obj;
					msg.obj = null;
					// Set on the handler thread just before loading. onSuccess compares the result
					// against this tag, so a reply for a url the view no longer wants only resets
					// the url key.
					request.target.setTag(request.url);
					DownloadFileHelper.loadAsync(request.source, request.url, request.product, request.loadOptions, new DownloadListener2() {
						@Override
						public void onSuccess(DownloadResult result, DownloadTask tag) {
							if (result != null && result.response != null) {
								if (result.url.equalsIgnoreCase((String) request.target.getTag())) {
									// A response already tagged was displayed before and is not
									// set again. The url key is emptied instead, so a later
									// request for this url loads afresh.
									if (result.response.hasTag(true, "base_downloadCompleated")) {
										request.target.setTag(R.string.yk_imageview_urlkey, "");
									}else{
										Bitmap bitmap = result.response.getBitmap();
										request.target.setImageBitmap(bitmap);
										request.target.setTag(R.string.yk_imageview_urlkey, request.url);
										request.cacheBitmap(bitmap);
										// Tagging the response stops the same result from being
										// applied a second time.
										result.response.addTag("base_downloadCompleated");
									}
								}else{
									request.target.setTag(R.string.yk_imageview_urlkey, "");
								}
							}else{
								request.target.setTag(R.string.yk_imageview_urlkey, "");
							}
						}
					
						@Override
						public void onError(String url, Exception ex) {
							// On failure the url key is emptied, so the next displayImage call for
							// this url retries.
							request.target.setTag(R.string.yk_imageview_urlkey, "");
						}
					}, Priority.LOW, true);
				}
			};
		}
	}
	
	//////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////			Load Screen			//////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////
	protected YkLoadingPopupW loadingPopup = null;

	public void releaseLoadingPopup() {
		if (loadingPopup != null) {
			loadingPopup.dismissLoading();
			loadingPopup = null;
		}
	}
	
	public void showLoading(Activity owner, int resId, final DialogInterface.OnClickListener listener) {
		showLoading(owner, owner.getString(resId), listener);
	}

	/**
	 * If a popup is already showing, only its message and cancel callback are replaced. Otherwise
	 * a new popup is built on the parent activity when there is one, and it is cancellable only
	 * when a listener is given. The listener is called with a null dialog and 0 as the which
	 * value.
	 */
	public void showLoading(Activity owner, String message, final DialogInterface.OnClickListener listener){
		if (loadingPopup != null && loadingPopup.isShowing()) {
			loadingPopup.setMessage(message);
			if (listener != null) {
				loadingPopup.setListener(new LoadingPopupCallback() {
					@Override
					public void onLoadingPopup(YkLoadingPopupW popup) {
						listener.onClick(null, 0);
					}
				});
			}else{
				loadingPopup.setListener((LoadingPopupCallback)null);
			}
		}else{
			Activity activity = owner.getParent();
			if (activity != null){
				loadingPopup = new YkLoadingPopupW(activity, listener == null ? false : true);
			}else{
				loadingPopup = new YkLoadingPopupW(owner, listener == null ? false : true);
			}
			if (listener != null) {
				loadingPopup.setListener(new LoadingPopupCallback() {
					@Override
					public void onLoadingPopup(YkLoadingPopupW popup) {
						listener.onClick(null, 0);
					}
				});
			}else{
				loadingPopup.setListener((LoadingPopupCallback)null);
			}
			// If the window token is gone, showing throws. The error is printed, and the popup
			// object remains in loadingPopup.
			try {
				loadingPopup.showWithMessage(message);
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Creates the id once, stores it and returns the stored value after that. Each of three parts
	 * is a random number from 0 to 99999 padded to five digits, because rounding can reach 100000,
	 * which the modulo turns into 0. For example, 42, 7 and 12345 give t000420000712345.
	 */
	public String getOrCreateSid() {
		final String sidKey = "taobao_sid_autocreate";
		String sid = AppContext.getString2(sidKey, null);
		if (StringUtils.isEmpty(sid)) {
			long n1 = Math.round(Math.random() * 100000) % 100000;
			long n2 = Math.round(Math.random() * 100000) % 100000;
			long n3 = Math.round(Math.random() * 100000) % 100000;
			sid = String.format("t%05d%05d%05d", n1, n2, n3);
			AppContext.putString2(sidKey, sid);
		}
		return sid;
	}
	
	/**
	 * Builds the widget items convert call for one id and reads the response the listener stored.
	 * A missing response, a missing key, an empty item array or a JSON error all give null.
	 * Otherwise, from the first item, the label is click_url, the value is nick and the detail is
	 * price.
	 */
	public StringTriple fetchTaobaokeItem(String nid, boolean isMobile) {
		TopParameters parms = new TopParameters();
		parms.addParam("method", "taobao.taobaoke.widget.items.convert");
		parms.addFields("click_url","price","nick");
		parms.addParam("num_iids", nid);
		parms.addParam("is_mobile", isMobile ? "true" : "false");
		parms.addParam("format", "json");
		parms.addParam("outer_code", "Android");
		
		TopAndroidClient client = AppContext.app.getTopClient();
		final Holder<JSONObject> respObjView = new Holder<JSONObject>();
		client.api(parms, 0l, new TopApiListener() {
			@Override
			public void onException(Exception e) {
			}
			@Override
			public void onError(ApiError error) {
			}
			@Override
			public void onComplete(JSONObject respObj) {
				respObjView.value = respObj;
			}
		}, false);
		
		JSONObject respObj = respObjView.value;
		if (!(respObjView != null && respObj != null)) return null;
		try{
			JSONObject objRoot = respObj.getJSONObject("taobaoke_widget_items_convert_response");
			JSONObject objItems = objRoot.getJSONObject("taobaoke_items");
			JSONObject objItem = objItems.getJSONArray("taobaoke_item").getJSONObject(0);
			StringTriple rri = new StringTriple();
			rri.setLabel(objItem.getString("click_url"));
			rri.setValue(objItem.getString("nick"));
			rri.setDetail(objItem.getString("price"));
			return rri;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
