/*
 * Static wrappers around MobclickAgent: plain counted events by id, and value events that carry a
 * result attribute and a millisecond duration.
 */
package com.fennelin.ps.helper;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's statistics events to Umeng analytics.
 */
public final class StatsReporter {

    public static void reportEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * A wallpaper image's load time in milliseconds, as event "wp_grid_load" for a grid thumbnail
     * or "wp_detail_load" for a detail page, with "result" "success" or "failure".
     */
    public static void reportLoadTime(Context context, boolean grid, boolean success, int millis) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("result", success ? "success" : "failure");
        // Example: a failed grid thumbnail that took 850 ms sends "wp_grid_load" with result
        // "failure" and value 850.
        MobclickAgent.onEventValue(context, grid ? "wp_grid_load" : "wp_detail_load", map, millis);
    }
}
