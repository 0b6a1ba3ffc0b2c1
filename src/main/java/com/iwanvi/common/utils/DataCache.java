package com.iwanvi.common.utils;

import android.content.Context;

import java.io.File;

/**
 * A folder of cached data in the app's cache directory.
 */
public class DataCache {
	private final File dir;

	private DataCache(File dir) {
		this.dir = dir;
	}

	public static DataCache get(Context context) {
		return new DataCache(new File(context.getCacheDir(), "data"));
	}
}
