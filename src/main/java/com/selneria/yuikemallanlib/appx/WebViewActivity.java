/*
 * Shows a URL in a WebView under a title bar with a back button; the start helper passes the
 * title, the URL and a boolean flag as extras. For a true flag, onCreate adds request parameters
 * and a page-name "sid" to the URL before loading it. pageClient swaps a loading view for the page
 * while it loads and hides a progress mask two seconds after loading finishes, through the
 * WeakHandler that calls onMessage. Shared downloads in DownloadTask2 are paused while this
 * activity is resumed.
 */
package com.selneria.yuikemallanlib.appx;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneria.HandlerCallback;
import com.selneria.WeakHandler;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.YuikemallApplication;
import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;
import com.selneria.yuikemallanlib.util.ActivityLauncher;
import com.selneria.yuikemallanlib.control.LoadingInfoView;
import com.selneria.yuikemallanlib.download.DownloadTask2;

public class WebViewActivity extends BaseActivity implements HandlerCallback {
	
	private static final Logger LOG = LoggerFactory.getLogger("WebViewActivity.class");
	WebView webView = null;
	LoadingInfoView loadingView;
	View progressMask = null;

	private String url = null;
	public static void start(Context context, String title, String url, Boolean istaobaobuy) {
		ActivityLauncher.launch(context, WebViewActivity.class, "title", title, "url", url, "istaobaobuy", istaobaobuy);
	}
	
	/**
	 * Sends its messages to onMessage on this activity; message 0 hides the progress mask.
	 */
	Handler handler = new WeakHandler(this);
	private WebViewClient pageClient = new WebViewClient() {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The mask is hidden two seconds after the page finishes; onPageStarted removes this
			// pending message, so a new navigation keeps the mask showing.
			handler.sendEmptyMessageDelayed(0, 2000);
			loadingView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressMask.setVisibility(View.VISIBLE);
			handler.removeMessages(0);
			showLoading();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A non-empty URL is loaded in this same WebView; returning true in every case means
			// an empty URL is ignored.
			if(url !=null && url.length()>0) {
				webView.loadUrl(url);
			}
			return true;
		}
	};
	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	};
	
	@Override
	public void onMessage(WeakHandler source, Message msg) {
		if (msg.what == 0) {
			progressMask.setVisibility(View.GONE);
		}
	}

	private void setupWebView() {
		webView.setWebViewClient(pageClient);
		webView.setWebChromeClient(chromeClient);
		
		final WebSettings webSettings = webView.getSettings();
		
		webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件
		webSettings.setJavaScriptEnabled(true);
		// On API 17 and above a WebViewRef is exposed to page scripts as "HTMLOUT"; on API 11 to
		// 16 the three named built-in interfaces are removed and nothing is added.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(new WebViewRef(this), "HTMLOUT");
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			webView.removeJavascriptInterface("accessibility");
			webView.removeJavascriptInterface("accessibilityTraversal");
		}
		webView.loadUrl(url);
	}
	
	final void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		webView.setVisibility(View.GONE);
		loadingView.showLoading();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_title_web);
		webView = (WebView)this.findViewById(R.id.web_view);
		ImageView backButton = (ImageView)this.findViewById(R.id.title_button_back);
		backButton.setImageResource(R.drawable.title_button_back);
		backButton.setOnClickListener(finishListener);
		TextView titleView = (TextView)this.findViewById(R.id.title_button_text);
		titleView.setText(getIntent().getStringExtra("title"));
		progressMask = this.findViewById(R.id.waiting_progress_bg);
		
		url = getIntent().getStringExtra("url");
		boolean istaobaobuy = getIntent().getBooleanExtra("istaobaobuy", false);
		// Makes sure the URL ends with "?" or "&" before parameters are added. For example,
		// "page?a=1" becomes "page?a=1&", and the request parameters follow it unless "ttid=" is
		// already in the URL.
		if (istaobaobuy) {
			if (url.indexOf("?") < 0) {
				url = url + "?";
			}
			if (!url.endsWith("?")) {
				url = url + "&";
			}
			boolean hasParam = url.contains("ttid=");
			if (!hasParam) {
				url = url + YuikemallApplication.getInstance().buildRequestParams();
			}
			// Checked after the request parameters are added, so "sid" is not appended if those
			// parameters already contain "sid=".
			hasParam = url.contains("sid=");
			if (!hasParam) {
				url = url + "&sid=" + super.getPageName();
			}
		}
		setupWebView();
		loadingView = (LoadingInfoView)this.findViewById(R.id.loading_info);
		webView.post(new Runnable() {
			public void run() {
				webView.setFocusable(true);
				webView.setFocusableInTouchMode(true);
				webView.requestFocusFromTouch();
			}
		});
		webView.setDownloadListener(new DownloadListener(){
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
            }
        });
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first moves through the page history; it finishes the activity only when there is
		// no earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Downloads resume when the activity is paused, stopped or destroyed, and pause again in
		// onResume.
		DownloadTask2.resume();
	}
	@Override
	protected void onResume() {
		super.onResume();
		DownloadTask2.pause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		DownloadTask2.resume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownloadTask2.resume();
	}
}
