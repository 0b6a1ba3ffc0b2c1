package com.ixneren.reader.ui.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests run one at a time on a worker thread (handleMessage); results go back on the main
 * thread (handleDataMessage) to the listeners.
 */
public abstract class BaseHandlerManager<L> {
	protected final List<L> listeners = new ArrayList<L>();
	private final HandlerThread thread;
	private final Handler workHandler;
	private final Handler mainHandler;

	protected BaseHandlerManager() {
		thread = new HandlerThread(getClass().getSimpleName());
		thread.start();
		workHandler = new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				BaseHandlerManager.this.handleMessage(msg);
			}
		};
		mainHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				handleDataMessage(msg);
			}
		};
	}

	protected abstract void handleMessage(Message msg);

	protected abstract void handleDataMessage(Message msg);

	public void sendMessage(Message msg) {
		workHandler.sendMessage(msg);
	}

	public void sendEmptyMessage(int what) {
		workHandler.sendEmptyMessage(what);
	}

	protected void sendDataMessage(Message msg) {
		mainHandler.sendMessage(msg);
	}

	/** Drops pending work, stops the worker and forgets the listeners. */
	public void reset() {
		workHandler.removeCallbacksAndMessages(null);
		mainHandler.removeCallbacksAndMessages(null);
		thread.quit();
		synchronized (listeners) {
			listeners.clear();
		}
	}
}
