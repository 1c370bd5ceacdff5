/*
 * Parses the recommend_apps XML list and stores each app in shared preferences by slot index, with
 * the slot count under "count". getCount and getApp then read from those preferences, not from the
 * object.
 */
package com.selneria.yuikemallanlib.browsing;

import android.content.Context;
import android.content.SharedPreferences;

import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.xml.XmlTree;

public class RecommendAppList extends BaseModel {

	private static final long serialVersionUID = 5541751373895428363L;
	
	/**
	 * Created when the class loads, so AppContext.app must already be set.
	 */
	static final SharedPreferences prefs = AppContext.app.getSharedPreferences("RecmdappModel", Context.MODE_PRIVATE);
	
	public static RecommendAppList createEmpty() {
		return new RecommendAppList(true);
	}
	
	private RecommendAppList(boolean valid) {
		super(valid);
	}
	
	public RecommendAppList(XmlTree xmlTree) {
		super(xmlTree);
		if (super.isValid() == false)
			return;
		
		int count = 0;
		for (XmlTree xAppNode : xmlTree.findAllByName("recommend_apps", "App")) {
			RecommendApp app = new RecommendApp(xAppNode);
			app.save(count++);
		}
		// Slots at or beyond the new count are not removed, but they fall outside getCount.
		prefs.edit().putInt("count", count).commit();
		
		return;
	}
	
	public int getCount() {
		return prefs.getInt("count", 0);
	}
	
	public RecommendApp getApp(int index) {
		return RecommendApp.load(index);
	}
	
}
