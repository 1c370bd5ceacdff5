package com.selneria;

import android.os.Message;

/**
 * Receives the messages of a {@link WeakHandler}.
 */
public interface HandlerCallback {
	/**
	 * sender tells a callback shared by several handlers which one delivered the message.
	 */
	void onMessage(WeakHandler sender, Message msg);
}
