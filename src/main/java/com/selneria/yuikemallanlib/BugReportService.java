/*
 * A background service that takes crash or error text from the "info" extra, condenses it, and
 * passes it to the Flurry and Umeng analytics SDKs when the build is not debuggable. Callers use
 * reportError, which sends an intent limited to this package that lands in onStart. Each start
 * refreshes lastActiveTime. A single daemon watcher thread, begun on the first start, stops the
 * service after about ten seconds with no new start. cleanStackTrace keeps the app's own frames,
 * applies replacement rules from a parameter, then shortens common package and exception names.
 */
package com.selneria.yuikemallanlib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;
import com.selneria.Systemx;
import com.selneria.yuikemallanlib.browsing.Parameter;
import com.selneria.yuikemallanlib.util.ActivityLauncher;

public class BugReportService extends Service
{
    /**
     * Zero means the watcher thread has not started yet; after that it holds the time of the
     * latest start, which the watcher polls.
     */
    protected long lastActiveTime = 0;

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // Reports under three characters are skipped, the same threshold reportError uses, but the
        // idle timer is still refreshed below.
        String bugreport = intent != null ? intent.getStringExtra("info") : null;
        if (bugreport != null && bugreport.length() >= 3)
        {
            int threadCountBefore = Thread.activeCount();
            bugreport = "20130307175223\r\n" + bugreport;
            // Device model, OS release and device id joined by spaces; Flurry receives this as the
            // error id.
            String errorId = android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " " + ActivityLauncher.getDeviceId(BugReportService.this);
            String errorMessage = cleanStackTrace(bugreport);
            String versionName = ActivityLauncher.getVersionName(BugReportService.this);
            Log.d("BugReportService", "ErrorId:["+errorId+"]  ErrorMessage:"+errorMessage.replace("\n", " ").replace("  ", " ")+"  ErrorClass:"+versionName);
            if (!Systemx.isDebuggable())
            {
                // A Flurry session is opened just for this one report and closed right after it.
                FlurryAgent.onStartSession(BugReportService.this, Parameter.flurry_apikey.getValue());
                Log.w("FlurryAgent.onError", errorMessage);
                FlurryAgent.onError(errorId, errorMessage, versionName);
                FlurryAgent.onEndSession(BugReportService.this);
            }

            // The report policy and debug mode are set on every accepted report, even in a
            // debuggable build where nothing is sent.
            MobclickAgent.setDefaultReportPolicy(BugReportService.this, 0);
            MobclickAgent.setDebugMode(Systemx.isDebuggable());
            if (!Systemx.isDebuggable())
            {
                Log.w("MobclickAgent.reportError", bugreport);
				// Umeng gets the full raw report with the prepended line, not the condensed
				// message that Flurry gets.
				MobclickAgent.reportError(BugReportService.this, bugreport);
				MobclickAgent.onError(BugReportService.this);
            }
            Log.v("BugReportService", "BugReportService.onStart() "+threadCountBefore+"/"+Thread.activeCount());
        }

