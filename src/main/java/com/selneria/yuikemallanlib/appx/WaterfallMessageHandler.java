package com.selneria.yuikemallanlib.appx;

import android.content.Intent;
import android.os.Message;

import com.selneria.yuikemallanlib.MessageCallback;

class WaterfallMessageHandler implements MessageCallback {
	final WaterfallActivity activity;
	WaterfallMessageHandler(WaterfallActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Only messages 211 and 212 addressed to this activity's class are forwarded, with the what
		// value as the result code.
		if((msg.what == 211 || msg.what == 212) && activity.getClass().getName().equals(((Intent)msg.obj).getAction())) {
			activity.handleActivityResult(0, msg.what, (Intent)msg.obj);
		}
	}
}
