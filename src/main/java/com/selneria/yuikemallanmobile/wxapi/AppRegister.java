/*
 * Broadcast receiver that ignores the incoming intent and asks the application instance to
 * register with WeChat on each broadcast.
 */
package com.selneria.yuikemallanmobile.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selneria.yuikemallanlib.YuikemallApplication;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		YuikemallApplication.getInstance().registerWechat();
	}
}
