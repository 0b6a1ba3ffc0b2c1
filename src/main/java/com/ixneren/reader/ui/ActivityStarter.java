/*
 * Starts an activity from another activity with the given intent.
 */
package com.ixneren.reader.ui;

import android.app.Activity;
import android.content.Intent;

public class ActivityStarter {
	public static void start(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
