/*
 * Holds the current account in a static field; each account's fields are fixed when it is made.
 */
package com.ixneren.reader.ui;

/**
 * The logged-in account, null when logged out.
 */
public class AccountHolder {
	/**
	 * Set to a new Account on each successful QQ login in LoginAuthCtr.
	 */
	public static Account account;

	public static class Account {
		public final String uid;
		public final String name;
		public final String gender;
		public final String smallIconUrl;
		public final String iconUrl;

		public Account(String uid, String name, String gender, String smallIconUrl, String iconUrl) {
			this.uid = uid;
			this.name = name;
			this.gender = gender;
			this.smallIconUrl = smallIconUrl;
			this.iconUrl = iconUrl;
		}
	}
}
