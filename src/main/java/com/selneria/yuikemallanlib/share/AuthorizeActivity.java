/*
 * Hosts a WebView that loads the authorization page of the share platform picked by the
 * "xkey_snsid" extra, and watches each page load for a URL carrying both access_token= and
 * expires_in=. When such a URL starts loading, the activity syncs cookies, hands its own extras
 * plus that URL to VerifyCodeActivity and finishes. Handler message 0 hides the loading overlay
 * one second after a page finishes, and every non-token page start cancels that pending hide and
 * shows the overlay again. Cookies are cleared in onCreate, and WebView setup is posted so it runs
 * after the layout is attached.
 */
package com.selneria.yuikemallanlib.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.selneria.HandlerCallback;
import com.selneria.WeakHandler;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.appx.BaseActivity;

/**
 * 授权页面
 */
public class AuthorizeActivity extends BaseActivity implements HandlerCallback {
    
    WebView webView = null;
    View loadingView;
    private AbstractShare platform;
    
    /**
     * paras are read as key/value pairs, so start(ctx, t, "a", "b", "n", 3) adds extras a="b" and
     * n=3. An odd trailing element is dropped because paras.length/2 rounds down, and a value that
     * is neither null nor a String is cast to Integer, so any other type throws
     * ClassCastException.
     */
    public static void  start(Context context, String fromType, Object... paras) {
        Intent intent = new Intent(context, AuthorizeActivity.class);
        intent.putExtra("fromType", fromType);
        for (int i=0; i<paras.length/2; i++)
            if (paras[i*2+1] == null || paras[i*2+1] instanceof String)
                intent.putExtra((String)paras[i*2], (String)paras[i*2+1]);
            else
                intent.putExtra((String)paras[i*2], (Integer)paras[i*2+1]);

        // CLEAR_TOP means that if an instance is already in the task, the activities above it are
        // cleared and that instance is brought to the front.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    
    /**
     * WeakHandler routes messages to onMessage, where only what == 0 is handled.
     */
    final Handler handler = new WeakHandler(this);
    
    @Override
    public void onMessage(WeakHandler sender, Message msg) {
        switch (msg.what) {
        case 0:
            loadingView.setVisibility(View.GONE);
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        CookieSyncManager.createInstance(this);
        CookieManager cm = CookieManager.getInstance();
        // Removing all cookies keeps an earlier login session from being picked up by the
        // authorization page.
        cm.removeAllCookie();
        cm.setAcceptCookie(true);
        
        setContentView(R.layout.share_authorize);
        int snsId = getIntent().getIntExtra("xkey_snsid", 1);
        // The default of 1 is written back so that the extras later forwarded to
        // VerifyCodeActivity always include the platform id.
        getIntent().putExtra("xkey_snsid", snsId);
        platform = AbstractShare.forPlatform(snsId);
        
        webView = (WebView)this.findViewById(R.id.content);
        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.VISIBLE);
        
        //导航条设置
        ImageView backButton = (ImageView)findViewById(R.id.ndegoback61x61);
        backButton.setImageResource(R.drawable.activity_generic_form_navigation_back_button_shadow_61x61);
        backButton.setOnClickListener(finishListener);
        TextView titleTextView = (TextView)findViewById(R.id.pagetitle);
        // getPlatformId returns a string resource id, so this is the setText(int) overload.
        titleTextView.setText(platform.getPlatformId());
        
        webView.post(new Runnable() {
            public void run() {
                configureWebView();
            }
        });
    }
    
    private void configureWebView() {
        //首先抢到焦点
        webView.post(new Runnable(){
            @Override
            public void run() {
                webView.setFocusable(true);
                webView.setFocusableInTouchMode(true);
                webView.requestFocusFromTouch();
                webView.requestFocus();
            }
        });
        
        webView.setWebViewClient(webViewClient);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebChromeClient(chromeClient);
        
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT <= 8)
            webSettings.setSavePassword(false);
        
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setSavePassword(false);//不保存密码到缓存
        webSettings.setSaveFormData(false);
        webSettings.setNeedInitialFocus(false);

        //存储对html5的支持
        webSettings.setDomStorageEnabled(true);
        
        // getAppKey supplies the full authorization URL, not a bare key.
        webView.loadUrl(platform.getAppKey());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first, and only leaves the activity when there is
        // none; the null check covers the moment after the token page destroyed the view.
        if(keyCode == KeyEvent.KEYCODE_BACK && null != webView && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsTimeout() {
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
        
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hiding the overlay is delayed by 1000 ms, and a later page start removes the message
            // before it fires.
            handler.sendEmptyMessageDelayed(0, 1000);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            
            // Both markers must be present; a redirect with only an error leaves the user on the
            // web page.
            if (url.contains("access_token=") && url.contains("expires_in=")) {
                CookieSyncManager.getInstance().sync();
                Intent intent = new Intent(AuthorizeActivity.this, VerifyCodeActivity.class);
                // getExtras can return null when the intent has no extras, and putExtras would not
                // accept that.
                if (getIntent().getExtras() != null)
                    intent.putExtras(getIntent().getExtras());
                intent.setData(Uri.parse(url));
                startActivity(intent);
                // The view is destroyed and cleared before finish so that onKeyDown no longer
                // touches it.
                webView.destroy();
                webView = null;
                finish();
                overridePendingTransition(R.anim.enter_from_right, R.anim.leave_to_left);
            } else {
                loadingView.setVisibility(View.VISIBLE);
                handler.removeMessages(0);
            }
        }
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false for the token URL lets the WebView load it itself, which fires
            // onPageStarted where it is caught; every other URL is loaded explicitly in this same
            // view.
            if (url.contains("access_token=") && url.contains("expires_in=")) {
                return false;
            }
            view.loadUrl (url);
            return true;
        }
    };
}
