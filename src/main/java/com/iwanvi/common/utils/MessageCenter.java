/*
 * Keeps a lock-guarded list of handlers, each added at most once, and sends each a copy of every
 * broadcast message.
 */
package com.iwanvi.common.utils;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Broadcasts a message to every registered handler, each getting its own copy.
 */
public class MessageCenter {
	private static final List<Handler> handlers = new ArrayList<Handler>();

	public static void addHandler(Handler handler) {
		synchronized (handlers) {
			if (!handlers.contains(handler)) {
				handlers.add(handler);
			}
		}
	}

	public static void removeHandler(Handler handler) {
		synchronized (handlers) {
			handlers.remove(handler);
		}
	}

	public static void sendMessage(Message msg) {
		synchronized (handlers) {
			for (Handler handler : handlers) {
				// Each handler gets its own copy because one Message can be queued to only one
				// handler at a time; the caller keeps msg.
				handler.sendMessage(Message.obtain(msg));
			}
		}
	}
}
