/*
 * Starts a QQ login and sends the callback one message, with what set to the request code and arg1
 * set to SUCCESS or ERROR. On success the account is stored first, so the callback can already
 * read it.
 */
package com.ixneren.reader.ui;

import android.app.Activity;
import android.os.Message;

import com.ixneren.reader.ui.util.BaseCallback;
import com.ixneren.thirdlogin.LoginCallbackHolder;
import com.ixneren.thirdlogin.impl.QQLoginImpl;
import com.iwanvi.common.utils.ToastUtils;

/**
 * Logs in through QQ, sets AccountHolder.account and answers the callback with what =
 * requestCode.
 */
public class LoginAuthCtr {

	public static void startLogin(Activity activity, final int requestCode, final BaseCallback callback) {
		new QQLoginImpl(activity).login(activity, new LoginCallbackHolder.LoginListener() {
			@Override
			public void onSuccess(String uid, String screenName, String gender, String smallIconUrl, String iconUrl) {
				AccountHolder.account = new AccountHolder.Account(uid, screenName, gender, smallIconUrl, iconUrl);
				answer(BaseCallback.SUCCESS);
			}

			@Override
			public void onError() {
				answer(BaseCallback.ERROR);
			}

			@Override
			public void onNotInstalled() {
				// A missing QQ app shows a toast and is then reported as ERROR, like any other
				// failure.
				ToastUtils.showToast("请先安装QQ");
				answer(BaseCallback.ERROR);
			}

			private void answer(int result) {
				// A null callback is allowed; a successful login is then only stored.
				if (callback != null) {
					callback.sendMessage(Message.obtain(callback, requestCode, result, 0));
				}
			}
		});
	}
}
