/*
 * Logs debug messages under themetag only if verbose logging for that tag was on when the class
 * loaded.
 */
package com.fennelin.image.decode;

import android.util.Log;

public final class ThemeLog {
	public static String TAG = "themetag";
	public static boolean enabled = Log.isLoggable(TAG, Log.VERBOSE);

	public static void debug(String message) {
		if (enabled) {
				Log.d(TAG, message);
		}
	}
}
