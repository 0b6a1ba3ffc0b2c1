/*
 * Reads and writes two on/off settings in the app's private settings file; both are true until
 * set.
 */
package com.ixneren.reader.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings, kept in SharedPreferences.
 */
public class AppSettings {
	private static final AppSettings instance = new AppSettings();

	public static AppSettings getInstance() {
		return instance;
	}

	private SharedPreferences prefs() {
		// Looked up on each call, so it works only once GlobalApp's onCreate has set its instance.
		return GlobalApp.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public boolean isPushEnabled() {
		return prefs().getBoolean("push", true);
	}

	public void setPushEnabled(boolean enabled) {
		// apply writes to disk in the background, but the new value reads back at once.
		prefs().edit().putBoolean("push", enabled).apply();
	}

	public boolean isWifiEnabled() {
		return prefs().getBoolean("wifi", true);
	}

	public void setWifiEnabled(boolean enabled) {
		prefs().edit().putBoolean("wifi", enabled).apply();
	}
}
