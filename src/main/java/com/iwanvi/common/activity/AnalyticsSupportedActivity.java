package com.iwanvi.common.activity;

import android.app.Activity;

/**
 * Base of every screen.
 */
public class AnalyticsSupportedActivity extends Activity {
}
