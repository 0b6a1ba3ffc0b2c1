package com.iwanvi.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixneren.reader.ui.util.GlobalApp;

/**
 * Toasts from any thread: each is posted to the main thread.
 */
public class ToastUtils {
	public static void showToast(final String text) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(GlobalApp.getInstance(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void show(String text) {
		showToast(text);
	}
}
