/*
 * Adds up to two title bar buttons, each shown only once a subclass has set a nonzero icon for it.
 * A setter stores the icon and asks the framework to rebuild the menu, which calls
 * onCreateOptionsMenu again. Each button is a menu item whose custom text view passes taps to
 * onOptionsItemSelected, which calls the matching hook for subclasses to override.
 */
package com.iwanvi.common.activity;

import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/**
 * A screen with two buttons on the right of its title bar, each an icon with a word.
 */
public class SlidingBackActivity extends AnalyticsSupportedActivity {
	/**
	 * Each id is also used as the item's order, so button 1 sits before button 2.
	 */
	private static final int BTN1 = 1;
	private static final int BTN2 = 2;
	private int btn1Image;
	private int btn2Image;

	public void setTitleRightBtn1Image(int resId) {
		btn1Image = resId;
		invalidateOptionsMenu();
	}

	public void setTitleRightBtn2Image(int resId) {
		btn2Image = resId;
		invalidateOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		addButton(menu, BTN1, "首页", btn1Image);
		addButton(menu, BTN2, "搜索", btn2Image);
		return true;
	}

	private void addButton(Menu menu, int id, String word, int image) {
		// A zero icon, the default before any setter runs, leaves that button out of the menu.
		if (image != 0) {
			final MenuItem item = menu.add(Menu.NONE, id, id, word).setIcon(image);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
			// A phone's bar shows no word beside an icon: the button is a word with its icon.
			TextView button = new TextView(getActionBar().getThemedContext());
			button.setText(word);
			button.setCompoundDrawablesWithIntrinsicBounds(image, 0, 0, 0);
			button.setGravity(Gravity.CENTER_VERTICAL);
			button.setPadding(16, 0, 16, 0);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With an action view set, the item's own click handling is replaced, so the
					// tap is routed here by hand.
					onOptionsItemSelected(item);
				}
			});
			item.setActionView(button);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == BTN1) {
			onTitleRightBtn1Clicked();
			return true;
		} else if (item.getItemId() == BTN2) {
			onTitleRightBtn2Clicked();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void onTitleRightBtn1Clicked() {
	}

	protected void onTitleRightBtn2Clicked() {
	}
}
