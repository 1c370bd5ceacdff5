/*
 * Runs a ResultCallback's fetchData off the main thread, then reports on the main thread through
 * onSuccess or onError with the same requestCode. The callback is held weakly, so the task never
 * keeps it alive. If the callback is gone or the task is cancelled, nothing is delivered. The
 * fetch runs while holding the caller's lock, so tasks that share one lock object fetch one at a
 * time.
 */
package com.selneria.yuikemallanlib.appx;

import android.os.AsyncTask;

import com.selneria.yuikemall.engine.SelneriaException;
import com.selneria.yuikemallanlib.DevelopSettings;

import java.lang.ref.WeakReference;

public class AsyncCallTask extends AsyncTask<Void, Void, Boolean>{
	public AsyncCallTask(int requestCode, ResultCallback callback, Object lock){
		this.callbackRef = new WeakReference<ResultCallback>(callback);
		this.requestCode = requestCode;
		this.lock = lock;
	}
	
	private final WeakReference<ResultCallback> callbackRef;
	private final int requestCode;
	private final Object lock;
	private SelneriaException error = null;
	private Object result = null;

	@Override
	protected Boolean doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		deliverResult(result);
	}

	/**
	 * Each early exit records an error with the same code and returns false, so deliverResult
	 * would send it to onError.
	 */
	protected Boolean runInBackground(Void... params){
		ResultCallback callback = null;
		if (callbackRef == null){
			error = new SelneriaException(-2147483645, "callbackref is null");
			return false;
		}
		
		callback = callbackRef.get();
		
		if (callback == null){
			error = new SelneriaException(-2147483645, "callback is null");
			return false;
		}
		
		if (isCancelled()){
			error = new SelneriaException(-2147483645, "task isCancelled");
			return false;
		}
		
		try {
			// lock must not be null, because synchronizing on null throws NullPointerException,
			// and this code catches only SelneriaException.
			synchronized(lock){
				result = callback.fetchData(requestCode);
			}
		} catch (SelneriaException e) {
			e.printStackTrace();
			
			error = e;
			return false;
		}
		return true;
	}
	
	protected void deliverResult(Boolean result){
		super.onPostExecute(result);
		// Cancellation is checked again here, because the task may be cancelled after the fetch
		// has finished.
		if (!isCancelled() && callbackRef != null){
			ResultCallback callback = callbackRef.get();
			if (callback != null){
				if (result)
					callback.onSuccess(requestCode, this.result);
				else
					callback.onError(requestCode, error);
				
				if (DevelopSettings.isDevelopMode()){
					
				}
			}
		}
	}
}
