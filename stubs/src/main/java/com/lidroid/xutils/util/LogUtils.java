package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Stand-in for xUtils 2's LogUtils (xUtils 2 is served by no registry): the log switches the app
 * sets, and the log calls the stand-in DbUtils and HttpUtils make, handed on to android.util.Log.
 */
public final class LogUtils {

    public static String customTagPrefix = "";
    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;
    public static boolean allowWtf = true;

    private LogUtils() {
    }

    private static String tag() {
        // The tag is just the prefix, or "xUtils" when the prefix is empty, while xUtils 2 builds
        // each tag from the calling class, method and line.
        return customTagPrefix == null || customTagPrefix.length() == 0 ? "xUtils" : customTagPrefix;
    }

    public static void d(String msg) {
        if (allowD) {
            Log.d(tag(), msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (allowE) {
            Log.e(tag(), msg, tr);
        }
    }
}
