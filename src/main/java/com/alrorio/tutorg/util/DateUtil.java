/*
 * Formats and parses dates in the GMT+8 zone through one shared SimpleDateFormat. Each method sets
 * that formatter's pattern and zone again just before using it.
 */
package com.alrorio.tutorg.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtil {
	/**
	 * Shared by every method, and each one re-applies its own pattern and zone first, so one
	 * call's pattern never leaks into the next.
	 */
	public static SimpleDateFormat formatter = new SimpleDateFormat();

	public static Calendar getGmt8Calendar() {
		return Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
	}

	public static String formatTime(long time, String formatString) {
		// TextUtils.isEmpty is true for null as well as empty input, so both fall back to the
		// month-day pattern.
		if (TextUtils.isEmpty(formatString)) {
			formatString = "MM月 dd日";
		}
		formatter.applyPattern(formatString);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		Date date = new Date();
		date.setTime(time);
		return formatter.format(date);
	}

	public static Date parseDate(String dateString) {
		return parseWithPattern(dateString, "yyyy-MM-dd HH:mm:ss");
	}

	private static Date parseWithPattern(String dateString, String formatString) {
		if (TextUtils.isEmpty(formatString)) {
			formatString = "yyyy-MM-dd HH:mm:ss";
		}
		formatter.applyPattern(formatString);
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		Date date;
		try {
			date = formatter.parse(dateString);
		} catch (ParseException e) {
			date = new Date();
		}
		return date;
	}

	public static String formatLastUpdated() {
		// The leading Chinese label holds no ASCII letters, so SimpleDateFormat copies it through
		// as literal text ahead of the timestamp.
		formatter.applyPattern("最后更新: yyyy-MM-dd HH:mm:ss");
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		Date date = new Date();
		date.setTime(System.currentTimeMillis());
		return formatter.format(date);
	}
}
