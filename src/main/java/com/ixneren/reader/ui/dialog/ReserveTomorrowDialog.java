package com.ixneren.reader.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ixneren.reader.ui.util.SignInManager;
import com.ixneren.readerapi.beans.GiftBagInfo;

/**
 * A dialog that offers to reserve tomorrow's gift bag and, once reserved, shows it.
 */
abstract class ReserveTomorrowDialog {
	private AlertDialog dialog;

	protected abstract String getMessage();

	public void showDialog(Activity activity) {
		dialog = new AlertDialog.Builder(activity)
				.setMessage(getMessage())
				.setPositiveButton("预约明天", null)
				.setNegativeButton("知道了", null)
				.show();
		// Set after show, so that reserving keeps the dialog open for update().
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SignInManager.getInstance().signReservation();
			}
		});
	}

	public boolean isDialogShowing() {
		return dialog != null && dialog.isShowing();
	}

	/** Shows the reserved gift bag. */
	public void update(int giftBagId) {
		GiftBagInfo bag = SignInManager.getInstance().findGiftBagById(giftBagId);
		if (dialog != null && bag != null) {
			dialog.setMessage("已预约明天的" + bag.getName());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
		}
	}
}
