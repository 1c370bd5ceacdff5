package com.selneria.yuikemallanlib.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {
	
	/**
	 * Follows a "/"-separated path of object keys from root; the last key names the array.
	 * Returns null when a step is missing or of another type.
	 */
	public static JSONArray getArray(JSONObject root, String path) {
		if(root == null || StringUtils.isEmpty(path)) {
			return null;
		}
		String[] keys = path.split("/");
		JSONObject node = root;
		// "data/items" reads object "data" and then its array "items"; a path with one key reads
		// the array from root.
		for(int i = 0; i < keys.length - 1 && node != null; i++) {
			node = node.optJSONObject(keys[i]);
		}
		return node == null ? null : node.optJSONArray(keys[keys.length - 1]);
	}
	
}
