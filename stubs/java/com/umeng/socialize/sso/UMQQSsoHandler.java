// Stand-in for the QQ sign-in SDK (not rebuilt): registers the QQ platform; nothing to do here.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
    }

    public void addToSocialSDK() {
    }
}
