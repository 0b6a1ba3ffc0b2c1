/*
 * Keeps the running app as a static instance. When the app starts, it runs a silent update check
 * and loads sign-in data. It also holds a new-version flag and data shared by other code.
 */
package com.ixneren.reader.ui.util;

import android.app.Application;

import com.ixneren.readerapi.beans.SignInData;
import com.iwanvi.common.update.UpdateManager;

public class GlobalApp extends Application {
	private static GlobalApp instance;
	private final LocalData localData = new LocalData();
	/**
	 * volatile so a write on one thread is seen by reads on others.
	 */
	private volatile boolean newVersion;

	public static GlobalApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, since the update check's answer uses getInstance.
		instance = this;
		UpdateManager.getInstance().checkUpdate(true);
		SignInManager.getInstance().loadSignInData(false);
	}

	/**
	 * Set by the update check when the server has a newer version.
	 */
	public boolean hasNewVersion() {
		return newVersion;
	}

	public void setNewVersion(boolean newVersion) {
		this.newVersion = newVersion;
	}

	public void clearNewVersionFlag() {
		newVersion = false;
	}

	public static LocalData getLocalData() {
		// Valid only after onCreate has set instance.
		return instance.localData;
	}

	/**
	 * Data the app keeps while it runs.
	 */
	public static class LocalData {
		private volatile SignInData signInData;

		public SignInData getSignInData() {
			return signInData;
		}

		public void setSignInData(SignInData signInData) {
			this.signInData = signInData;
		}
	}
}
