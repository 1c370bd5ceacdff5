/*
 * Holds process-wide statics that the application object fills in, namely the application
 * instance, the main thread id and a shared handler, and offers static helpers that work through
 * them. The helpers give screen size and density from a lazily cached copy of the display metrics
 * in portrait order, look up resource ids by reflection, convert dp to pixels, and wrap typed
 * reads and writes of private shared preferences. Every helper that touches app needs the
 * application constructor to have run first, because app is null until then. Writes use commit, so
 * each put blocks until the value is saved.
 */
package com.selneria.yuikemallanlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.selneria.RunnableHandler;
import com.selneria.yuikemallanlib.util.HashUtils;

import java.lang.reflect.Field;

public class AppContext extends StorageHelper {

    /**
     * Set in the application constructor and cleared in its onTerminate. Every preferences and
     * metrics helper here reads it.
     */
    public static YuikemallApplication app = null;
    /**
     * -1 means no application has registered yet.
     */
    public static long mainThreadId = -1;
    public static RunnableHandler systemConfig = null;
    
    
    
    /**
     * Filled lazily by initDisplayMetrics and never reset afterwards, so every later call sees the
     * values from the first call.
     */
    private static DisplayMetrics displayMetrics = null;
    // Caches the metrics with width and height in portrait order
    private static void initDisplayMetrics() {
        // The cached object is a copy of the resource's metrics, swapped in place. Once cached, width ≤
        // height whatever the orientation, e.g. 1280x720 becomes 720x1280.
        if (displayMetrics == null) {
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setTo(app.getResources().getDisplayMetrics());
            displayMetrics = metrics;
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                int temp = displayMetrics.widthPixels;
                displayMetrics.widthPixels = displayMetrics.heightPixels;
                displayMetrics.heightPixels = temp;
            }
        }
    }
    /**
     * The short side of the screen in pixels, whatever the orientation was at first use.
     */
    public static final int getScreenWidth() {
        initDisplayMetrics();
        return displayMetrics.widthPixels;
    }
    public static final float getDensity() {
        initDisplayMetrics();
        return displayMetrics.density;
    }
    /**
     * The long side of the screen in pixels, the partner of getScreenWidth.
     */
    public static final int getScreenHeight() {
        initDisplayMetrics();
        return displayMetrics.heightPixels;
    }
    /**
     * Loads the generated R inner class for group (e.g. "string" or "layout") from the context's
     * package and reads the public static field by name; the argument to field.get is ignored for
     * a static field. Any failure, such as a missing class, a missing field or a non-numeric
     * value, yields 0, which Android never uses as a resource id.
     */
    public static final int getResourceId(Context context, String group, String name) {
        try {
            Class<?> cls = Class.forName(context.getPackageName() + ".R$" + group);
            Field field = cls.getField(name);
            int fino = Integer.parseInt(field.get(field.getName()).toString());
            return fino;
        } catch (Exception e1) {
            return 0;
        }
    }
    public static final int getResourceIdByName(String group, String name) {
        return getResourceId(app, group, name);
    }
    /**
     * Reads the context's live metrics, not the cached copy, and rounds to the nearest pixel by
     * adding 0.5 before truncating: at density 1.5, 3dp gives 4.5+0.5 = 5, and 10dp gives 15.5,
     * which truncates to 15.
     */
    public static final int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }
    
    
    // ---------------------------------------------------------------------------
    private static final String STORE_NAME0 = "AppEnvironment";
    /**
     * Each big string gets its own preferences file, named from this prefix plus the upper-cased
     * hash of its key, so large values sit apart from the main file and from one another.
     */
    private static final String STORE_NAME1 = "AppEnvironment_BIG";
    
    // ---------------------------------------------------------------------------
    public static final boolean getBoolean2(String key, boolean defValue) {
        return app.getSharedPreferences(STORE_NAME0, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
    public static final void putBoolean2(String key, boolean newValue) {
        app.getSharedPreferences(STORE_NAME0, Context.MODE_PRIVATE).edit().putBoolean(key, newValue).commit();
    }
    // ---------------------------------------------------------------------------
    public static final long getLong(String key, long defValue) {
        SharedPreferences sp = app.getSharedPreferences(STORE_NAME0, Context.MODE_PRIVATE);
        try {
            defValue = sp.getLong(key, defValue);
        } catch (ClassCastException e) {
        }
        return defValue;
    }
    public static final void putLong2 (String key, long newValue) {
        app.getSharedPreferences(STORE_NAME0, Context.MODE_PRIVATE).edit().putLong(key, newValue).commit();
    }
    // ---------------------------------------------------------------------------
    public static final String getString2(String key, String defValue) {
        return app.getSharedPreferences(STORE_NAME0, Context.MODE_PRIVATE).getString(key, defValue);
    }
    public static final void putString2(String key, String newValue) {
        app.getSharedPreferences(STORE_NAME0, Context.MODE_PRIVATE).edit().putString(key, newValue).commit();
    }
    // ---------------------------------------------------------------------------
    public static final String getBigString(String key, String defValue) {
        // The key is hashed again to pick the file, so the same key always reaches the same file
        // that putBigString wrote.
        return app.getSharedPreferences(STORE_NAME1+HashUtils.hash(key).toUpperCase(), Context.MODE_PRIVATE).getString(key, defValue);
    }
    public static final void putBigString(String key, String newValue) {
        app.getSharedPreferences(STORE_NAME1+HashUtils.hash(key).toUpperCase(), Context.MODE_PRIVATE).edit().putString(key, newValue).commit();
    }
    // ---------------------------------------------------------------------------
    public static final int getInt2(String key, int defValue) {
        return app.getSharedPreferences(STORE_NAME0, Context.MODE_PRIVATE).getInt(key, defValue);
    }
    public static final void putInt2(String key, int newValue) {
        app.getSharedPreferences(STORE_NAME0, Context.MODE_PRIVATE).edit().putInt(key, newValue).commit();
    }
    // ---------------------------------------------------------------------------
    public static final void remove2(String key) {
        app.getSharedPreferences(STORE_NAME0, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    // ---------------------------------------------------------------------------
    public static final String getString3(int resId) {
        return app.getResources().getString(resId);
    }
    
    //-------------------------------------------------------------------------------
    // 标识客服反馈页面是否开启
    public static void setUmengFeedbackOpened(){
        putBoolean2("had_openUmengFeedbackSDK",true);
    }
    
    public static boolean hasOpenedUmengFeedback(){
        return getBoolean2("had_openUmengFeedbackSDK",false);
    }

    //用来统计应用启动时间
    public static final long startTime = System.currentTimeMillis();
}
