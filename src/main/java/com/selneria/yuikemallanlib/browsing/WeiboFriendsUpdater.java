/*
 * Keeps a per-user cache of the logged-in user's weibo friends, refreshing it in the background
 * and reading it back. startUpdate runs runUpdate on a new thread, which waits for SinaWeibo to
 * initialize and then fetches friends page by page through fetchAllFriends. The result is stored
 * as a JSON string with a timestamp, under keys built from the user id. loadCachedFriends rebuilds
 * a sorted UserInfo list from that cache, and runningFlags, guarded by its own lock, stops two
 * updates for the same user from starting together.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.share.SinaWeibo;
import com.selneria.yuikemallanlib.share.UserInfo;
import com.selneria.yuikemallanlib.share.UserListResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;

public class WeiboFriendsUpdater {
	
	/**
	 * Maps a per-user running key to "1" while that user's update runs; runUpdate removes the
	 * entry when it finishes.
	 */
	private static final HashMap<String, String> runningFlags = new HashMap<String, String>();
	
	public static void startUpdate(final boolean force) {
		new Thread("WeiboFriendsUpdate") {
			public void run() {
				runUpdate(force);
			}
		}.start();
	}
	
	/**
	 * Either output may be null. The method returns false as soon as a page request throws or
	 * reports failure, but entries already added stay in the outputs.
	 */
	public static boolean fetchAllFriends(ArrayList<UserInfo> userinfoarray, JSONArray jsonarray, String loginuid, String loginpwd) {
		SinaWeibo sw = SinaWeibo.getInstance();
		int page = sw.getStartPage(), count = sw.getPageSize(), totalLoaded = 0;
		boolean succe = false;
		for (;;) {
			UserListResult ulr = null;
			try {
				ulr = SinaWeibo.getInstance().getFriends(Long.parseLong(loginuid), count, page);
			} catch (Exception e1) {
				e1.printStackTrace();
				return succe;
			}
			if (ulr == null || !ulr.success) {
				return succe;
			}
			
			ArrayList<UserInfo> friends = ulr.users;
			if (friends != null) {
				for (UserInfo user : friends) {
					if (jsonarray != null) {
						jsonarray.put(user.toJson());
					}
					if (userinfoarray != null) {
						userinfoarray.add(user);
					}
					totalLoaded++;
				}
			}
			// In effect the loop stops only on an empty page or once 500 friends are loaded, e.g.
			// with 50 per page the tenth page reaches 500 and ends it.
			if (friends.size() < count && friends.size() == 0) {
				break;
			}
			if (totalLoaded >= 500) {
				break;
			}
			page++;
		}
		if (userinfoarray != null) {
			Collections.sort(userinfoarray);
		}
		succe = true;
		return succe;
	}
	
	static void runUpdate(boolean force){
		
		// Polls every 10 ms with no time limit until the client is initialized, ignoring
		// interrupts.
		while(!SinaWeibo.isInitialized()){
			try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
		}
		
        if(SinaWeibo.getInstance().isLoggedIn()){
        	
        	final String uid = "" + SinaWeibo.getInstance().getUserId();
        	final String pwd = SinaWeibo.getInstance().getPassword();
        	
        	// The keys include the user id, so each account keeps its own cache, timestamp and
        	// running flag.
        	final String lastimekey = "WeiboFriendsUpdate_lastimekey_"+uid;
        	final String valuekey = "WeiboFriendsUpdate_valuekey_"+uid;
        	final String runningkey = "WeiboFriendsUpdate_runningkey_"+uid;
        	
        	final long time = System.currentTimeMillis();
        	
        	// The running check, the freshness check and setting the flag all happen under one
        	// lock, so a second caller sees the flag and returns.
        	synchronized (runningFlags) {
        		if(runningFlags.containsKey(runningkey) && Integer.parseInt(runningFlags.get(runningkey)) != 0){
        			return;
        		}
        		long lastimer = AppContext.getLong(lastimekey, 0);
            	String value = AppContext.getBigString(valuekey, null);
            	// Skips the update when a cached value exists and is under 7 days old (604,800,000
            	// ms, which fits in an int), unless force is set.
            	if((time - lastimer < 7*24*3600*1000) && value != null && !force){
            		return;
            	}
            	runningFlags.put(runningkey, "1");
			}
        	
        	JSONArray jsonarray = new JSONArray();
        	// A failed fetch clears the flag so a later call can retry, and leaves the previous
        	// cache in place.
        	if (!fetchAllFriends(null, jsonarray, uid, pwd)) {
        		runningFlags.remove(runningkey);
        		return;
        	}

        	String newvalue = jsonarray.toString();
        	// The timestamp is saved only together with a new value.
        	if(newvalue != null && newvalue.length() > 0){
        		
        		AppContext.putBigString(valuekey, newvalue);
        		AppContext.putLong2(lastimekey, time);
        		
        	}
        	runningFlags.remove(runningkey);
        	
        }
	}
	
	@SuppressWarnings("unchecked")
    public static ArrayList<UserInfo> loadCachedFriends(String loadingLoginUid) {
		if(loadingLoginUid != null){
			
        	final String lastimekey = "WeiboFriendsUpdate_lastimekey_"+loadingLoginUid;
        	final String valuekey = "WeiboFriendsUpdate_valuekey_"+loadingLoginUid;
        	
        	long lasttime = AppContext.getLong(lastimekey, 0);
        	long now = System.currentTimeMillis();
        	String value = AppContext.getBigString(valuekey, null);
			// Only a cache at most 2 days old (172,800,000 ms) is used; older, missing or
			// unparsable data returns null. runUpdate refreshes only after 7 days unless forced,
			// so a cache between 2 and 7 days old is neither loaded here nor replaced by a normal
			// update.
			if((now - lasttime <= 2*24*3600*1000) && value != null){
				try{
					JSONArray jsonarray = new JSONArray(value);
					ArrayList<UserInfo> data = new ArrayList<UserInfo>();
					for(int i = 0; i < jsonarray.length(); i++){
						UserInfo user = UserInfo.fromJson(jsonarray.getJSONObject(i));
						data.add(user);
					}
					Collections.sort(data);
					return data;
				}catch(Exception e){
				}       	
        	}	
		}
		return null;
	}

}
