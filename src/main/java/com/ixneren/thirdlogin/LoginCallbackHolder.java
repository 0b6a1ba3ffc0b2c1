/*
 * Starts a third-party login and reports back through LoginListener: profile fields on success, or
 * a failure, or the case where the app that is needed is not installed.
 */
package com.ixneren.thirdlogin;

import android.content.Context;

/**
 * One third-party login.
 */
public interface LoginCallbackHolder {

    void login(Context context, LoginListener listener);

    interface LoginListener {
        void onSuccess(String uid, String screenName, String gender, String smallIconUrl, String iconUrl);

        void onError();

        void onNotInstalled();
    }
}
