package com.selneria.yuikemall.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base of the JSON-backed models. Subclasses need a public no-arg constructor so parseObject can
 * create them.
 */
public abstract class JsonEntity implements Serializable {
	private static final long serialVersionUID = -8907189605929394667L;

	public boolean dirty = false;
	public JsonEntity() {
		// reset() runs before subclass field initializers. Any initializer added to a subclass
		// would overwrite the unset sentinels.
		reset();
	}
	
	/**
	 * reset all values; MIN_VALUE and null mark a field as unset
	 */
	public abstract void reset();

	/**
	 * object to jsonobject
	 */
	public abstract JSONObject toJson();

	/**
	 * list to jsonarray, null for a null list
	 */
	public static JSONArray toJsonArray(ArrayList<? extends JsonEntity> list) {
		JSONArray ret = null;
		// A null list gives null, not an empty array.
		if (list == null)
			return ret;

		ret = new JSONArray();
		for (JsonEntity item : list) {
			ret.put(item.toJson());
		}
		return ret;
	}

	/**
	 * merge data: copies every set field of the given entity
	 */
	public abstract void merge(JsonEntity ent);

	/**
	 * jsonobject to object
	 */
	public abstract void fromJson(JSONObject data);

	/**
	 * jsonobject to object, null if the data is null or the class can't be instantiated
	 */
	public static <T extends JsonEntity> T parseObject(JSONObject data,
			Class<T> entityClass) throws JSONException {
		T ret = null;
		// Null data gives null without creating an instance.
		if (data == null)
			return ret;
		try {
			// newInstance needs an accessible no-arg constructor. Failures are printed and null is
			// returned.
			ret = entityClass.newInstance();
			ret.fromJson(data);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * jsonarray to list, skipping entries that can't be parsed
	 */
	public static <T extends JsonEntity> ArrayList<T> parseArray(JSONArray data,
			Class<T> entityClass) throws JSONException {
		ArrayList<T> ret = null;
		if (data == null)
			return ret;
		ret = new ArrayList<T>();
		for (int i = 0; i < data.length(); i++) {
			// A JSONException from getJSONObject (non-object entry) escapes and aborts the whole
			// list. Null results from parseObject are skipped, so the list can be shorter than the
			// array.
			T tmp = JsonEntity.<T> parseObject(data.getJSONObject(i), entityClass);
			if (tmp != null) {
				ret.add(tmp);
			}
		}
		return ret;
	}
}
