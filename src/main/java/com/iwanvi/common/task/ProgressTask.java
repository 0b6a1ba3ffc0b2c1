/*
 * Shows a modal spinner dialog, runs runInBackground on a new thread, then on the main thread
 * dismisses the dialog and calls onSuccess or onFailure. A false result and an ErrorMsgException
 * both lead to onFailure. execute must be called on a thread that can show a dialog, such as the
 * main thread.
 */
package com.iwanvi.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iwanvi.common.network.ErrorMsgException;

/**
 * Runs runInBackground off the main thread behind a progress dialog, then onSuccess or
 * onFailure on the main thread.
 */
public abstract class ProgressTask {
	private final Context context;
	private final String message;

	public ProgressTask(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	public void execute(final Object... params) {
		// Indeterminate and not cancelable, so the user waits until the task ends.
		final ProgressDialog dialog = ProgressDialog.show(context, null, message, true, false);
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean success;
				String error = null;
				try {
					success = runInBackground(params);
				} catch (ErrorMsgException e) {
					success = false;
					error = e.getMessage();
				}
				// Copied into finals so the posted Runnable can read them.
				final boolean result = success;
				final String failure = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						if (result) {
							onSuccess();
						} else {
							// A plain false result gives onFailure a null message, while an
							// exception gives its message.
							onFailure(failure);
						}
					}
				});
			}
		}).start();
	}

	protected abstract boolean runInBackground(Object... params) throws ErrorMsgException;

	protected abstract void onSuccess();

	protected abstract void onFailure(String e);
}
