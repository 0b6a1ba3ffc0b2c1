// Stand-in for the QQ sign-in SDK (not rebuilt): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ
}
