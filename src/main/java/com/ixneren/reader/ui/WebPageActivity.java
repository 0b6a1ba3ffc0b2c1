/*
 * Reads a title and a URL from the intent extras that newIntent sets, and shows the page in a
 * WebView that fills the screen.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.iwanvi.common.activity.AnalyticsSupportedActivity;

/**
 * Shows one server page, with its title when one is given.
 */
public class WebPageActivity extends AnalyticsSupportedActivity {

	/**
	 * page lets subclasses start themselves with the same extras.
	 */
	public static Intent newIntent(Context context, Class<? extends WebPageActivity> page, String title, String url) {
		Intent intent = new Intent(context, page);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("title");
		// A null title keeps the activity's default label.
		if (title != null) {
			setTitle(title);
		}
		WebView webView = new WebView(this);
		// Without a client, links would open in a separate browser instead of in this view.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
