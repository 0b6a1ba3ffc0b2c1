/*
 * Handles an OkHttp call's outcome on OkHttp's thread and posts the answer to the main thread. A
 * network error, a non-2xx status, an unreadable or unparseable body, or a null result goes to
 * onFail. Otherwise onSuccess gets the object Gson built as getDataClass().
 */
package com.iwanvi.common.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Turns a JSON reply into getDataClass() and answers onSuccess or onFail on the main thread.
 */
public abstract class JsonCallback<T> implements Callback {

	@Override
	public void onFailure(Call call, IOException e) {
		// getMessage may be null; String.valueOf turns that into the text "null" rather than
		// throwing.
		fail(String.valueOf(e.getMessage()));
	}

	@Override
	public void onResponse(Call call, Response response) {
		try {
			if (!response.isSuccessful()) {
				fail("HTTP " + response.code());
				return;
			}
			final T value = new Gson().fromJson(response.body().string(), getDataClass());
			// Gson returns null for an empty body, so that case is reported as a failure instead
			// of passing null on.
			if (value == null) {
				fail("empty reply");
				return;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					onSuccess(value);
				}
			});
		} catch (IOException | JsonParseException e) {
			fail(String.valueOf(e.getMessage()));
		} finally {
			// Closes the body on every path, including the early returns.
			response.close();
		}
	}

	private void fail(final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onFail(message);
			}
		});
	}

	protected abstract void onSuccess(T value);

	protected abstract void onFail(String failStr);

	protected abstract Class<T> getDataClass();
}
