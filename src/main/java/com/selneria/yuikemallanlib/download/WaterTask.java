/*
 * DownloadTask that fixes its level and priority at construction and carries a label shown in
 * toString, with -water added when it is kept alive. It never reports ready and does nothing on
 * finish.
 */
package com.selneria.yuikemallanlib.download;

import java.util.concurrent.Callable;

public final class WaterTask extends DownloadTask {
	
	private final String label;
	
	public WaterTask(String group, String downloadKey, Callable<Object> callable, DownloadLevel downloadLevel, Priority priority, String label, boolean keepAlive) {
		super(group, downloadKey, callable, keepAlive);
		this.setLevel(downloadLevel);
		this.setPriority(priority);
    	this.label = label;
	}

	@Override
	public String toString() {
		return this.label + (this.keepAlive ? "-water" : "") + ":" + super.toString();
	}

	@Override
	public boolean isReady() {
		return false;
	}
	
	@Override
	protected void onFinish() {
		
	}
}
