/*
 * Builds the app's folder paths once, when the class loads, by appending fixed names to the
 * external storage root.
 */
package com.iwanvi.common;

import android.os.Environment;

/**
 * The app's folders on external storage.
 */
public class AppPaths {
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/reader";
	public static final String CACHE_DIR = ROOT_DIR + "/cache";
	public static final String DATA_DIR = ROOT_DIR + "/data";
}
