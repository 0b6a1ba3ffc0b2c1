/*
 * Makes blocking GET requests to the sign-in endpoints under UrlManager.getSign. Every public
 * method builds its query and goes through get, which adds the account uid, runs the call and
 * returns the body text or throws. Only loadSignInData parses the reply; the other methods return
 * the raw body to the caller. The calls block, so Android does not allow them on the main thread.
 */
package com.ixneren.readerapi.network;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixneren.reader.ui.AccountHolder;
import com.ixneren.readerapi.beans.SignInData;
import com.iwanvi.common.http.HttpManager;
import com.iwanvi.common.http.QueryParams;
import com.iwanvi.common.http.RequestFactory;
import com.iwanvi.common.network.NetErrorException;

import java.io.IOException;

import okhttp3.Response;

/**
 * Blocking calls to the sign-in service; the account's uid goes along with each.
 */
public class NetworkApi {

	private static String get(String path, QueryParams params) throws IOException, NetErrorException {
		// With no account the uid is sent empty, not left out. The caller's params object is
		// changed in place.
		params.add("uid", AccountHolder.account == null ? "" : AccountHolder.account.uid);
		Response response = HttpManager.newCall(RequestFactory.create(UrlManager.getSign(path), params)).execute();
		try {
			// Any status outside 200 to 299 becomes a NetErrorException with the code, for example
			// "HTTP 500".
			if (!response.isSuccessful()) {
				throw new NetErrorException("HTTP " + response.code());
			}
			// The body is read in full before the finally block closes the response.
			return response.body().string();
		} finally {
			response.close();
		}
	}

	public static SignInData loadSignInData() throws IOException, NetErrorException {
		try {
			// A reply that is not valid JSON becomes a NetErrorException, so callers handle one
			// kind of server error.
			return new Gson().fromJson(get("data", new QueryParams()), SignInData.class);
		} catch (JsonParseException e) {
			throw new NetErrorException(e.getMessage());
		}
	}

	public static String signIn(String date, int signType) throws IOException, NetErrorException {
		return get("in", new QueryParams().add("date", date).add("signType", String.valueOf(signType)));
	}

	public static String reserveSignIn(int giftBagId) throws IOException, NetErrorException {
		return get("reserve", new QueryParams().add("giftBagId", String.valueOf(giftBagId)));
	}

	public static String createSignInPayOrder(int fee, String date) throws IOException, NetErrorException {
		return get("order", new QueryParams().add("fee", String.valueOf(fee)).add("date", date));
	}

	public static String querySignStatus(String date) throws IOException, NetErrorException {
		return get("status", new QueryParams().add("date", date));
	}

	public static String querySignInPushType(Integer signInPushType) throws IOException, NetErrorException {
		QueryParams params = new QueryParams();
		// With null the parameter is left out of the query, not sent empty.
		if (signInPushType != null) {
			params.add("signInPushType", String.valueOf(signInPushType));
		}
		return get("push", params);
	}
}
