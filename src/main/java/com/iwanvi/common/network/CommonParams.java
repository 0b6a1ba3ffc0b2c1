package com.iwanvi.common.network;

public class CommonParams {
	public static boolean pushAvailable = true;
	public static final String QQ_APP_ID = "1104864245";
	public static final String QQ_APP_KEY = "kP3xQ7mYw2NcVb8R";
}
