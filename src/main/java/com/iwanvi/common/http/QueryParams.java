package com.iwanvi.common.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects query parameters in insertion order; a repeated name keeps its first place but takes
 * the last value.
 */
public class QueryParams {
	final Map<String, String> params = new LinkedHashMap<String, String>();

	public QueryParams add(String name, String value) {
		params.put(name, value);
		return this;
	}
}
