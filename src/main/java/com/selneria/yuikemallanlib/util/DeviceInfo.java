/*
 * Reports the device's network state: a local IP address, whether Wi-Fi or mobile data is
 * connected, and a name pair that isWifi reads. The connectivity checks go through
 * ConnectivityManager; getNetworkType first checks for the network-state permission and falls back
 * to Unknown, while isNetworkAvailable asks the manager directly.
 */
package com.selneria.yuikemallanlib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {

	public static String getLocalIpAddress() { 
		String address = "";
		try { 
			// Returns the first address of the first interface that has any, with no filtering by
			// address type; no addresses or a SocketException leave the empty string.
			for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements() ;) { 
				NetworkInterface intf = (NetworkInterface)en.nextElement(); 
				for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) { 
					InetAddress inetAddress = (InetAddress)enumIpAddr.nextElement();
					address = inetAddress.getHostAddress().toString();
					return address;
				} 
			} 
		} catch(SocketException ex) {
			
		}
		return address;
	}
	
	public static boolean isWifi(Context context) {
		String[] type = DeviceInfo.getNetworkType(context);
		// Slot 0 holds the connection type name, compared case-insensitively.
		String netTypeName = type[0];
		return netTypeName.equalsIgnoreCase("Wi-Fi");
	}

	public static String[] getNetworkType(Context context) {
		String netTypeName = "Unknown";
		String netSubTypeName = "Unknown";
		// Without the network-state permission both names stay Unknown.
		if(context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			netTypeName = "Unknown";
			netSubTypeName = "Unknown";
		} else {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (cm == null) {
	    		netTypeName = "Unknown";
	    		netSubTypeName = "Unknown";
	        } else {
	        	// Wi-Fi is checked first, so it wins when both links are up, and its subtype stays
	        	// Unknown.
	        	if(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
	        		netTypeName = "Wi-Fi";
	        		netSubTypeName = "Unknown";
	        	} else {
		        	NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		        	// Mobile reports 2G/3G with the real subtype name in slot 1; if neither link
		        	// is connected both names stay Unknown.
		        	if(info != null && info.getState() == NetworkInfo.State.CONNECTED) {
		        		netTypeName = "2G/3G";
		        		netSubTypeName = info.getSubtypeName();
		        	}
	        	}
	            
	        }
		}
        return new String[] {netTypeName, netSubTypeName};
    }
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(manager != null) {
			NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// A missing mobile entry counts as not connected; Wi-Fi is asked only when mobile is
			// not connected.
			NetworkInfo.State g = mobile != null ? mobile.getState() : null;
			if(g == NetworkInfo.State.CONNECTED) {
				return true;
			}
			NetworkInfo.State w = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			return w == NetworkInfo.State.CONNECTED;
		}
		return false;
    }
	
}
