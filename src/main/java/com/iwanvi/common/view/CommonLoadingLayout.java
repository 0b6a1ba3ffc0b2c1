package com.iwanvi.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps the content and shows it, a loading spinner, or an empty / error state with an icon and a
 * hint; a tap on the state goes to the state click listener.
 */
public class CommonLoadingLayout extends FrameLayout {
	private ProgressBar loadingView;
	private LinearLayout stateView;
	private ImageView stateIcon;
	private TextView stateText;

	public CommonLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingView = new ProgressBar(getContext());
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		stateView = new LinearLayout(getContext());
		stateView.setOrientation(LinearLayout.VERTICAL);
		stateView.setGravity(Gravity.CENTER);
		stateIcon = new ImageView(getContext());
		stateText = new TextView(getContext());
		stateText.setTextColor(Color.DKGRAY);
		stateView.addView(stateIcon);
		stateView.addView(stateText);
		addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		showContent();
		// The content views from the layout follow these two, shown.
	}

	private void show(View shown) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setVisibility(child == shown || (shown == null && child != loadingView && child != stateView) ? VISIBLE : GONE);
		}
	}

	public void showLoading() {
		show(loadingView);
	}

	public void showContent() {
		show(null);
	}

	public void showEmpty(int iconRes, String hint) {
		showState(iconRes, hint);
	}

	public void showError(int iconRes, String hint) {
		showState(iconRes, hint);
	}

	private void showState(int iconRes, String hint) {
		stateIcon.setImageResource(iconRes);
		stateText.setText(hint);
		show(stateView);
	}

	public void setStateClickListener(OnClickListener listener) {
		stateView.setOnClickListener(listener);
	}
}
