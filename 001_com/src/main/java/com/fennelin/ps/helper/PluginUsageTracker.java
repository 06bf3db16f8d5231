/*
 * Keeps static, process-wide state for one theme plug-in session. markPluginStart records the
 * plug-in name and a monotonic start time, and recordPluginExit turns them into one Umeng duration
 * event. The two must be called in that order; an exit with no prior start only sets the unlock
 * flag.
 */
package com.fennelin.ps.helper;

import android.os.SystemClock;

import com.fennelin.AppContext;
import com.fennelin.ps.lockscreen.ui.theme.unlock.ThemePhoneHistoryConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the theme plug-in on screen, from the time it is shown to the unlock that leaves it,
 * and holds the action to run after that unlock.
 */
public final class PluginUsageTracker {

    /** Set by a notification or a call in the theme; ThemeCallback runs it after unlock and clears it. */
    public static ThemePhoneHistoryConfig themeRef;

    private static String pluginName;
    /**
     * elapsedRealtime keeps counting during deep sleep and ignores wall-clock changes, so the
     * measured duration holds even if the user changes the time.
     */
    private static long startTime;

    /** The plug-in is (again) on screen; a later start replaces an earlier one. */
    public static void markPluginStart(String name) {
        pluginName = name;
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * The user unlocked: marks it in UnlockStore and reports, as event "theme_show_time", the
     * plug-in's name and the seconds it was shown since its last start.
     */
    public static void recordPluginExit() {
        UnlockStore.setUnlocked(true);
        if (pluginName != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("plugin", pluginName);
            // Truncates to whole seconds: a session of 2,500 ms reports 2.
            int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            MobclickAgent.onEventValue(AppContext.getContext(), "theme_show_time", map, seconds);
            // Cleared so that a second exit without a new start sends no duplicate event.
            pluginName = null;
        }
    }
}
