/*
 * Shares one OkHttp client, with a 10-second connect timeout and a 15-second read timeout, across
 * every call made through newCall.
 */
package com.iwanvi.common.http;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one HTTP client of the app.
 */
public class HttpManager {
	private static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(10, TimeUnit.SECONDS)
			.readTimeout(15, TimeUnit.SECONDS)
			.build();

	public static Call newCall(Request request) {
		return client.newCall(request);
	}
}
