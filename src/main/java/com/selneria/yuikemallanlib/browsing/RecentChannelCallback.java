/*
 * Receives the server reply to the recent-channel upload started by RecentChannelTask; download
 * errors are ignored, and a JSON reply counts as success only when its retvalue is 0, with parse
 * failures swallowed.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.download.DownloadListener2;
import com.selneria.yuikemallanlib.download.DownloadResult;
import com.selneria.yuikemallanlib.download.DownloadTask;

import org.json.JSONObject;

class RecentChannelCallback implements DownloadListener2 {
	final RecentChannelTask task;
	
	RecentChannelCallback(RecentChannelTask task) {
		this.task = task;
	}

	@Override
	public void onError(String url, Exception e) {

	}

	@Override
	public void onSuccess(DownloadResult dr, DownloadTask item) {
		int success = 0;
		try {
			JSONObject jobj = new JSONObject(dr.text);
			if (jobj.getInt("retvalue") == 0) {
				success = 1;
			}
		}catch(Exception ex) {
		}
	}
}
