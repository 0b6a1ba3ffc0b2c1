// Stand-in for the QQ sign-in SDK (not rebuilt): it authorises one local account and gives its
// profile. A test may change the account or set an authorisation error.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
    public static SocializeException authError;
    /** The local account: its uid and profile. */
    public static String localUid = "10001";
    public static Map<String, Object> localProfile = new HashMap<String, Object>();

    static {
        localProfile.put("screen_name", "本机用户");
        localProfile.put("gender", "男");
        localProfile.put("profile_image_url", "http://localhost/qq/avatar/100");
    }

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        if (authError != null) {
            listener.onError(authError, platform);
            return;
        }
        Bundle value = new Bundle();
        value.putString("uid", localUid);
        listener.onComplete(value, platform);
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.onStart();
        listener.onComplete(200, new HashMap<String, Object>(localProfile));
    }
}
