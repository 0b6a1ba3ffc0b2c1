/*
 * Builds an http address from the device's Wi-Fi IPv4 address.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.net.wifi.WifiManager;

public class Util {
	/**
	 * "http://" and the device's Wi-Fi address, or null off Wi-Fi.
	 */
	public static String getWifiServerAddr(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi == null || !wifi.isWifiEnabled() || wifi.getConnectionInfo() == null) {
			return null;
		}
		int ip = wifi.getConnectionInfo().getIpAddress();
		// Zero means no address has been assigned.
		if (ip == 0) {
			return null;
		}
		return "http://" + (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
	}
}
