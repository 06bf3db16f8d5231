/*
 * Reads theme settings from the app's default SharedPreferences. isOpenThemeVoice looks up a sound
 * switch under the key the caller passes.
 */
package com.fennelin.theme.graphic.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The host's old settings file, which hosts before version 130 keep the theme's settings in.
 */
public final class PreferenceSPImpl {

    /**
     * Every lookup goes through this method, so all readers share the default preferences file.
     */
    public static SharedPreferences getSP(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Whether the theme plays its sounds; on unless the user turned them off. */
    public static boolean isOpenThemeVoice(Context context, String key) {
        return getSP(context).getBoolean(key, true);
    }
}
