package com.selneria.yuikemallanlib.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TaskManager$NetworkStateReceiver extends BroadcastReceiver{
	final TaskManager manager;

	public TaskManager$NetworkStateReceiver(final TaskManager manager){
		this.manager=manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Any connectivity broadcast resizes the pools for the current network type.
		manager.updatePools();
	}
}
