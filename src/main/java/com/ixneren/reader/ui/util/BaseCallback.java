package com.ixneren.reader.ui.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Answers a request on the main thread: a message with arg1 SUCCESS goes to onSuccess, any
 * other to onError.
 */
public abstract class BaseCallback extends Handler {
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;

	public BaseCallback() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == SUCCESS) {
			onSuccess(msg);
		} else {
			onError(msg);
		}
	}

	protected abstract void onSuccess(Message msg);

	protected abstract void onError(Message msg);

	/** The request is done; nothing more will come. */
	protected void complete() {
		removeCallbacksAndMessages(null);
	}
}
