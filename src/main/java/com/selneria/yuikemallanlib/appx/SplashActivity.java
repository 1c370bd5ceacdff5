/*
 * Plays a timed slideshow of seven splash images, fading each new image in over the previous one,
 * driven by delayed messages that the WeakHandler passes to onMessage. After the images run out,
 * or as soon as the user taps, it waits until SourceManager has a source, showing a progress bar
 * meanwhile, then starts YuikemallActivity once and closes. On start it also asks the launcher for
 * a home-screen shortcut, unless the launcher already lists one or a shortcut request was sent
 * before.
 */
package com.selneria.yuikemallanlib.appx;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.selneria.BitmapCache;
import com.selneria.HandlerCallback;
import com.selneria.Systemx;
import com.selneria.WeakHandler;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;
import com.selneria.yuikemallanlib.browsing.ChannelProvider;
import com.selneria.yuikemallanlib.browsing.SourceManager;
import com.selneria.yuikemallanlib.download.DownloadManager;

/**
 * Splash activity
 * 
 */
public class SplashActivity extends BaseActivity implements HandlerCallback {
	private static final Logger logger = LoggerFactory.getLogger("SplashActivity");
	private AlphaAnimation fadeAnimation;
	private ImageView splashImage;
	private ImageView backgroundImage;
	/**
	 * currentBitmap is the image fading in, and oldBitmap is the one shown behind it; each bitmap
	 * is recycled two steps after it was loaded.
	 */
	private Bitmap oldBitmap = null;
	private Bitmap currentBitmap = null;
	private final int[] imageIds = {
			R.drawable.yk_splash_640x960_1,
			R.drawable.yk_splash_640x960_2,
			R.drawable.yk_splash_640x960_3,
			R.drawable.yk_splash_640x960_4,
			R.drawable.yk_splash_640x960_5,
			R.drawable.yk_splash_640x960_6,
			R.drawable.yk_splash_640x960_7,
	};
	private int imageIndex = 0;
	private final Handler handler = new WeakHandler(this);
	private final int minDelay = 1;
	/**
	 * Milliseconds between steps: the configured integer plus minDelay, so a resource value of
	 * 1500 gives 1501 ms.
	 */
	private int splashDelay = 0;
	
	private void checkShortcut() {
		// Both checks must pass, so a shortcut request is sent at most once, even if the launcher
		// query finds nothing.
		if (!hasShortcut() && shouldAddShortcut()) {
			addShortcut();
		}
	}
	
