package com.iwanvi.common.report;

import com.iwanvi.common.utils.LogUtils;

/**
 * Analytics. The service is not rebuilt: each event goes to the log.
 */
public class ReportManager {
	private static final String TAG = "report";

	public static void reportClick(String page, String position, String value) {
		LogUtils.d(TAG, "click " + page + " " + position + " " + value);
	}

	public static void reportPage(String page, String value) {
		LogUtils.d(TAG, "page " + page + " " + value);
	}

	public static void reportItem(LogItem item) {
		LogUtils.d(TAG, "item " + item);
	}
}
