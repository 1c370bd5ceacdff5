/*
 * Fetches the whole body of a URL into a DownloadRequest, either right away on the calling thread
 * or by queueing the request on a MessageWorker. fetchBytes goes through URL parsing, opening the
 * connection (through an APN proxy when Wi-Fi is disabled), connecting and reading. It maps the
 * first failing stage to a ResultCode, which execute stores in request.status. Request ids for
 * both entry points come from one shared AtomicLong, so the two never hand out the same id.
 */
package com.selneria.yuikemallanlib.download;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.selneria.yuikemallanlib.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.atomic.AtomicLong;

public class TaskProcessor {
	private static final MessageWorker zipQueue = new MessageWorker("zip", 9);
	
	private static final AtomicLong nextId = new AtomicLong(0);
	
	/**
	 * A null listener, which enqueue accepts as given, means no callback is made.
	 */
	static void invokeCallback(DownloadRequest request) {
		if (request.listener != null)
			request.listener.onComplete(request);
	}
	
	/**
	 * enqueue itself does no network work; status and data are written only when execute later
	 * runs for this request.
	 */
	public static DownloadRequest enqueue(String url, ResultListener listener) {
		DownloadRequest request = new DownloadRequest(nextId.getAndIncrement(), url);
		request.listener = listener;
		zipQueue.enqueue(request);
		return request;
	}

	/**
	 * Blocks the calling thread for the whole connect and read, bounded by the 10 s connect and 72
	 * s read timeouts set in fetchBytes; the outcome is in request.status on return.
	 */
	public static DownloadRequest download(String url) {
		DownloadRequest request = new DownloadRequest(nextId.getAndIncrement(), url);
		fetch(request);
		return request;
	}
	
	private static void fetch(DownloadRequest request) {
		execute(request, null);
	}
	
	/**
	 * preseverdBuf lets a caller reuse one read buffer across requests, and null makes fetchBytes
	 * allocate a fresh 1024-byte one. Its size only sets how much each read takes, not a limit on
	 * the body.
	 */
	static void execute(DownloadRequest request, byte[] preseverdBuf) {
		request.status = fetchBytes(request, preseverdBuf);
	}
	
