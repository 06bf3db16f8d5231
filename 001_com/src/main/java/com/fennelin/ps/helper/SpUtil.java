/*
 * Thin wrappers over this process's ProcessPrefs SharedPreferences. Each put opens an editor,
 * writes one key and commits synchronously on the calling thread.
 */
package com.fennelin.ps.helper;

import android.content.SharedPreferences;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.service.data.config.ProcessPrefs;

/**
 * Reads and writes this process's ProcessPrefs file directly, without ConfigProvider; ConfigMigrator
 * later copies the file into the config database.
 */
public final class SpUtil {

    public static boolean getBoolean(String key) {
        // An absent key reads as false.
        return prefs().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        // commit writes to disk before returning; the boolean it returns is discarded.
        prefs().edit().putBoolean(key, value).commit();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).commit();
    }

    public static void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).commit();
    }

    private static SharedPreferences prefs() {
        // Looked up on each call through AppContext rather than cached.
        return ProcessPrefs.getPrefs(AppContext.getContext());
    }
}
