/*
 * Downloads image bytes over HTTP with the Apache client and warns about mobile-data use.
 * createHttpClient sets the connect timeout and, when the active network is mobile and a system
 * proxy is configured, routes through that proxy. fetchImage runs a GET on that client and buffers
 * a 200 response in memory up to 2 MiB, and downloadBytes wraps fetchImage and turns each caught
 * failure into null. The static helpers inspect the state of every network interface, and
 * showNetworkHint uses them to show a dialog, checking at most once a minute.
 */
package com.selneria.yuikemallanlib.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.selneria.BitmapCache;
import com.selneria.yuikemallanlib.AppContext;
import com.selneria.yuikemallanlib.GlobalDialog;
import com.selneria.yuikemallanlib.R;
import com.selneria.yuikemallanlib.ServerUrls;
import com.selneria.yuikemallanlib.log.Logger;
import com.selneria.yuikemallanlib.log.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

public class HttpUtil {
	
	/**
	 * Read buffer reused across downloads by this instance; each read takes at most 512 bytes.
	 */
	byte[] buffer = new byte[512];
	private final int connectTimeout;
	private final int reserved = 0;
	private static final Logger logger = LoggerFactory.getLogger("HttpUtil");
	
	/**
	 * connectTimeout goes into every client this instance builds.
	 */
	public HttpUtil(final int connectTimeout, final int readTimeout) {
		this.connectTimeout = connectTimeout;
	}
	
	public HttpUtil() {
		this(5000, 10000);
	}
	
	public HttpClient createHttpClient() {
		BasicHttpParams params = new BasicHttpParams();
		params.setIntParameter("http.connection.timeout", connectTimeout);
		params.setParameter("Accept-Encoding", "fuck-zip");
		params.setParameter("Content-Encoding", "fuck-zip");
		
		ConnectivityManager mConnectivityManager = (ConnectivityManager) AppContext.app.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		final NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
		// The proxy is applied only when the active network is mobile, the host is non-empty and
		// the port is positive; other networks connect directly.
		if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			String host = Proxy.getHost(AppContext.app);
			int port = Proxy.getPort(AppContext.app);
			if (!TextUtils.isEmpty(host) && port > 0) {
				HttpHost proxy = new HttpHost(host, port);  
				params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
		}
		
		return new DefaultHttpClient(params);
	}
	
	public byte[] downloadBytes(final Context context, final String downloadKey) {
		try {
			return fetchImage(context, downloadKey);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
			// An unresolved host is passed to ServerUrls with the download key.
			ServerUrls.onHostResolved(downloadKey);
		} catch (OutOfMemoryError e) {
			// Out of memory reports the bitmap cache, disables every download through
			// DownloadManager and requests collection before null is returned.
			BitmapCache.report();
			e.printStackTrace();
			DownloadManager.setAllEnabled(false);
			System.gc();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns null when the URL is empty or the context is null. A non-200 status throws an
	 * IOException.
	 */
	public byte[] fetchImage(Context context, String urlString) throws ClientProtocolException, IOException {
		byte[] bytes = null;
		if (!TextUtils.isEmpty(urlString) && context != null) {
			final HttpGet getRequest = new HttpGet(urlString);
			final HttpClient httpClient = this.createHttpClient();
			final HttpResponse getResponse = httpClient.execute(getRequest);
			
			InputStream inputStream = null;
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream(100 * 1024);
			
			if (getResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				int dataSize = 0;
				inputStream = getResponse.getEntity().getContent();
				while (true) {
					final int read = inputStream.read(this.buffer);
					if (read == -1) {
						if (inputStream != null) {
							inputStream.close();
						}
						break;
					}
					dataSize += read;
					// The running total is checked before writing, so a body over 2097152 bytes
					// throws as soon as the chunk that crosses the limit arrives, and
					// downloadBytes turns that into null.
					if (dataSize > 1024 * 1024 * 2L) { //超过2M字节视为垃圾图片
						throw new IOException("download image is too large(>2M), discard!!!");
					}
					outputStream.write(this.buffer, 0, read);
				}
			} else {
				throw new IOException("HTTP status " + getResponse.getStatusLine().getStatusCode());
			}
			if (outputStream != null) {
				outputStream.close();
			}
			
			bytes = outputStream.toByteArray();
		}
		return bytes;
	}

	
	/**
	 * Time of the last network check in milliseconds, updated whenever a minute has passed,
	 * whether or not the dialog appears.
	 */
	private static long lastCheckTime = 0;
	
	/** 移动网络提示对话框的状态 */
	private static int dialogState = -1;
	
	public static void showNetworkHint(final Context context) {
		final long now = System.currentTimeMillis();
		// Checks run at most once per 60000 ms; calls in between return at once.
		if (now - HttpUtil.lastCheckTime >= 60000L) {
			HttpUtil.lastCheckTime = now;
			if (!HttpUtil.isOtherNetworkConnected(context)) {
				if (HttpUtil.isMobileConnected(context)) { //正在使用移动网
					// The dialog shows only while the state is -1 or 1, and showing it sets the
					// state to 0, so while it stays 0 later checks do not reopen it.
					if (-1 == dialogState || 1 == dialogState) {
						// 弹出警告
						dialogState = 0;
						GlobalDialog.showDialog(
								R.string.app_network_hint_content_txt,
								0);
					}
				}
			}
		}
	}

	/** 
	 * check MOBILE 
	 * @param context 
	 * @return true表示蜂窝网络开启 
	 */  
	public static boolean isMobileConnected(final Context context){  
		boolean mobileConnected = false;  
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		if(connectivityManager != null){  
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();  
			if(networkInfo != null){   
				for(int i = 0; i < networkInfo.length; i++){  
					// One connected mobile interface is enough; the loop stops at the first match.
					if(networkInfo[i].getState() == NetworkInfo.State.CONNECTED  
							&& networkInfo[i].getType() == ConnectivityManager.TYPE_MOBILE){  
						mobileConnected = true;  
						break;  
					}  
				}  
			}  
		}  
		return mobileConnected;  
	}  
  
	/** check OTHER NetworkInfo EXCEPT MOBILE 
	 * @param context 
	 * @return true表示非蜂窝网络已连接 
	 */  
	public static boolean isOtherNetworkConnected(final Context context){  
		boolean otherNetworkConnected = false;  
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		if(connectivityManager != null){  
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();  
			if(networkInfo != null){  
				for(int i = 0; i < networkInfo.length; i++){  
					// Mirror of isMobileConnected: any connected interface whose type is not
					// mobile, such as Wi-Fi, counts.
					if(networkInfo[i].getState() == NetworkInfo.State.CONNECTED  
							&& networkInfo[i].getType() != ConnectivityManager.TYPE_MOBILE){  
						otherNetworkConnected = true;  
						break;  
					}  
				}  
			}  
		}  
		return otherNetworkConnected;  
	}
}
