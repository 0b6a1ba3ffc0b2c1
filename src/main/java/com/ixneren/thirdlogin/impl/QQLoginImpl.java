/*
 * Signs in with QQ: it checks that the QQ app is installed, registers the SSO handler, runs OAuth,
 * then fetches the QQ profile for the returned uid. Results reach the caller only through the
 * LoginListener passed to login. The outcomes are onNotInstalled, onError, or onSuccess with the
 * uid, nickname, gender and two avatar URLs. The same social-service controller is used for both
 * the OAuth step and the profile fetch.
 */
package com.ixneren.thirdlogin.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixneren.thirdlogin.LoginCallbackHolder;
import com.iwanvi.common.network.CommonParams;
import com.iwanvi.common.utils.AppUtils;
import com.iwanvi.common.utils.LogUtils;
import com.iwanvi.common.utils.ToastUtils;
import com.kanshuba.book.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.util.Map;

/**
 * QQ登录具体操作
 */
public class QQLoginImpl implements LoginCallbackHolder {

    /**
     * Log tag used when the profile request starts.
     */
    private static final String TAG = QQLoginImpl.class.getSimpleName();

    private Context context;

    public QQLoginImpl(Context context) {
        this.context = context;
    }

    @Override
    public void login(final Context context, final LoginListener listener) {
        final String qqAppID = CommonParams.QQ_APP_ID;
        final String qqAppKey = CommonParams.QQ_APP_KEY;
        // Detection uses the QQ package name; when it is absent, the OAuth flow is skipped and
        // only onNotInstalled is reported, and only if a listener was given.
        if (AppUtils.isAppInstalled(context, "com.tencent.mobileqq")) {
            // The context passed to login must be an Activity, or this cast throws
            // ClassCastException.
            UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(((Activity) context), qqAppID, qqAppKey);
            // The handler is registered with the SDK before doOauthVerify, so the QQ platform is
            // available to the authorization call.
            qqSsoHandler.addToSocialSDK();
            // This controller is handed to fetchUserInfo, so the profile request runs on the same
            // service that did the OAuth.
            final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
            mController.doOauthVerify(context, SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onError(SocializeException e, SHARE_MEDIA platform) {
                    if (listener != null) {
                        listener.onError();
                    }
                }

                @Override
                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                    // A missing bundle or an empty "uid" counts as a failed login, and no profile
                    // fetch is made.
                    if ((value != null) && (!TextUtils.isEmpty(value.getString("uid")))) {
                        String uid = value.getString("uid");
                        // 获取用户信息
                        fetchUserInfo(context, uid, mController,listener);
                    } else {
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                }

                // A cancelled authorization calls no listener method.
                @Override
                public void onCancel(SHARE_MEDIA platform) {
                }
            });
        } else if (listener != null) {
            listener.onNotInstalled();
        }
    }

    /**
     * Second stage of login: asks the SDK for the QQ profile and turns the returned map into the
     * arguments of onSuccess, with the uid from the OAuth step passed through unchanged.
     */
    private static void fetchUserInfo(final Context context, final String uid, UMSocialService mController, final LoginListener listener) {
        mController.getPlatformInfo(context, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
                LogUtils.d(TAG, "getPlatformInfo onStart");
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                // A null or empty profile map shows a toast and counts as a failed login.
                if ((info == null) || (info.size() == 0)) {
                    ToastUtils.show(context.getResources().getString(R.string.oauth_fail));
                    if (listener != null) {
                        listener.onError();
                    }
                    return;
                }
                String screenName = (String) info.get("screen_name");
                String gender = (String) info.get("gender");
                String iconUrl = (String) info.get("profile_image_url");
                String smallIconUrl = "";
                // The small avatar is derived from the URL by replacing every "/100" with "/40",
                // for example ".../100" becomes ".../40". When the URL has no "/100", the small
                // URL stays an empty string.
                if (iconUrl.contains("/100")) {
                    smallIconUrl = iconUrl.replace("/100", "/40");
                }
                // Arguments are passed in this order: uid, nickname, gender, small avatar URL,
                // full avatar URL.
                if (listener != null) {
                    listener.onSuccess(uid, screenName, gender, smallIconUrl, iconUrl);
                }
            }
        });
    }
}
