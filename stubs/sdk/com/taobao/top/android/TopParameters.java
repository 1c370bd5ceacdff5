// Stand-in for the Taobao TOP Android SDK (com.taobao.top.android.TopParameters): the method name,
// arguments and wanted fields of one TOP API call.
package com.taobao.top.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TopParameters {
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final List<String> fields = new ArrayList<String>();

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public void addFields(String... names) {
		for (String name : names)
			fields.add(name);
	}
}
