package com.selneria;

import android.util.Log;

import java.util.HashMap;

/**
 * Base classes that count their live instances per class, so an Activity or Fragment that is never
 * collected after it is closed shows up in the log as a growing count.
 */
public class GcMonitor {
	private static final String TAG = "GcMonitor";
	/**
	 * Keyed by the runtime class name, so each concrete subclass has its own count; entries are
	 * never removed.
	 */
	private static final HashMap<String, Integer> liveCounts = new HashMap<String, Integer>();

	/**
	 * Synchronized because constructors run on the main thread while finalize runs on the
	 * finalizer thread.
	 */
	private static synchronized void count(Object object, int delta) {
		String name = object.getClass().getName();
		Integer count = liveCounts.get(name);
		int live = (count == null ? 0 : count) + delta;
		liveCounts.put(name, live);
		Log.v(TAG, name + (delta > 0 ? " created" : " collected") + ", live: " + live);
	}

	public static class _Activity extends android.app.Activity {
		public _Activity() {
			count(this, 1);
		}

		/**
		 * finalize runs only when the collector frees the instance, so the count drops late and
		 * may never drop before the process ends.
		 */
		@Override
		protected void finalize() throws Throwable {
			count(this, -1);
			super.finalize();
		}
	}

	public static class _FragmentActivity extends android.support.v4.app.FragmentActivity {
		public _FragmentActivity() {
			count(this, 1);
		}

		@Override
		protected void finalize() throws Throwable {
			count(this, -1);
			super.finalize();
		}
	}

	public static class _Fragment extends android.support.v4.app.Fragment {
		public _Fragment() {
			count(this, 1);
		}

		@Override
		protected void finalize() throws Throwable {
			count(this, -1);
			super.finalize();
		}
	}
}
