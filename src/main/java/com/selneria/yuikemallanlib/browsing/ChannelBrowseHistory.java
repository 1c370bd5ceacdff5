/*
 * Keeps up to 32 recently browsed channels in a SharedPreferences file, stored as indexed id, time
 * and count entries plus a count key. loadChannelsBrowsed resolves each stored id through a
 * ChannelProvider and copies the time and count onto the returned Channel objects. recordBrowse
 * loads the list, updates or appends one entry and saves the whole list back. All methods are
 * static and synchronized on the class, so no other call can interleave with recordBrowse's
 * read-modify-write.
 */
package com.selneria.yuikemallanlib.browsing;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selneria.yuikemallanlib.AppContext;

import java.util.ArrayList;
import java.util.Collections;

public class ChannelBrowseHistory {
	
	@SuppressWarnings("unchecked")
	public static synchronized ArrayList<Channel> loadChannelsBrowsed(ChannelProvider source){
		ArrayList<Channel> list = new ArrayList<Channel>();
		SharedPreferences sp = AppContext.app.getSharedPreferences("ChannelBrowered", 0);
		int count = sp.getInt("ChannelBrowsered_key.count", 0);
		for(int i = 0; i < count; i++){
			String idx = sp.getString("ChannelBrowsered_key"+i+".idx", null);
			long lastbrowseredtime = sp.getLong("ChannelBrowsered_key"+i+".lastbrowseredtime", 0);
			long browseredcount = sp.getLong("ChannelBrowsered_key"+i+".browseredcount", 0);

			Channel c = null;
			if(source != null){
				// With no source every entry is dropped. Ids the source cannot find, or finds
				// marked removed, are dropped too, and because recordBrowse saves the loaded list,
				// those entries leave storage on the next record.
				c = source.findChannel(idx);
			}
			if(c != null && !c.removed){
				c.lastBrowsedTime = lastbrowseredtime;
				c.browsedCount = browseredcount;
				list.add(c);
			}
		}
		return list;
	}
	
	@SuppressWarnings("unchecked")
	public static synchronized void saveChannelsBrowsed(ArrayList<Channel> list){
		SharedPreferences sp = AppContext.app.getSharedPreferences("ChannelBrowered", 0);
		// Sorts the caller's list in place, newest first, so the 32 entries kept are the most
		// recent ones.
		Collections.sort(list,  new ChannelLastBrowseComparator());
		int count = 32;
		if(count > list.size()){
			count = list.size();
		}
		SharedPreferences.Editor editor = sp.edit();
		// Clearing first removes index keys left over from a longer previous list; commit writes
		// synchronously.
		editor.clear();
		for(int i = 0; i < count; i++){
			Channel c = list.get(i);
			editor.putString("ChannelBrowsered_key"+i+".idx", c.channelId.getText());
			editor.putLong("ChannelBrowsered_key"+i+".lastbrowseredtime", c.lastBrowsedTime);
			editor.putLong("ChannelBrowsered_key"+i+".browseredcount", c.browsedCount);
		}
		editor.putInt("ChannelBrowsered_key.count", count);
		editor.commit();
	}

	public static synchronized boolean recordBrowse(String channelId){
		if(!TextUtils.isEmpty(channelId)){
			ArrayList<Channel> list = loadChannelsBrowsed(SourceManager.INSTANCE.getSource());
			if(list == null){
				list = new ArrayList<Channel>();
			}
			Channel c = null;
			for(Channel i : list){
				if(i.channelId.equalsExact(channelId)){
					c = i;
					break;
				}
			}
			// An unseen id gets a fresh Channel with a zero count, so its first recorded count is
			// 1.
			if(c == null){
				c = new Channel();
				list.add(c);
			}
			c.channelId = new Utf8Text(channelId);
			c.lastBrowsedTime = System.currentTimeMillis();
			c.browsedCount++;
			saveChannelsBrowsed(list);
			return true;
		}
		return false;
	}
	
}
