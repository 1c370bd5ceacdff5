/*
 * Base for the app's screens: each activity owns one CommonUiHelper and forwards loading, image
 * binding, cached drawables, menus, loading dialogs and keyboard hiding to it. Lifecycle hooks run
 * a Flurry session from onStart to onStop, reset window brightness on resume, clear the drawable
 * cache on stop, call helper.restartLoading on destroy and keep the activity registered with
 * CrashHandler while it is attached to a window. Subclasses must call super.onCreate, or
 * setupWindow, before setContentView.
 */
package com.selneria.yuikemallanlib.appx;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.selneria.GcMonitor;
import com.selneria.yuikemallanlib.CrashHandler;
import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.browsing.Region;
import com.selneria.yuikemallanlib.browsing.StringTriple;
import com.selneria.yuikemallanlib.download.CachePolicy;
import com.selneria.yuikemallanlib.download.ImageResizer;

public abstract class BaseActivity extends GcMonitor._Activity implements ImageBindCallback {
	protected final CommonUiHelper helper = new CommonUiHelper(this);
	
	/**
	 * The public methods in this group only forward to the helper, so their results and side
	 * effects are the helper's.
	 */
	public boolean handleEvent(ApiRequest action, final ResultCallback rc) {
		return helper.startLoad(action, rc);
	}
	
	public void initHelper() {
		helper.cancelAllTasks();
	}
	
	public String getPageName() {
		return helper.getOrCreateSid();
	}
	
	public StringTriple getResource(String source, boolean block) {
		return helper.fetchTaobaokeItem(source, block);
	}
	
	public String getStringResource(String source) {
		return helper.fixImageUrl(source);
	}

	/**
	 * Filled from the default display in setupWindow; until then it holds no screen size, and
	 * inflater and resources below stay null.
	 */
	protected DisplayMetrics metrics = new DisplayMetrics();
	public LayoutInflater inflater = null;
	protected Resources resources = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setupWindow(savedInstanceState, true);
	}
	
	/**
	 * Does the work of onCreate, including super.onCreate; a subclass can call it directly with
	 * supportedHome false so the helper's menu is not enabled.
	 */
	protected void setupWindow(Bundle savedInstanceState, boolean supportedHome) {
		super.onCreate(savedInstanceState);
		helper.setMenuEnabled(supportedHome);
		
		// Window features must be requested before any content view is set, so this has to run
		// before the subclass calls setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		display.getMetrics(metrics);
		
		inflater = LayoutInflater.from(this);
		resources = getResources();
	}
	
	public Drawable getDrawableById(int drawable) {
		return helper.getCachedDrawable(getResources(), drawable);
	}
	
	/**
	 * Shared click listener that only closes the screen; subclasses attach it to their back
	 * buttons.
	 */
	protected View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
	
	@Override
	public void onImageSet(ImageView iv, String url) {
		helper.displayImage(iv, url, getResources());
	}
	
	public void loadImageWithSize(CachePolicy cachePolicy, ImageView iv, String url, int height, boolean lazy) {
		helper.displayImage(cachePolicy, iv, url, height, lazy, getResources());
	}
	
	public void loadImageWithOptions(CachePolicy cachePolicy, ImageView iv, String imgUrl, Region heightRegion, ImageResizer options, int aniType, boolean lazy) {
		helper.displayImage(cachePolicy, iv, imgUrl, heightRegion, options, aniType, lazy, getResources());
	}
	
	protected void onResume() {
		super.onResume();
		helper.resetBrightness(getWindow());
	}

	protected void onPause() {
		super.onPause();
	}
	
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop, so each visible period is one session.
		FlurryAgent.onStartSession(this, Parameter.flurry_apikey.getValue());
	}
	protected void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
		// The drawable cache is dropped once the screen is no longer visible, after the session
		// has ended.
		helper.clearDrawableCache();
	}
	protected void onDestroy() {
		super.onDestroy();
		helper.restartLoading();
	}
	
	public void onDetachedFromWindow() {
		CrashHandler.removeActivity(this);
		super.onDetachedFromWindow();
	}
	
	public void onAttachedToWindow() {
	    super.onAttachedToWindow();
		CrashHandler.addActivity(this);
	}

	@Override 
	public boolean onCreateOptionsMenu(Menu menu) { 
		boolean ret = super.onCreateOptionsMenu(menu); 
		
		boolean ret2 = helper.addMenuItems(menu);
		
		// The menu is shown if either the framework or the helper added items.
		return ret || ret2;
	} 
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = super.onOptionsItemSelected(item);
		
		// The helper sees a menu item only when the framework did not handle it.
		if(!ret) {
			return helper.handleMenuItem(item, this);
		}
        
        return ret;
	}
	
	@Override
	public void finish() {
		// Hides the soft keyboard before the activity starts finishing.
		helper.hideKeyboard(this);
		super.finish();
	}
	
	public void onFinishHelper() {
		helper.releaseLoadingPopup();
	}
	
	public void setActionListener(int dialogId, DialogInterface.OnClickListener listener) {
		helper.showLoading(this, dialogId, listener);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			boolean ret = false;
			// A top-level activity handles back itself through handleBack; one nested in a parent
			// asks shouldDeferBack, and with the default false the key goes on to super.
			if(getParent() == null) {
			    ret = handleBack();
			}else {
		        ret = shouldDeferBack();
			}
			if(ret) {
		        return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Subclasses return true to swallow back when the activity is hosted inside a parent.
	 */
	protected boolean shouldDeferBack() {
	    return false;
	}
	
	/**
	 * Default for a top-level activity: close it and report the key as consumed.
	 */
	protected boolean handleBack() {
	    finish();
	    return true;
	}
}
