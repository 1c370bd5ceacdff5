/*
 * Holds a brand visit record, a visit count, last visit time and seller id, and converts it to and
 * from a JSONObject. Unset numbers hold MIN_VALUE and unset strings null; reset() writes those
 * markers, merge() and toString() skip them, and fromJson() leaves any field whose key is missing
 * or unreadable unchanged.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BrandVisited extends JsonEntity {
	
	private static final long serialVersionUID = -7910586053171740125L;
	
	private int visitedCount;
	private long lastVisitedTime;
	private String taobaoSellerSid;
	
	@Override
	public void reset() {
		visitedCount=Integer.MIN_VALUE;
		lastVisitedTime=Long.MIN_VALUE;
		taobaoSellerSid=null;
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		
		// Markers are written as they are, so after reset() visited_count comes out as
		// -2147483648, while a null seller id leaves its key out because org.json drops a key put
		// with null.
		try { json.put("visited_count",visitedCount); } catch (JSONException ignore) { }
		try { json.put("lastvisited_time",lastVisitedTime); } catch (JSONException ignore) { }
		try { json.put("taobao_seller_sid",taobaoSellerSid); } catch (JSONException ignore) { }
		
		return json;
	}
	
	@Override
	public void merge(JsonEntity objmerge) {
		// Any other JsonEntity type throws ClassCastException; only fields the argument has set
		// overwrite this one.
		BrandVisited obj = (BrandVisited) objmerge;
		if(obj.visitedCount!=Integer.MIN_VALUE) visitedCount=obj.visitedCount;
		if(obj.lastVisitedTime!=Long.MIN_VALUE) lastVisitedTime=obj.lastVisitedTime;
		if(obj.taobaoSellerSid!=null) taobaoSellerSid=obj.taobaoSellerSid;

	}

	@Override
	public void fromJson(JSONObject json) {
		// Each key has its own try, so one absent or mistyped value does not stop the others from
		// being read.
		try { visitedCount=json.getInt("visited_count"); } catch (JSONException ignore) { }
		try { lastVisitedTime=json.getLong("lastvisited_time"); } catch (JSONException ignore) { }
		try { taobaoSellerSid=json.getString("taobao_seller_sid"); } catch (JSONException ignore) { }
		
	}
	
	public int getVisitedCount() {
		return visitedCount;
	}

	public void setVisitedCount(int visitedCount) {
		this.visitedCount = visitedCount;
	}

	public void setLastVisitedTime(long lastVisitedTime) {
		this.lastVisitedTime = lastVisitedTime;
	}

	public String getTaobaoSellerSid() {
		return taobaoSellerSid;
	}

	public void setTaobaoSellerSid(String taobaoSellerSid) {
		this.taobaoSellerSid = taobaoSellerSid;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("=== class LcBrandVisited ===\n");
		if(visitedCount!=Integer.MIN_VALUE) sb.append("visited_count: "+visitedCount+"\n");
		if(lastVisitedTime!=Long.MIN_VALUE) sb.append("lastvisited_time: "+lastVisitedTime+"\n");
		if(taobaoSellerSid!=null) sb.append("taobao_seller_sid: "+taobaoSellerSid+"\n");

		return sb.toString().trim();
	}
}
