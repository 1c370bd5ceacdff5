/*
 * Contract used by AsyncCallTask: fetchData runs on a background thread, then at most one of
 * onSuccess or onError runs on the main thread with the same requestCode.
 */
package com.selneria.yuikemallanlib.appx;

import com.selneria.yuikemall.engine.SelneriaException;

public interface ResultCallback{
	Object fetchData(int requestCode) throws SelneriaException;
	void onSuccess(int requestCode, Object data);
	void onError(int requestCode, SelneriaException error);
}
