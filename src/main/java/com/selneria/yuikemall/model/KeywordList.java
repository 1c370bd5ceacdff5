/*
 * Groups a named list of hot Keyword entries, converted to and from the keys name and
 * hot_keywords. A null name or list means unset; merge() keeps its own values wherever the
 * argument's are null, and toString() summarizes the list by its size and first entry.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class KeywordList extends JsonEntity {
	
	private static final long serialVersionUID = -5418628602738668104L;
	
	private String name;
	private ArrayList<Keyword> hotKeywords;
	
	@Override
	public void reset() {
		name=null;
		hotKeywords=null;
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		
		try { json.put("name",name); } catch (JSONException ignore) { }
		try { json.put("hot_keywords",toJsonArray(hotKeywords)); } catch (JSONException ignore) { }
		
		return json;
	}
	
	@Override
	public void merge(JsonEntity objmerge) {
		KeywordList obj = (KeywordList) objmerge;
		if(obj.name!=null) name=obj.name;
		// Assigns the argument's list itself, so both objects share one ArrayList afterwards.
		if(obj.hotKeywords!=null) hotKeywords=obj.hotKeywords;

	}

	@Override
	public void fromJson(JSONObject json) {
		try { name=json.getString("name"); } catch (JSONException ignore) { }
		// If hot_keywords is missing or not an array, getJSONArray throws, parseArray is not
		// reached and the old list remains.
		try { hotKeywords=JsonEntity.parseArray(json.getJSONArray("hot_keywords"),Keyword.class); } catch (JSONException ignore) { }

	}
	
	public String getName() {
		return name;
	}

	public ArrayList<Keyword> getHotKeywords() {
		return hotKeywords;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("=== class Keywordlist ===\n");
		if(name!=null) sb.append("name: "+name+"\n");
		if(hotKeywords!=null) {
			sb.append("hot_keywords<class Keyword> size: "+hotKeywords.size()+"\n");
			if(hotKeywords.size()>0) {
				sb.append("--- the first Keyword begin ---\n");
				sb.append(hotKeywords.get(0).toString()+"\n");
				sb.append("--- the first Keyword end -----\n");
			}
		}

		return sb.toString().trim();
	}
}
