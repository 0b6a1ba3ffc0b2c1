package com.iwanvi.common.http;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class RequestFactory {
	/**
	 * A GET of url with the params as its query.
	 */
	public static Request create(String url, QueryParams params) {
		HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
		for (Map.Entry<String, String> param : params.params.entrySet()) {
			builder.addQueryParameter(param.getKey(), param.getValue());
		}
		return new Request.Builder().url(builder.build()).get().build();
	}
}
