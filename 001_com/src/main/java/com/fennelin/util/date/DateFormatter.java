/*
 * Shared date patterns, plus a helper that turns a past timestamp into a short Chinese relative
 * label.
 */
package com.fennelin.util.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>与日期、时间相关的静态工具和常量</p>
 *
 * {@link #timeAgo} 这个静态方法定义的友好的时间显示
 *
 */
public final class DateFormatter {
	private static final SimpleDateFormat dayFormat = new SimpleDateFormat(
			"yyyy-MM-dd", Locale.getDefault());
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.getDefault());
	public static final SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat(
			"MM-dd HH:mm", Locale.getDefault());
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm",
			Locale.getDefault());
	private static final SimpleDateFormat shortDateFormat = new SimpleDateFormat(
			"MM-dd", Locale.getDefault());
	private static final SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("h:mm", Locale.getDefault());
	
	public DateFormatter() {
	}

	public static String timeAgo(long currentTimeMillis) {
		long delta = System.currentTimeMillis() - currentTimeMillis;
		// A timestamp later than now is shown as the just-now label.
		if (delta < 0) {
			return "刚刚";
		}
		// Splits the elapsed milliseconds into whole days, leftover hours and leftover minutes;
		// for example 2 h 30 min gives 0, 2 and 30.
		long oneDay = delta / (1000 * 60 * 60 * 24);
		long oneHour = delta / (1000 * 60 * 60) - oneDay * 24;
		long oneMinute = delta / (1000 * 60) - oneDay * 24 * 60 - oneHour * 60;

		// A day or more falls back to month-day and time text instead of a relative label.
		if (oneDay > 0) {
			return shortDateTimeFormat.format(new Date(currentTimeMillis));
		}
		if (oneHour > 0)
			return oneHour + "小时前";
		if (oneMinute > 0)
			return oneMinute + "分钟前";
		// Under one minute, even 59 seconds, gives the just-now label.
		return "刚刚";
	}

}
