/*
 * Shows the home screen, whose content comes entirely from the activity_main layout.
 */
package com.ixneren.reader.ui;

import android.os.Bundle;

import com.iwanvi.common.activity.AnalyticsSupportedActivity;
import com.kanshuba.book.R;

/**
 * The home screen: the VIP zone list.
 */
public class MainActivity extends AnalyticsSupportedActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
