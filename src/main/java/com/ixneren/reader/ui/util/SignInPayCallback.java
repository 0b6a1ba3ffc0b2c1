package com.ixneren.reader.ui.util;

import android.app.Activity;

import com.ixneren.readerapi.thirdpay.ThirdPayManager;
import com.iwanvi.common.utils.ToastUtils;
import com.kanshuba.book.R;

/**
 * A paid make-up signs the date in (sign type 3); otherwise the user is told it was not paid.
 */
public class SignInPayCallback implements ThirdPayManager.PayCallback {
	private final SignInManager manager;
	private final Activity activity;
	private final String date;

	public SignInPayCallback(SignInManager manager, Activity activity, String date) {
		this.manager = manager;
		this.activity = activity;
		this.date = date;
	}

	@Override
	public void onPayResult(boolean paid) {
		if (paid) {
			manager.gotoSignIn(date, 3);
		} else {
			ToastUtils.showToast(activity.getString(R.string.txt_sign_in_pay_fail));
		}
	}
}
