/*
 * Holds one calendar day as Gson fills it from the sign-in data. Its status code decides isSigned,
 * and its gift mode decides checkSignInTime.
 */
package com.ixneren.readerapi.beans;

import java.util.Arrays;
import java.util.List;

/**
 * One day of the sign-in calendar.
 */
public class CalendarInfo {
	/**
	 * The sign status codes that isSigned treats as signed.
	 */
	private static final List<String> SIGNED = Arrays.asList("2", "3", "4", "6", "7", "8");

	private String day;
	private String dateKey;
	private boolean currentMonth;
	private String signStatus;
	private String gitfbagName;
	private int gitfMultiple;
	private int gitfbagMoney;
	/** 0 past, 1 today, 2 tomorrow, 3 later. */
	private int giftMode;
	private boolean vipSign;

	public String getDay() {
		return day;
	}

	public String getDateKey() {
		return dateKey;
	}

	public boolean isCurrentMonth() {
		return currentMonth;
	}

	public String getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}

	public String getGitfbagName() {
		return gitfbagName;
	}

	public void setGitfbagName(String gitfbagName) {
		this.gitfbagName = gitfbagName;
	}

	public int getGitfMultiple() {
		return gitfMultiple;
	}

	public int getGitfbagMoney() {
		return gitfbagMoney;
	}

	public int getGiftMode() {
		return giftMode;
	}

	public boolean isVipSign() {
		return vipSign;
	}

	public void setVipSign(boolean vipSign) {
		this.vipSign = vipSign;
	}

	public boolean isSigned() {
		// A null or unlisted status gives false.
		return SIGNED.contains(signStatus);
	}

	/** False only for today and tomorrow, the days that can be signed or reserved. */
	public boolean checkSignInTime() {
		// For example giftMode 0 (past) or 3 (later) gives true, and 1 (today) gives false.
		return giftMode != 1 && giftMode != 2;
	}
}
