/*
 * Holds the session id and user id sent with each request, along with the helpers that assemble
 * and escape API URLs.
 */
package com.selneria.yuikemall.engine;

import com.selneria.yuikemallanlib.DevelopSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiConfig {
	public static String appKey = "YOUR_SESSION_ID";
	public static long userId = 1;
	
	/**
	 * Example: "brand/ranking_list.json?" becomes the base plus "brand/ranking_list.php?&sid="
	 * plus appKey plus "&yk_user_id=1".
	 */
	static String buildUrl(String url,String sid,long yk_user_id){
		// the setting is read, but every request goes to the same server
		if(!DevelopSettings.isUseInnerUpsite()){}
		String domain = System.getProperty("selneria.api.url", "http://192.168.1.66:9000/api/1.0/");
		url = domain + url.replace(".json?", ".php?");
		return url + "&sid=" + sid + "&yk_user_id=" +yk_user_id;
	}
	
	static String encodeParam(String text){
		try {
			// null becomes an empty string; if encoding fails, the raw text is kept with &, ?, =,
			// backslash and # stripped out.
			text = text==null?"":URLEncoder.encode(text,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			text = text.replaceAll("[&\\?=\\\\#]", "");
		}
		return text;
	}
}
