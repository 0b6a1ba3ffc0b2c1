/*
 * Builds every server address by appending a path to the server_url string resource. The resource
 * is read once and cached in serverUrl, and the value is joined on with no separator added, so it
 * must end with "/".
 */
package com.ixneren.readerapi.network;

import android.net.Uri;

import com.ixneren.reader.ui.util.GlobalApp;
import com.kanshuba.book.R;

/**
 * Every server address, built on the string resource server_url.
 */
public class UrlManager {
	/**
	 * Null until first use; setting it back to null makes the next call read the resource again.
	 */
	private static String serverUrl;

	private static String server() {
		if (serverUrl == null) {
			serverUrl = GlobalApp.getInstance().getString(R.string.server_url);
		}
		return serverUrl;
	}

	public static String getAboutUs() {
		return server() + "about";
	}

	public static String getUpdate() {
		return server() + "update";
	}

	public static String getVipZoneBookList() {
		return server() + "vipzone/books";
	}

	public static String getBookDetail(String bookId, String from) {
		return server() + "book?bookId=" + Uri.encode(bookId) + "&from=" + Uri.encode(from);
	}

	public static String getMyVip(String from) {
		return server() + "vip?from=" + Uri.encode(from);
	}

	public static String getSearch() {
		return server() + "search";
	}

	public static String getSign(String path) {
		return server() + "sign/" + path;
	}
}
