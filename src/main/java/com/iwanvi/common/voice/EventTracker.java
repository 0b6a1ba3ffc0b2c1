package com.iwanvi.common.voice;

import com.iwanvi.common.utils.LogUtils;

/**
 * Analytics. The service is not rebuilt: each event goes to the log.
 */
public class EventTracker {
	public static void track(int eventId, String value) {
		LogUtils.d("event", eventId + " " + value);
	}
}
