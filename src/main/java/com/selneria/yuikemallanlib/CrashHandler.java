/*
 * Collects the stack trace of any uncaught exception and logs it through ErrorLog. It then either
 * finishes every tracked activity and exits the process, or passes the exception on to the handler
 * that was the default when this one was built. Activities add and remove themselves in a shared
 * static list, and exitApp walks that list.
 */
package com.selneria.yuikemallanlib;

import android.app.Activity;
import android.content.Context;

import com.selneria.ErrorLog;
import com.selneria.yuikemallanlib.util.ActivityLauncher;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Held weakly so the handler does not keep the context alive. Once the context is collected,
	 * uncaughtException logs nothing, exits nothing and delegates nothing.
	 */
	private final WeakReference<Context> contextRef;
	/**
	 * Captured in the constructor, so the object must be created before it is installed as the
	 * default handler; otherwise it would record itself.
	 */
	private final Thread.UncaughtExceptionHandler defaultHandler;
	
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();
	private static synchronized void exitApp() {
		for (Activity act : activities) {
			
			try {
				act.finish();
				act.moveTaskToBack(true);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		activities.clear();
		System.exit(10);
	}
	
	public static void addActivity(Activity act) {
		if (act == null)
			return;
		
		if (activities.contains(act) == false) {
			activities.add(act);
		}
	}
	
	public static void removeActivity(Activity act) {
		if (act == null)
			return;
		
		if (activities.contains(act)) {
			activities.remove(act);
		}
	}
	
	public CrashHandler(Context context) {
		this.contextRef = new WeakReference<Context>(context);
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter result = new StringWriter();
		PrintWriter printWriter = new PrintWriter(result);
		ex.printStackTrace(printWriter);
		
		final Context context = contextRef.get();
		if (context != null) {
			ActivityLauncher.prepareForCrash(context);
			String report = result.toString();
			ex.getClass().getName();
			ErrorLog.logError(context, report);
			
			// Either close all tracked activities and exit, or hand over to the previous handler
			if (ActivityLauncher.useDefaultCrashHandler(context) == false) {
				exitApp();
				return;
			}
			
			if (defaultHandler != null) {
				defaultHandler.uncaughtException(thread, ex);
			}
		}
	}

}
