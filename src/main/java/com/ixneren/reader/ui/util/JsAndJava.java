package com.ixneren.reader.ui.util;

import android.content.Context;

import com.iwanvi.common.utils.FileUtils;

import java.io.File;

public class JsAndJava {
	/**
	 * Deletes the WebView's cache folder; safe off the main thread.
	 */
	public static void clearWebViewCache(Context context) {
		File cache = new File(context.getCacheDir(), "WebView");
		if (cache.exists()) {
			FileUtils.deleteFile(cache);
		}
	}
}
