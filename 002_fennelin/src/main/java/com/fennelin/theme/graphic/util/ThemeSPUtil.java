/*
 * Saves and reads single string values in a named SharedPreferences file opened in private mode.
 */
package com.fennelin.theme.graphic.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemeSPUtil {
	public static void save(Context mContext, String content,
			String key, String filename) {
		SharedPreferences dataSp = mContext.getSharedPreferences(filename,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = dataSp.edit();
		editor.putString(key, content);
		// commit writes synchronously before returning, so a get made right afterwards sees the
		// value.
		editor.commit();
	}

	public static String get(Context mContext, String key, String fileName,
			String defaultValue) {
		SharedPreferences dataSp = mContext.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);
		return dataSp.getString(key, defaultValue);
	}

	public static String get(Context mContext, String key, String fileName) {
		// Missing keys read as an empty string.
		return get(mContext, key, fileName, "");
	}
}
