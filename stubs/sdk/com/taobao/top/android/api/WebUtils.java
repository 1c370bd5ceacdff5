package com.taobao.top.android.api;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for the Taobao TOP Android SDK's network helper (com.taobao.top.android.api.WebUtils):
 * plain HTTP over HttpURLConnection with the members the app calls. It is the transport of the
 * app's JSON API (SelneriaApi) and of the share screen's product report.
 */
public abstract class WebUtils {
	public static final String DEFAULT_CHARSET = "UTF-8";

	/** GET url (params, if any, appended as a query) and return the body as text. */
	public static String doGet(Context context, String url, Map<String, String> params) throws IOException {
		String query = buildQuery(params);
		if (query != null) {
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			return readBody(conn, false);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * POST content of type ctype to url with the given extra headers.
	 * @param responseError on an HTTP error status, return the error body instead of throwing
	 */
	public static String doPost(Context context, String url, String ctype, byte[] content, Map<String, String> headers,
			int connectTimeout, int readTimeout, boolean responseError) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestProperty("Content-Type", ctype);
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(content);
			out.close();
			return readBody(conn, responseError);
		} finally {
			conn.disconnect();
		}
	}

	/** URL-encodes value as UTF-8. */
	public static String encode(String value) {
		try {
			return value == null ? null : URLEncoder.encode(value, DEFAULT_CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	private static String buildQuery(Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return null;
		}
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getKey() == null || e.getValue() == null) continue;
			if (query.length() > 0) query.append('&');
			query.append(e.getKey()).append('=').append(encode(e.getValue()));
		}
		return query.toString();
	}

	private static String readBody(HttpURLConnection conn, boolean responseError) throws IOException {
		int status = conn.getResponseCode();
		InputStream in;
		if (status >= 400) {
			if (!responseError || conn.getErrorStream() == null) {
				throw new IOException("HTTP " + status + " " + conn.getResponseMessage() + ": " + conn.getURL());
			}
			in = conn.getErrorStream();
		} else {
			in = conn.getInputStream();
		}
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			int n;
			while ((n = in.read(chunk)) > 0) {
				buf.write(chunk, 0, n);
			}
			return new String(buf.toByteArray(), DEFAULT_CHARSET);
		} finally {
			in.close();
		}
	}
}
