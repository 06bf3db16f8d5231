/*
 * Returns the app's default SharedPreferences file. It is looked up through AppContext's context
 * on every call, and nothing is cached here.
 */
package com.fennelin.ps.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennelin.AppContext;

/**
 * The settings file of the versions before ProcessPrefs: the app's default preferences.
 */
public final class LegacyPrefs {

    public static SharedPreferences getLegacyPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
    }
}
