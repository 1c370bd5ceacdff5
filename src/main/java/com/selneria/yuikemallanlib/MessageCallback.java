/*
 * Callback that receives an Android Message to handle.
 */
package com.selneria.yuikemallanlib;

import android.os.Message;

public interface MessageCallback {

	void handleMessage(Message msg);
}
