/*
 * The application object that sets up process-wide state. Its constructor publishes itself into
 * AppContext, and onCreate registers the WeChat and Taobao TOP clients, configures Flurry,
 * installs the crash handler and touches the browsing data. Several of these steps run only in the
 * main process, as ActivityLauncher.isMainProcess decides. It also works as a message bus:
 * postMessage and postEmptyMessage queue on a WeakHandler, which calls onMessage to hand each
 * message to every registered listener. scheduleUpdate repeats itself through handler every 12
 * hours and restarts on each configuration change.
 */
package com.selneria.yuikemallanlib;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.taobao.top.android.TopAndroidClient;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selneria.ConfigBuilder;
import com.selneria.Dispatcher;
import com.selneria.HandlerCallback;
import com.selneria.RequestBuilder;
import com.selneria.RunnableHandler;
import com.selneria.Systemx;
import com.selneria.WeakHandler;
import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;
import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.browsing.ProductDatabase;
import com.selneria.yuikemallanlib.browsing.SourceManager;
import com.selneria.yuikemallanlib.browsing.WeiboFriendsUpdater;
import com.selneria.yuikemallanlib.appx.AppTagPrefix;
import com.selneria.yuikemallanlib.util.ActivityLauncher;
import com.selneria.yuikemallanlib.download.DownloadManager;
import com.selneria.yuikemallanlib.download.StartupDownloader;
import com.selneria.yuikemallanlib.download.TaskManager;
import com.selneria.yuikemallanlib.share.SinaWeibo;

import java.util.ArrayList;
import java.util.Calendar;

public class YuikemallApplication extends Application implements HandlerCallback {
    private static final Logger LOG = LoggerFactory.getLogger("YuikemallApplication");

    /**
     * Bound to the looper of the thread that builds the application; scheduleUpdate's repeats run
     * on that thread.
     */
    final Handler handler = new Handler();
    private final WeakHandler messageHandler;
    /**
     * A plain list; add refuses null and duplicates, and onMessage walks it in the order listeners
     * were added.
     */
    private final ArrayList<MessageCallback> listeners;
    /**
     * Created only in the main process and null elsewhere, where getWxApi returns null.
     */
    private IWXAPI wxApi;
    /**
     * Captured during the TOP registration in onCreate (main process only); getTopClient looks the
     * client up by it.
     */
    private String topAppKey;

    public YuikemallApplication() {
        // Set in the constructor rather than onCreate, so AppContext helpers and DevelopSettings,
        // which onCreate calls first, can already use app.
        AppContext.app = this;
        AppContext.mainThreadId = Thread.currentThread().getId();
        AppContext.systemConfig = new RunnableHandler(true);
        listeners = new ArrayList<MessageCallback>();
        messageHandler = new WeakHandler(this);
    }
    
    // Forwards each message to all registered listeners
    @Override
    public void onMessage(WeakHandler handler, Message msg) {
        // Messages from any other WeakHandler are ignored.
        if (messageHandler == handler) {
            Object oo = msg.obj;
            for (int i=0; i<listeners.size(); i++) {
                // msg.obj is restored before each listener, so a listener that clears or replaces
                // it cannot affect the next one. It is nulled at the end, dropping the reference
                // once all listeners have run.
                msg.obj = oo;
                listeners.get(i).handleMessage(msg);
            }
            msg.obj = null;
        }
    }
    
    public void postEmptyMessage(int msgType) {
        messageHandler.sendEmptyMessage(msgType);
    }
    
    public void postMessage(int msgType, Object obj) {
        // Message.obtain reuses a pooled message instead of allocating a new one.
        Message message = Message.obtain();
        message.what = msgType;
        message.obj = obj;
        messageHandler.sendMessage(message);
    }
    
    public void postMessage(int msgType, int arg1) {
        // The value travels in arg1; arg2 is 0 and obj is null.
        messageHandler.sendMessage(Message.obtain(null, msgType, arg1, 0));
    }
    
    public void addListener(MessageCallback listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }
    
    public void removeListener(MessageCallback listener) {
        if (listeners != null && listeners.contains(listener))
            listeners.remove(listener);
    }

    //Singleton
    public static YuikemallApplication getInstance(){
        if (AppContext.app == null){
        }
        return AppContext.app;
    }

    //微信
    public IWXAPI getWxApi(){
        return wxApi;
    }

