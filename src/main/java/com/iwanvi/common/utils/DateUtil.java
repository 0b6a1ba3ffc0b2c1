/*
 * Formats and parses dates with a pattern in the US locale, making a new formatter on each call.
 */
package com.iwanvi.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
	}

	/** The date, or null when text doesn't match the pattern. */
	public static Date parse(String text, String pattern) {
		try {
			// Only the start of the text has to match, so trailing characters after a valid date
			// still give a date rather than null.
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