	private void addShortcut() {
		final Intent shortcut = new Intent("android.intent.action.MAIN");  
	    
	    shortcut.addCategory("android.intent.category.LAUNCHER");  
	    shortcut.setClassName(this, this.getClass().getName());  
             
	    final Intent intent =new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
	    intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));  
	    intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);  
	    intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher));
	    intent.putExtra("duplicate", false);  
	    sendBroadcast(intent);  
	    
	    // Clearing the flag after the broadcast makes shouldAddShortcut return false on every
	    // later start.
	    AppContext.putBoolean2("should_add_shortcut_keyx", false);
	}
	
	private static int getSdkVersion() {
		int apiLevel;
		try {
			apiLevel = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			// Fallback for platforms where reading SDK_INT throws; it parses the older string
			// form.
			apiLevel = Integer.parseInt(Build.VERSION.SDK.trim());
		}
		return apiLevel;
	}
	
	private boolean hasShortcut() {
		final String url;
		// Launchers before API level 8 use a different provider authority; a row whose title
		// matches the trimmed app name counts as an existing shortcut.
		if (getSdkVersion() < 8) {
		    url = "content://com.android.launcher.settings/favorites?notify=true";
		} else {
			url = "content://com.android.launcher2.settings/favorites?notify=true";  
		}
		final ContentResolver resolver = getContentResolver();
        final Cursor cursor = resolver.query(Uri.parse(url), new String[] { "title" }, "title=?", new String[] { getString(R.string.app_name).trim() }, null);  
        if (cursor != null && cursor.moveToFirst()) {  
            cursor.close();
            return true;
        }
        // A null cursor, for example when the provider does not exist, is treated as no shortcut.
        if (cursor != null) {
            cursor.close();
        }
        return false;
	}
	
	private boolean shouldAddShortcut() {
		return AppContext.getBoolean2("should_add_shortcut_keyx", true);
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onMessage(WeakHandler handler, Message msg) {
		// A tap made while data was loading takes effect at the next tick, once the source is
		// available.
		if (clicked && isDataReady()) {
			startMain();
			return;
		}
		if (imageIndex < imageIds.length) {
			// Switch the image.
			splashImage.clearAnimation();
			// The image that was fading in moves to the background, so the next fade-in shows over
			// it rather than over an empty view.
			if (currentBitmap != null) {
				backgroundImage.setImageBitmap(currentBitmap);
			}
			if (oldBitmap != null && !oldBitmap.isRecycled()) {
				Systemx.recycle(oldBitmap, true, true);
				oldBitmap = null;
			}
			oldBitmap = currentBitmap;
			currentBitmap = loadBitmap(imageIds[imageIndex++]);
			splashImage.setImageBitmap(currentBitmap);
			splashImage.startAnimation(fadeAnimation);
			// Because imageIndex was just incremented, this matches the sixth image, which stays
			// 1.5 times as long: 1501 * 3 / 2 = 2251 ms.
			if (imageIndex == imageIds.length - 1) {
				this.handler.sendEmptyMessageDelayed(1, splashDelay * 3 / 2);
			} else {
				this.handler.sendEmptyMessageDelayed(1, splashDelay);
			}
		} else {
			// With all seven images shown, it polls every splashDelay until a source exists.
			if (!isDataReady()) {
				progressBar.setVisibility(View.VISIBLE);
				this.handler.sendEmptyMessageDelayed(1, splashDelay);
			} else {
				// Switch to the main Activity.
				startMain();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Release memory of the images used by splash animation.
		if (oldBitmap != null && !oldBitmap.isRecycled()) {
			Systemx.recycle(oldBitmap, true, true);
			oldBitmap = null;
		}
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			Systemx.recycle(currentBitmap, true, true);
			currentBitmap = null;
		}
	}
	
	
	private Bitmap loadBitmap(int resourceId) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// On OutOfMemoryError it retries with sample sizes 2, 3 and 4, each decoding a smaller
		// image, and stops at the first decode that succeeds.
		for (int i = 1; i < 5; i++) {
			try {
				opts.inSampleSize = i;
				bitmap = BitmapFactory.decodeResource(getResources(), resourceId, opts);
				break;
			} catch (OutOfMemoryError error) {
				// retry with a larger sample size
			}
		}
		return BitmapCache.trackWithSize(bitmap, false);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// splashDelay must be set before the first message is scheduled below.
		splashDelay = AppContext.app.getResources().getInteger(R.integer.intx_splash_shilishang_miao) + minDelay;
		
		super.setupWindow(savedInstanceState, false);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.yku_actx_splash);
	
		backgroundImage = (ImageView) this.findViewById(R.id.backgroundImg);
		splashImage = (ImageView) this.findViewById(R.id.splash);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
		
		splashImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clicked = true;
				// A tap before the data is ready only shows the progress bar and sets clicked;
				// onMessage then starts the main screen on a later tick.
				if (!isDataReady()) {
					progressBar.setVisibility(View.VISIBLE);
				} else {
					startMain();
				}
			}
		});
		
		fadeAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.halfsec_complete_alpha_0to1);
		// The first image appears only after one full delay, because the first message loads it.
		handler.sendEmptyMessageDelayed(1, splashDelay);
		
		checkShortcut();
		DownloadManager.flushAll();
	}
	
	ProgressBar progressBar;
	boolean clicked = false;
	/**
	 * Set by startMain so that a tap and a handler tick arriving together start the main screen
	 * only once.
	 */
	private boolean launching = false;
	
	
	/**
	 * Data counts as ready as soon as SourceManager returns any source, whether or not its
	 * channels are loaded.
	 */
	final boolean isDataReady() {
		final ChannelProvider source = SourceManager.INSTANCE.getSource();
		if (source != null) {
			return true;
		}
		
		return false;
	}
	
	final void startMain() {
		if (!launching) {
			launching = true;
		} else {
			return;
		}
		progressBar.setVisibility(View.INVISIBLE);
		final Intent intent = new Intent();
		final String cz = YuikemallActivity.class.getName();
		intent.setComponent(new ComponentName(this, cz));
		startActivity(intent);
		finish();
		// The transition override is applied right after finish() so that the switch uses these
		// sub-activity animations.
		overridePendingTransition(R.anim.sub_activity_in, R.anim.sub_activity_out);
	}
	
	@Override
	protected boolean handleBack() {
		return true;
	}
	
}
