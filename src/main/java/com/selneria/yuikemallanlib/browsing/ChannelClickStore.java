/*
 * Stores long-URL to short-URL pairs with click counts in a SharedPreferences file, as indexed
 * keys plus a count. Each pair is carried in a TokenInfo: secret holds the long URL, token the
 * short URL and expiresIn the click count. recordClick loads the list, adds one to the count of
 * the first entry whose long URL matches, and saves the whole list back.
 */
package com.selneria.yuikemallanlib.browsing;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.share.TokenInfo;

import java.util.ArrayList;

public class ChannelClickStore {
	
	@SuppressWarnings("unchecked")
	public static synchronized ArrayList<TokenInfo> loadClicks(){
		ArrayList<TokenInfo> list = new ArrayList<TokenInfo>();
		SharedPreferences sp = AppContext.app.getSharedPreferences("ChannelClicks", 0);
		int count = sp.getInt("ChannelClicks_key.count", 0);
		for(int i = 0; i < count; i++){
			String url_long = sp.getString("ChannelClicks_key"+i+".url_long", null);
			String url_short = sp.getString("ChannelClicks_key"+i+".url_short", null);
			int clicks = sp.getInt("ChannelClicks_key"+i+".clicks", 0);
			TokenInfo ti = new TokenInfo();
			ti.secret = url_long;
			ti.token = url_short;
			ti.expiresIn = clicks;
			list.add(ti);
		}
		return list;
	}
	
	@SuppressWarnings("unchecked")
	public static synchronized void saveClicks(ArrayList<TokenInfo> list){
		SharedPreferences sp = AppContext.app.getSharedPreferences("ChannelClicks", 0);
		// A null or empty list returns early, leaving the stored entries in place rather than
		// clearing them.
		if(list == null || list.size() == 0){
			return;
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		for(int i = 0; i < list.size(); i++){
			TokenInfo ti = list.get(i);
			editor.putString("ChannelClicks_key"+i+".url_long", ti.secret);
			editor.putString("ChannelClicks_key"+i+".url_short", ti.token);
			editor.putInt("ChannelClicks_key"+i+".clicks", ti.expiresIn);
		}
		editor.putInt("ChannelClicks_key.count", list.size());
		editor.commit();
	}
	
	/**
	 * Only existing entries are counted; an unknown or null URL adds nothing and returns an empty
	 * string.
	 */
	public static synchronized String recordClick(String url_long){
		ArrayList<TokenInfo> list = loadClicks();
		if(list != null){
			for(TokenInfo ti : list){
				if(ti != null && !TextUtils.isEmpty(ti.secret) && ti.secret.equals(url_long)){
					ti.expiresIn = ti.expiresIn + 1;
					saveClicks(list);
					return ti.token;
				}
			}
		}
		return "";
	}

}
