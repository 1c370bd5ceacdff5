package com.selneria;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that runs the Runnable carried in a message's obj, so a runnable can be queued under a
 * message id (and replaced by removeMessages(id)).
 */
public class RunnableHandler extends Handler {
	public final boolean mainThread;

	/** @param mainThread true to run on the main looper, false for the current thread's looper */
	public RunnableHandler(boolean mainThread) {
		// myLooper is null on a thread without a looper, and the Handler constructor then throws
		// instead of building a handler.
		this(mainThread, mainThread ? Looper.getMainLooper() : Looper.myLooper());
	}

	public RunnableHandler(boolean mainThread, Looper looper) {
		super(looper);
		this.mainThread = mainThread;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages without a Runnable in obj are ignored, so plain what-only messages do nothing
		// here.
		if (msg.obj instanceof Runnable) {
			((Runnable) msg.obj).run();
		}
	}
}