    public void registerWechat(){
        wxApi.registerApp(Parameter.wechat_appid.getValue());
    }
    //淘宝
    public TopAndroidClient getTopClient(){
                return TopAndroidClient.getAndroidClientByAppKey(topAppKey);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {
        long a = Calendar.getInstance().getTimeInMillis();
    	// 拦截一下本地调试模式
    	if (DevelopSettings.isDevelopMode()) {
    	    Dispatcher.dispatch(new RequestBuilder().withOptionA().withOptionB().buildRequest());
    	    Dispatcher.dispatch(new ConfigBuilder().withOptionA().withOptionC().withOptionB().buildConfig());
    	}

        super.onCreate();
        Log.v("yuikemallapp", "BuildConfig.DEBUG -- "+Systemx.isDebuggable());
        // The WeChat and TOP clients are registered only in the main process, so wxApi and
        // topAppKey stay null in other processes.
        if (ActivityLauncher.isMainProcess(this))
        {
            //register app
            wxApi = WXAPIFactory.createWXAPI(this, Parameter.wechat_appid.getValue(), true);
            wxApi.registerApp(Parameter.wechat_appid.getValue());
            TopAndroidClient.registerAndroidClient
                    (getApplicationContext(),
                            topAppKey = Parameter.taobao_top_appkey.getValue(),
                            Parameter.taobao_top_appsecret.getValue(),
                            Parameter.taobao_top_callback.getValue()
                    );
        }

        Thread.currentThread().getPriority();
        // Raises the thread running onCreate to top priority; nothing here lowers it again.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY); //设置当前线程最高优先级

                // The task manager starts only in the main process, but the Flurry settings and
                // the crash handler below apply in every process.
                if (ActivityLauncher.isMainProcess(this)) TaskManager.instance.start();
						FlurryAgent.setUserId(ActivityLauncher.getDeviceId(this));
						FlurryAgent.setUseHttps(true);

						if (ActivityLauncher.isDebugBuild(this)) {
							FlurryAgent.setLogEnabled(false);
						}
						else {
							FlurryAgent.setLogEnabled(false);
						}
						FlurryAgent.setVersionName(ActivityLauncher.getVersionName(this));
						FlurryAgent.setReportLocation(false);
						// Flurry's own capture is turned off, and CrashHandler becomes the default
						// handler for every thread that has no handler of its own.
						FlurryAgent.setCaptureUncaughtExceptions(false);
						Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));


        // The Sina Weibo credentials are copied into static fields in every process.
        SinaWeibo.appKey = Parameter.sina_weibo_appkey_android.getValue();
        SinaWeibo.appSecret = Parameter.sina_weibo_appsecret_android.getValue();
        SinaWeibo.redirectUrl = Parameter.sina_weibo_appredirect_android.getValue();

        if (ActivityLauncher.isMainProcess(this))
        {
            // The results of hasSource and isReady are discarded.
            SourceManager.hasSource();
            WeiboFriendsUpdater.startUpdate(false);
            ProductDatabase.isReady();
        }
        // Starts the 12-hour cycle; outside the main process scheduleUpdate does nothing.
        scheduleUpdate();

        long b = Calendar.getInstance().getTimeInMillis();
        String brand = Build.BRAND.replaceAll(" ", "_");
        String model = Build.MODEL.replaceAll(" ", "_");
        // Build.VERSION.SDK is the API level as a string, parsed here to an int for the log line.
        int sdk = Integer.parseInt(Build.VERSION.SDK);
        Log.v("yuikemallapp", String.format("timea=%d timeb=%d timeb-timea=%d [%s %s %d]", a, b, b-a, brand, model, sdk));
    }

    @Override
    public void onTerminate() {
        // The AppContext statics are cleared only if they still point at this instance.
        if (AppContext.app == this) {
            AppContext.app = null;
            AppContext.mainThreadId = -1;
            AppContext.systemConfig = null;
        }
        if (ActivityLauncher.isMainProcess(this))
        {
            ProductDatabase.closeDatabase();
            DownloadManager.setAllEnabled(true);

        }
        Log.v("yuikemallapp", "onTerminate");
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each change runs the downloads again and starts another 12-hour chain alongside the
        // existing ones; after two changes, three chains are pending.
        scheduleUpdate();
    }

    // Runs the startup downloads now and again every 12 hours
    final void scheduleUpdate() {
        if (ActivityLauncher.isMainProcess(this)) {
            StartupDownloader.startTestDownloads();
            // 12 * 3600 * 1000 = 43,200,000 ms, which fits in an int. The posted Runnable calls
            // scheduleUpdate, which posts the next one.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scheduleUpdate();
                }
            }, 12 * 3600 * 1000);
        }
    }

	/**
	 * 请求参数
	 */
    public String buildRequestParams() {
        // Returns "ttid=<prefix><versionName>&imei=<device id>&imsi=<subscriber id>". If the
        // package lookup fails, versionName stays null and ttid ends in "null"; a null subscriber
        // id is also written as "null".
        TelephonyManager tSysManager = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = ActivityLauncher.getDeviceId(getApplicationContext());
        String imsi = tSysManager.getSubscriberId();
        String ttid = AppTagPrefix.prefix;
        String versionName = null;
        PackageManager pm = getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        ttid += versionName;
        return "ttid="+ttid+"&imei="+imei+"&imsi="+imsi;
    }
    
}