        // Runs on every start, ignored reports included, so any start keeps the service alive
        // about ten more seconds.
        refreshIdleTimer();
    }

    // Stops the service once it has been idle for about ten seconds
    private void refreshIdleTimer() {
        // Only the first call starts a watcher; later calls just push the deadline back.
        if (lastActiveTime != 0) {
            lastActiveTime = System.currentTimeMillis();
        } else {
            lastActiveTime = System.currentTimeMillis();
            Thread thread = new Thread() {
                @Override
                public void run() {
                    while (true) {
                        // Polls once a second, so the stop lands between 10 and about 11 seconds
                        // after the last start.
                        try { Thread.sleep(1000); } catch (InterruptedException e) { }
                        final long currentTime = System.currentTimeMillis();
                        if (currentTime > lastActiveTime + 10000) {
                            stopSelf();
                            return;
                        }
                        else if (currentTime > lastActiveTime + 8000) {

                        }
                    }
                }
            };
            // A daemon thread, so the watcher alone never keeps the JVM running.
            thread.setDaemon(true);
            thread.start();
        }
    }


    @Override
    protected void finalize() throws Throwable {
        Log.v("BugReportService", "BugReportService.finalize()");
        super.finalize();
    }

    /**
     * Keeps non-frame lines and frames starting with "at com.selneria.". If the last frame seen was
     * dropped, it is appended so the innermost location survives, e.g. a trace ending in an
     * android frame keeps that line.
     */
    private static String cleanStackTrace(String bugreport) {
        String msg1 = "";
        String preline = "";
        String[] temp = bugreport.split("\n");
        for (String string : temp) {
            // Trimming first lets indented frames such as "\tat ..." match the "at " test.
            string = string.trim();
            boolean isvalid = true;
            if (string.startsWith("at ")) {
                isvalid = string.startsWith("at com.selneria.");
                // preline tracks the last frame of any kind, whether it was kept or dropped.
                preline = string;
            }
            if (isvalid) {
                if (msg1.length() > 0) msg1 += "\n";
                msg1 += string;
            }
        }
        // If the last frame was kept, msg1 already ends with it and nothing is added. If there
        // were no frames, preline is "" and endsWith("") is true, so nothing is added either.
        if (!msg1.endsWith(preline)) {
            if (msg1.length() > 0) msg1 += "\n";
            msg1 += preline;
        }

        // Rules come as "from:to|from:to". Each entry is split at its first colon only, so a
        // replacement may itself contain colons, and entries without a colon are skipped:
        // "Foo:F|x" replaces Foo with F and ignores x.
        String str = Parameter.flurry_report_rules.getValue();
        if (str != null && str.length() > 0) {
            for (String kv : str.split("\\|")) {
                String[] temp1 = kv.split("\\:", 2);
                if (temp1.length == 2) {
                    msg1 = msg1.replace(temp1[0], temp1[1]);
                }
            }
        }
        // Order matters. StringIndexOutOfBoundsException must be shortened before
        // IndexOutOfBoundsException, or it would become "StringIOBE". "\nat " becomes "\n", which
        // strips the prefix from every frame after the first line, and "Foo.java:12" becomes
        // "Foo:12".
        msg1 = msg1
                .replace("com.selneria.yuikemallanlib", "YL")
                .replace("com.selneria.yuikemallanmobile", "YM")
                .replace("java.lang.", "")
                .replace("android.content.", "")
                .replace("NullPointerException", "NPE")
                .replace("RuntimeException", "RE")
                .replace("StringIndexOutOfBoundsException", "SIOBE")
                .replace("IndexOutOfBoundsException", "IOBE")
                .replace("ActivityNotFoundException", "ANFE")
                .replace("VerifyError", "VE")
                .replace("IllegalArgumentException", "IAE")
                .replace("ClassNotFoundException", "CNFE")
                .replace("MissingResourceException", "MRE")
                .replace("NoSuchMethodError", "NME")
                .replace("--", " ")
                .replace("\t", " ")
                .replace("\r", " ")
                .replace("beginning of /dev/log/main", "")
                .replace("beginning of /dev/log/system", "")
                .replace("FATAL EXCEPTION:", "")
                .replace("exiting due to uncaught exception", "")
                .replace("View not attached to window manager", "VAT")
                .replace("(Unknown Source)", "")
                .replace("(Native Method)", "")
                .replace("\nat ", "\n")
                .replace(".java:", ":")
                ;
        while (msg1.contains("\n\n")) msg1 = msg1.replace("\n\n", "\n");
        while (msg1.contains("  ")) msg1 = msg1.replace("  ", " ");
        // The loops above are needed because one replace pass turns three newlines into two and
        // four spaces into two. The final trim drops whitespace left at either end by removed
        // header lines.
        return msg1.trim();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.v("BugReportService", "BugReportService.onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("BugReportService", "BugReportService.onDestroy()");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is refused by returning null.
        return null;
    }
    
    
    /**
     * Does nothing for null text or text under three characters. Setting the package keeps the
     * action intent inside this app.
     */
    public static void reportError(Context context, String string)
    {
        if (string != null && string.length() >= 3)
        {
            Intent intent = new Intent("com.selneria.yuikemallanlib.BugReportService");
            intent.setPackage(context.getPackageName());
            intent.putExtra("info", string);
            context.startService(intent);
        }
    }
}
