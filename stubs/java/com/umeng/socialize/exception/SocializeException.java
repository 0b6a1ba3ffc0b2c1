// Stand-in for the QQ sign-in SDK (not rebuilt): an authorisation failure.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
    public SocializeException(String message) {
        super(message);
    }
}
