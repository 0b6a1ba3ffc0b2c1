/*
 * Opens the server's VIP page, its address built from the source tag, with no title.
 */
package com.ixneren.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.ixneren.reader.ui.WebPageActivity;
import com.ixneren.readerapi.network.UrlManager;

/**
 * The server's VIP page.
 */
public class MyVipActivity extends WebPageActivity {
	public static Intent newIntent(Context context, int tab, String from) {
		return newIntent(context, MyVipActivity.class, null, UrlManager.getMyVip(from));
	}
}
