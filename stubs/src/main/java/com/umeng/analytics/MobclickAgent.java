package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for Umeng analytics' MobclickAgent (an analytics service served by no registry and not
 * rebuilt here): records nothing and sends nothing; each call only writes a log line.
 */
public final class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "stand-in: setDebugMode " + debug);
    }

    public static void updateOnlineConfig(Context context) {
        Log.d(TAG, "stand-in: updateOnlineConfig");
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "stand-in: event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "stand-in: event " + eventId + " " + label);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.d(TAG, "stand-in: event " + eventId + " " + map + " value " + value);
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "stand-in: onKillProcess");
    }
}