	private static ResultCode fetchBytes(DownloadRequest request, byte[] preseverdBuf) {
		ResultCode result;
		if (null == preseverdBuf) {
			preseverdBuf = new byte[1024];
		}		
		URL url = null;
		try {
			url = new URL(request.url);
		} catch (MalformedURLException e) {
			result = ResultCode.CODE_MALFORMED_URL_ERR;
			return result;
		}

		URLConnection conn = null;
		try {
			
			// A proxy is used only when Wi-Fi is disabled and the APN lookup gives both a
			// non-empty host and a non-empty port; otherwise the connection is direct.
			boolean flag_proxyisok = false;
			String proxy_host = "";
			String proxy_port = "";
			
			if(((WifiManager) AppContext.app.getSystemService(Context.WIFI_SERVICE)).getWifiState() == WifiManager.WIFI_STATE_DISABLED)// WIFI关闭时使用接入点代理
			{
				String[] proxys = TaskProcessor.getProxyConfig(AppContext.app);
				if(proxys != null && !TextUtils.isEmpty(proxys[0]) && !TextUtils.isEmpty(proxys[1]))
				{
					flag_proxyisok = true;
					proxy_host = proxys[0];
					proxy_port = proxys[1];
				}
				
			}

			if(flag_proxyisok)
			{
				// A non-numeric port makes Integer.valueOf throw NumberFormatException, which the
				// catch below reports as CODE_OPEN_CONNECTION_ERR, the same as an I/O failure.
				InetSocketAddress address = new InetSocketAddress(proxy_host, Integer.valueOf(proxy_port));
				conn = url.openConnection(new Proxy(Proxy.Type.HTTP, address));
				
			}else
			conn = url.openConnection();
		} catch (IOException | NumberFormatException e) {
			result = ResultCode.CODE_OPEN_CONNECTION_ERR;
			return result;
		}

		conn.setConnectTimeout(10000);
		conn.setReadTimeout(72000);

		try {
			conn.connect();
		} catch (IOException e) {
			result = ResultCode.CODE_CONNECT_ERR;
			return result;
		}

		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			is = conn.getInputStream();
			baos = new ByteArrayOutputStream(1024);

			// Loops until read returns -1 or 0. For example, a 3000-byte body with the 1024-byte
			// buffer takes reads of 1024, 1024 and 952 bytes before -1 ends the loop.
			while (true) {
				int count;
				try {
					count = is.read(preseverdBuf);
				} catch (IOException e) {
					result = ResultCode.CODE_IS_READ_ERR;
					return result;
				}
				if (count <= 0) {
					break;
				}
				baos.write(preseverdBuf, 0, count);
			}

			// data is set before the streams are closed, so a request can hold a full body even
			// when a later close returns CODE_IS_CLOSE_ERR or CODE_FOS_CLOSE_ERR.
			request.data = baos.toByteArray();

			try {
				is.close();
			} catch (IOException e) {
				result = ResultCode.CODE_IS_CLOSE_ERR;
				return result;
			}

			try {
				baos.close();
			} catch (IOException e) {
				result = ResultCode.CODE_FOS_CLOSE_ERR;
				return result;
			}

			result = ResultCode.CODE_OK;
			return result;
		} catch (IOException e) {
			// Only getInputStream can reach this catch, because read and close failures already
			// return their own codes.
			result = ResultCode.CODE_GET_INPUT_STREAM_ERR;
			return result;
		} finally {
			// Runs on every exit, including the early returns above; close errors are swallowed
			// here so they cannot replace the code already chosen.
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (null != baos) {
				try {
					baos.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 获取当前接入点的代理地址和端口，取不到时返回null
	 */
	private static String[] getProxyConfig(Context mContext) {
		String[] ret = null;
		String[]  infos = new String[2];

		if (mContext != null)
		{

				// Reads the proxy and port columns of the preferred APN. If the cursor has no row,
				// getString throws, the error is caught, and infos stays empty, so the system
				// proxy fallback below is used.
				@SuppressWarnings("unchecked")
				Cursor c = (Cursor) (mContext.getContentResolver().query(Uri
						.parse("content://telephony/carriers/preferapn"), null,
						null, null, null));
				if (c != null) {
					try {
						c.moveToFirst();
						String user = c.getString(c.getColumnIndex("proxy"));
						String port = c.getString(c.getColumnIndex("port"));

						infos[0] = user;
						infos[1] = port;
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						c.close();
					}
				}
			if(infos!=null && !TextUtils.isEmpty(infos[0]) && !TextUtils.isEmpty(infos[1])){
				ret = infos;
			}else{
				// If there is an active network but it is not available, the first CONNECTED
				// network makes the default proxy host and port the answer. In every other case,
				// including no active network, the context's proxy host and port are returned even
				// when empty, and fetchBytes then rejects them with its own emptiness check.
				ConnectivityManager cm = (ConnectivityManager) mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo ni = cm.getActiveNetworkInfo();
					if (ni != null && !ni.isAvailable()) {
						NetworkInfo[] nis = cm.getAllNetworkInfo();
						if(nis!=null){
							for (int i = 0; i < nis.length; i++) {
								if (nis[i].getState() == NetworkInfo.State.CONNECTED) {
									infos[0] = android.net.Proxy.getDefaultHost();
									infos[1] = String.valueOf(android.net.Proxy.getDefaultPort());
									return infos;
								}		
							}
						}
					}
					infos[0] = android.net.Proxy.getHost(mContext);
					infos[1] = String.valueOf(android.net.Proxy.getPort(mContext));
					ret = infos;
				}
			}
		}

		return ret;
	}

}
