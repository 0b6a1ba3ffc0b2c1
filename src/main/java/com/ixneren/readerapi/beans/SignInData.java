/*
 * The sign-in data NetworkApi.loadSignInData gets, filled by Gson from the JSON reply. Gson
 * matches keys to field names, so renaming a field changes which key it reads, and a key that is
 * missing leaves the field null. Counts and the amount arrive as strings, not numbers. The setters
 * let the today and tomorrow entries and the day totals be replaced after the object is made.
 */
package com.ixneren.readerapi.beans;

import java.util.List;

/**
 * The user's sign-in calendar of this month, as the server sends it.
 */
public class SignInData {
	/**
	 * The days of the calendar, each a CalendarInfo; null if the reply has no such key.
	 */
	private List<CalendarInfo> monthCalendar;
	private String toDayKey;
	private CalendarInfo todayCalendar;
	private CalendarInfo tomorrowCalendar;
	private String totalSignDay;
	private String unSignDay;
	/**
	 * The gift bags that can be drawn, each with an id, a name and a chance in percent.
	 */
	private List<GiftBagInfo> signGitfbags;
	private String signAmount;
	private String signAmountDesc;

	public List<CalendarInfo> getMonthCalendar() {
		return monthCalendar;
	}

	public String getToDayKey() {
		return toDayKey;
	}

	public CalendarInfo getTodayCalendar() {
		return todayCalendar;
	}

	public void setTodayCalendar(CalendarInfo todayCalendar) {
		this.todayCalendar = todayCalendar;
	}

	public CalendarInfo getTomorrowCalendar() {
		return tomorrowCalendar;
	}

	public void setTomorrowCalendar(CalendarInfo tomorrowCalendar) {
		this.tomorrowCalendar = tomorrowCalendar;
	}

	public String getTotalSignDay() {
		return totalSignDay;
	}

	public void setTotalSignDay(String totalSignDay) {
		this.totalSignDay = totalSignDay;
	}

	public String getUnSignDay() {
		return unSignDay;
	}

	public void setUnSignDay(String unSignDay) {
		this.unSignDay = unSignDay;
	}

	public List<GiftBagInfo> getSignGitfbags() {
		return signGitfbags;
	}

	public String getSignAmount() {
		return signAmount;
	}

	public String getSignAmountDesc() {
		return signAmountDesc;
	}
}
