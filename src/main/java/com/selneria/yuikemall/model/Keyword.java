/*
 * Describes one keyword entry with a category id, hot value, search count, title and url, mapped
 * to the JSON keys taobao_cid, hot, search_count, taobao_title and url. Numbers use MIN_VALUE and
 * strings null as the unset marker written by reset(); merge() copies and toString() prints only
 * fields that differ from it, while toJson() writes every numeric field regardless.
 */
package com.selneria.yuikemall.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Keyword extends JsonEntity {
	
	private static final long serialVersionUID = 5895284421742520777L;
	
	private long taobaoCid;
	private int hot;
	private int searchCount;
	private String taobaoTitle;
	private String url;
	
	@Override
	public void reset() {
		taobaoCid=Long.MIN_VALUE;
		hot=Integer.MIN_VALUE;
		searchCount=Integer.MIN_VALUE;
		taobaoTitle=null;
		url=null;
	}
	
	@Override
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		
		// A null title or url is absent from the output because org.json drops a key put with
		// null, whereas an unset hot becomes -2147483648.
		try { json.put("taobao_cid",taobaoCid); } catch (JSONException ignore) { }
		try { json.put("hot",hot); } catch (JSONException ignore) { }
		try { json.put("search_count",searchCount); } catch (JSONException ignore) { }
		try { json.put("taobao_title",taobaoTitle); } catch (JSONException ignore) { }
		try { json.put("url",url); } catch (JSONException ignore) { }
		
		return json;
	}
	
	@Override
	public void merge(JsonEntity objmerge) {
		// Fails with ClassCastException for any other type; for example, an argument holding only
		// hot=5 changes hot to 5 and leaves the rest as they were.
		Keyword obj = (Keyword) objmerge;
		if(obj.taobaoCid!=Long.MIN_VALUE) taobaoCid=obj.taobaoCid;
		if(obj.hot!=Integer.MIN_VALUE) hot=obj.hot;
		if(obj.searchCount!=Integer.MIN_VALUE) searchCount=obj.searchCount;
		if(obj.taobaoTitle!=null) taobaoTitle=obj.taobaoTitle;
		if(obj.url!=null) url=obj.url;

	}

	@Override
	public void fromJson(JSONObject json) {
		// A missing key throws JSONException and is ignored, leaving that field as it was.
		try { taobaoCid=json.getLong("taobao_cid"); } catch (JSONException ignore) { }
		try { hot=json.getInt("hot"); } catch (JSONException ignore) { }
		try { searchCount=json.getInt("search_count"); } catch (JSONException ignore) { }
		try { taobaoTitle=json.getString("taobao_title"); } catch (JSONException ignore) { }
		try { url=json.getString("url"); } catch (JSONException ignore) { }
		
	}
	
	public long getTaobaoCid() {
		return taobaoCid;
	}

	public String getTaobaoTitle() {
		return taobaoTitle;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("=== class Keyword ===\n");
		if(taobaoCid!=Long.MIN_VALUE) sb.append("taobao_cid: "+taobaoCid+"\n");
		if(hot!=Integer.MIN_VALUE) sb.append("hot: "+hot+"\n");
		if(searchCount!=Integer.MIN_VALUE) sb.append("search_count: "+searchCount+"\n");
		if(taobaoTitle!=null) sb.append("taobao_title: "+taobaoTitle+"\n");
		if(url!=null) sb.append("url: "+url+"\n");

		return sb.toString().trim();
	}
}
