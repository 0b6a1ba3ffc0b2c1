/*
 * Opens pages for an activity: web pages, the search page and the home screen.
 */
package com.ixneren.reader.ui;

import android.app.Activity;
import android.content.Intent;

import com.ixneren.readerapi.network.UrlManager;

public class PageRouter {
	public static void openWebPage(Activity activity, String url) {
		openWebPageWithTitle(activity, null, url);
	}

	public static void openWebPageWithTitle(Activity activity, String title, String url) {
		activity.startActivity(WebPageActivity.newIntent(activity, WebPageActivity.class, title, url));
	}

	public static void openSearch(Activity activity) {
		openWebPage(activity, UrlManager.getSearch());
	}

	public static void openHome(Activity activity) {
		Intent intent = new Intent(activity, MainActivity.class);
		// CLEAR_TOP closes any screens above an existing MainActivity instead of stacking a new
		// one on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	public static void exitPage(Activity activity) {
		// Only sets the transition animation; it finishes nothing, so it has effect only right
		// after finish() or a start.
		activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
	}
}
