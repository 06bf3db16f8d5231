/*
 * Formats a millisecond count as minutes and seconds.
 */
package com.fennelin.util.date;

import java.util.Locale;

public final class TimeFormatter {

	/**
	 * A remaining time as "mm:ss", for example 90500 ms gives "01:30"; minutes are not capped at
	 * 59.
	 */
	public static String format(int millis) {
		// Leftover milliseconds are dropped, so 59999 gives "00:59".
		int seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
