/*
 * Holds a push switch shared by the app and the QQ login identifiers.
 */
package com.iwanvi.common.network;

public class CommonParams {
	public static boolean pushAvailable = true;
	public static final String QQ_APP_ID = "local-qq-app";
	public static final String QQ_APP_KEY = "local-qq-key";
}
