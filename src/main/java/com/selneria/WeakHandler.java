package com.selneria;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler on the creating thread's looper that holds its callback weakly, so queued messages do
 * not keep an Activity or View alive; messages arriving after the callback is gone are dropped.
 */
public class WeakHandler extends Handler {
	private final WeakReference<HandlerCallback> callbackRef;

	public WeakHandler(HandlerCallback callback) {
		// Callers must hold their own strong reference to the callback; once it is collected,
		// queued messages are silently dropped.
		this.callbackRef = new WeakReference<HandlerCallback>(callback);
	}

	@Override
	public void handleMessage(Message msg) {
		HandlerCallback callback = callbackRef.get();
		if (callback != null) {
			callback.onMessage(this, msg);
		}
	}
}
