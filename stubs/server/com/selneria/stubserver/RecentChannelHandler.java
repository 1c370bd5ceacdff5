package com.selneria.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data root's recent-channel calls and the product report: recentlybrowserchannel.php?wid=&cids=a;b
 * records the channels a Weibo user browsed, getrecentlybrowserchannel.php?wids=a;b answers
 * {"result":[{"weiboid","channelids","time"}...]} for the users that have a record, and
 * detail/requestproductunique.php keeps the reported product.
 */
final class RecentChannelHandler implements HttpHandler {
	private final Map<String, String[]> recent = new LinkedHashMap<>();
	final List<String> reports = new ArrayList<>();

	@Override
	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		StringBuilder json = new StringBuilder();
		if (path.endsWith("/getrecentlybrowserchannel.php")) {
			json.append("{\"result\":[");
			String sep = "";
			for (String wid : q.getOrDefault("wids", "").split(";")) {
				String[] record = recent.get(wid);
				if (record != null) {
					json.append(sep).append("{\"weiboid\":\"").append(wid).append("\",\"channelids\":\"").append(record[0])
							.append("\",\"time\":\"").append(record[1]).append("\"}");
					sep = ",";
				}
			}
			json.append("]}");
		} else if (path.endsWith("/recentlybrowserchannel.php") && q.containsKey("wid") && q.containsKey("cids")) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			recent.put(q.get("wid"), new String[] { q.get("cids"), time });
			json.append("{\"ret\":0}");
		} else if (path.endsWith("/requestproductunique.php")) {
			InputStream in = ex.getRequestBody();
			reports.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			json.append("{\"ret\":0}");
		} else {
			StubServer.reply(ex, 404, "text/plain", new byte[0]);
			return;
		}
		StubServer.reply(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}
}
