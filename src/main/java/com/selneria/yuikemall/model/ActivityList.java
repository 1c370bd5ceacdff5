/*
 * Holds one page of activities as a next cursor, a previous cursor and a list of ActivityX, and
 * converts that page to and from a JSONObject. reset puts each field at its unset mark, which is
 * Integer.MIN_VALUE or null. fromJson overwrites only the keys it can read, and merge copies only
 * fields that are off their mark. toJson writes the current state, and toString skips unset
 * fields.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * {
		"next_cursor": 0,		// 下一页的游标
		"previous_cursor": 0,		// 上一页的游标
		"activities": [		// 活动列表
		]
	}
 *
 */
public class ActivityList extends JsonEntity {
	
	private int nextCursor;
	private int previousCursor;
	private ArrayList<ActivityX> activities;
	
	/**
	 * 恢复默认值
	 */
	@Override
	public void reset() {
		// Integer.MIN_VALUE is the unset mark that merge and toString test for, so a cursor really
		// equal to it counts as absent.
		nextCursor = Integer.MIN_VALUE;
		previousCursor = Integer.MIN_VALUE;
		activities = null;
	}
	
	@Override
	public JSONObject toJson() {
		// An unset cursor is still written, as -2147483648. fromJson reads that back as the same
		// mark, so the field stays unset after a round trip.
		JSONObject object = new JSONObject();
		
		// 下一页的游标
		try {object.put("next_cursor", nextCursor);} catch (JSONException e) {}
		
		// 上一页的游标
		try {object.put("previous_cursor", previousCursor);} catch (JSONException e) {}
		
		// 活动列表
		try {object.put("activities", toJsonArray(activities));} catch (JSONException e) {}
		
		return object;
	}
	
	/**
	 * 从另一个对象合并值到本对象，只会更新非默认值的属性，更新完成后只需引用本对象即可，不需引用另一个对象。
	 */
	@Override
	public void merge(JsonEntity another) {
		// The cast throws ClassCastException for any other type. The list is taken by reference,
		// so both objects then share one ArrayList.
		ActivityList temp = (ActivityList)another;
		
		// 下一页的游标
		if (temp.nextCursor != Integer.MIN_VALUE) this.nextCursor = temp.nextCursor;
		
		// 上一页的游标
		if (temp.previousCursor != Integer.MIN_VALUE) this.previousCursor = temp.previousCursor;
		
		// 活动列表
		if (temp.activities != null) this.activities = temp.activities;
	}
	
	/**
	 * Each key has its own try, so an absent or unreadable key leaves only that field as it was,
	 * and the rest are still read.
	 */
	@Override
	public void fromJson(JSONObject object) {
		
		// 下一页的游标
		try {nextCursor = object.getInt("next_cursor");} catch (JSONException e) {}
		
		// 上一页的游标
		try {previousCursor = object.getInt("previous_cursor");} catch (JSONException e) {}
		
		// 活动列表
		try {activities = parseArray(object.getJSONArray("activities"), ActivityX.class);} catch (JSONException e) {}
	}
	
	/**
	 * Returns null when no list was read or merged, and returns the stored list itself.
	 */
	public ArrayList<ActivityX> getActivities() {
		return this.activities;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("=== class Activitylist ===\n");
		// 下一页的游标
		if (this.nextCursor != Integer.MIN_VALUE) sb.append("next_cursor: " + this.nextCursor + "\n");
		// 上一页的游标
		if (this.previousCursor != Integer.MIN_VALUE) sb.append("previous_cursor: " + this.previousCursor + "\n");
		// 活动列表
		if (this.activities != null) {
			// For three activities this prints "size: 3", then only the first activity between the
			// markers.
			sb.append("activities<class Activityx> size: " + this.activities.size() + "\n");
			if (this.activities.size() > 0) {
				sb.append("--- the first Activityx begin ---\n");
				sb.append(this.activities.get(0).toString() + "\n");
				sb.append("--- the first Activityx end -----\n");
			}
		}
		return sb.toString().trim();
	}

	private static final long serialVersionUID = 6598996769927576415L;
}
