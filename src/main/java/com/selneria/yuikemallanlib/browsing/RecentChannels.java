/*
 * Records and fetches recent channels through static helpers. Recording queues a RecentChannelTask
 * on the shared TaskManager. Fetching builds a signed request for one or more user ids, downloads
 * it synchronously and parses the reply into BrowseRecord objects. Both URL builders add the same
 * c, platform and v parameters.
 */
package com.selneria.yuikemallanlib.browsing;

import com.selneria.yuikemallanlib.ServerUrls;
import com.selneria.yuikemallanlib.download.DownloadRequest;
import com.selneria.yuikemallanlib.download.TaskManager;
import com.selneria.yuikemallanlib.download.TaskProcessor;
import com.selneria.yuikemallanlib.share.SinaWeibo;
import com.selneria.yuikemallanlib.util.HashUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecentChannels {
	public static void recordRecentChannel(String cid) {
		// Concatenation with "" means wid is never null here, so only a null cid stops the
		// recording.
		String wid = "" + SinaWeibo.getInstance().getUserId();
		recordRecentChannelFor(wid, cid);
	}
	
	public static void recordRecentChannelFor(String wid, String cid) {
		if (wid == null || cid == null) {
			return;
		}
		TaskManager.instance.addTask(new RecentChannelTask(cid, wid), 0);
	}
	

	/**
	 * Returns true only if the download succeeded and the whole reply parsed; records added before
	 * a failing item stay in result even when false is returned.
	 */
	private static boolean parseRecentChannels(String url, ArrayList<BrowseRecord> result) {
		boolean b = false;

		DownloadRequest dr = TaskProcessor.download(url);
		if(dr.isSuccess()) {
			try {
				String json = new String(dr.data, "UTF-8");
				JSONObject jobjFull = new JSONObject(json);
				JSONArray jlist = jobjFull.getJSONArray("result");
				if (jlist != null) {
					for (int i = 0; i < jlist.length(); i++) {
						JSONObject item = jlist.getJSONObject(i);
						String weiboid = item.getString("weiboid");
						String channelids = item.getString("channelids");
						String timestr = item.getString("time");

						result.add(new BrowseRecord(weiboid, channelids, timestr));
					}
				}

				b = true;
			}catch(Exception ex) {
			}
		}

		return b;
	}

	
	public static boolean fetchRecentChannels(ArrayList<String> woids, ArrayList<BrowseRecord> result) {
		String url = buildFetchUrl(woids);
		return parseRecentChannels(url, result);
	}
	
	/**
	 * Joins the ids with ";", e.g. ["1", "2"] gives "1;2"; a null or empty list gives a null URL.
	 */
	private static String buildFetchUrl(ArrayList<String> woids) {
		if(woids != null && woids.size() > 0) {
			StringBuilder side = new StringBuilder();
			for(int i = 0; i < woids.size(); ++i) {
				if(i != 0) {
					side.append(";" + woids.get(i));
				}else {
					side.append(woids.get(i));
				}
			}

			return buildFetchRecentUrl(side.toString());
		}
		
		return null;
	}
	
	/**
	 * Same joining for channel ids, e.g. [b, a, c] gives "b;a;c", then builds the upload URL for
	 * that user; a null wid or an empty list gives null.
	 */
	static String buildChannelsUrlFromList(String wid, ArrayList<String> cids) {
		if(wid != null && cids != null && cids.size() > 0) {
			StringBuilder side = new StringBuilder();
			for(int i = 0; i < cids.size(); ++i) {
				if(i != 0) {
					side.append(";" + cids.get(i));
				}else {
					side.append(cids.get(i));
				}
			}

			return buildRecentChannelUrl(wid, side.toString());
		}
		
		return null;
	}
	
	static String buildRecentChannelUrl(String wid, String cid) {
		if(wid == null || cid == null) {
			return null;
		}
		
		// the "c" parameter signs the request: hash of the id plus a salt
		String validateString = HashUtils.hash(wid + " SALT_PLACEHOLDER").toLowerCase();
		// The cids value goes into the query as given, so a joined list keeps its ";" separators.
		StringBuilder buffer = new StringBuilder(ServerUrls.baseUrl + "recentlybrowserchannel.php?wid=" + wid + "&cids=" + cid);
		buffer.append("&c=" + validateString + "&platform=android&v=1.0");
		return buffer.toString();
	}
	
	private static String buildFetchRecentUrl(String wids) {
		if(wids == null) {
			return null;
		}
		

		// The signature here covers the whole joined id list, not a single id.
		String validateString = HashUtils.hash(wids + " SALT_PLACEHOLDER").toLowerCase();
		StringBuilder buffer = new StringBuilder(ServerUrls.baseUrl + "getrecentlybrowserchannel.php?wids=" + wids);
		buffer.append("&c=" + validateString + "&platform=android&v=1.0");
		return buffer.toString();
	}
}
