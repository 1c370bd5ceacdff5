/*
 * Runs in the background to move one channel to the front of a user's stored recent-channel list
 * and then upload the list. run checks that the channel is still present, rewrites the
 * semicolon-separated value kept under a per-user key, and hands the upload to DownloadFileHelper
 * with a RecentChannelCallback.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.download.DownloadFileHelper;

import java.util.ArrayList;

final class RecentChannelTask implements Runnable {
	final String channelId;
	final String wid;
	
	RecentChannelTask(String cid, String wid) {
		this.channelId = cid;
		this.wid = wid;
	}
	
	@Override
	public void run() {
		// No loaded source, or a missing or removed channel, ends the task with nothing saved or
		// sent.
		if (SourceManager.INSTANCE.getSource() == null) {
			return;
		}
		Channel cls = SourceManager.INSTANCE.getSource().findChannel(channelId);
		if(cls == null || cls.removed) {
		    return;
		}
		
    	String oldCidsKey = "RecentlyBrowserChannel_value_" + wid;
    	String oldCids = AppContext.getString2(oldCidsKey, null);
    	
    	String needToSaveCids = null;
    	String url = null;
    	
    	// First record for this user: the list is just this channel.
    	if(oldCids == null) {
    		needToSaveCids = channelId;
    		url = RecentChannels.buildRecentChannelUrl(wid, channelId);
    	}else {
    		String[] cidsArray = oldCids.split(";");
    		ArrayList<String> cids = new ArrayList<String>();
    		for(String cid : cidsArray) {
    			cids.add(cid);
    		}
    		
    		if(cids.contains(channelId)) cids.remove(channelId); //去重
    		
    		// For example, stored "a;b;c" with channel "b" becomes [a, c], then [b, a, c], saved
    		// as "b;a;c".
    		cids.add(0, channelId); //插在第一位
    		
    		//最多保存32个条目
    		while(cids.size() > 32) cids.remove(cids.size() -1);
    		
    		String newCidsValue = "";
    		for(String cid : cids) {
    			if(newCidsValue.length() > 0) newCidsValue += ";";
    			newCidsValue += cid;
    		}
    		needToSaveCids = newCidsValue;
    		url = RecentChannels.buildChannelsUrlFromList(wid, cids);
    	}
    	
    	AppContext.putString2(oldCidsKey, needToSaveCids);
    	
    	RecentChannelCallback DownloadListener2 = new RecentChannelCallback(this);
    	DownloadFileHelper.downloadSimple("RecentlyBrowserChannelWidthWid", url, DownloadListener2);
	}
}
