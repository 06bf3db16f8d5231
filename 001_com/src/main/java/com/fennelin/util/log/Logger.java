/*
 * Static logging front end: most level calls write to logcat when loggingEnabled is true and,
 * independently, append to a per-level file (d.log, i.log, w.log or e.log) through
 * LogFiles.appendLog when that level's letter was added by enableLevels. The two outputs do not
 * depend on each other, so disable silences logcat but not the files. Loading the class swaps the
 * process's default uncaught-exception handler for CrashHandler, keeping the old one in
 * defaultHandler for it to call. File output also needs LogFiles.init; before that appendLog
 * returns without writing.
 */
package com.fennelin.util.log;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class Logger {
    /**
     * Gates only logcat output; file output depends on enabledLevels alone.
     */
    public static boolean loggingEnabled = true;
    /**
     * Lower-cased level letters; the methods here check only "d", "i", "w" and "e".
     */
    private static final Set<String> enabledLevels = new HashSet<String>();

    public static String defaultTag = "LogUtil";
    /**
     * Copied from defaultTag's value at class load, so later assignments to defaultTag do not
     * change it.
     */
    private static String tag = defaultTag;
    public static String tempTag = "temp_tag";

    /**
     * Captured before CrashHandler is installed so crashes still reach it; it is null if none was
     * set.
     */
    static Thread.UncaughtExceptionHandler defaultHandler = null;

    static {
        // Reading first matters: reading after setting would return CrashHandler, which would then
        // call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    /**
     * Prints the trace into an in-memory buffer and decodes it with the platform charset. A null
     * tr throws inside the try, which is caught, so the result is null.
     */
    public static String getStackTraceString(Throwable tr) {
        String result = null;
        ByteArrayOutputStream baos;
        Throwable t = tr;
        baos = null;
        try {
            baos = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(baos);
            t.printStackTrace(ps);
            result = new String(baos.toByteArray());
        } catch (Exception e) {
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * elements[0] is the method that made the Throwable, [1] its caller, [2] the caller's caller.
     * Example: "[MainActivity.onCreate-42 <= Activity.performCreate-7000]". With exactly two
     * frames, or a frame without a file name, the access throws and the catch returns "".
     */
    private static String getCallerInfo(StackTraceElement[] elements) {
        String hint = "";

        try {
            String callerClass = null;
            if (elements.length >= 2) {
                callerClass = elements[1].getFileName().split("\\.")[0];
            } else {
                return hint;
            }

            String callerMethod = elements[1].getMethodName();
            int callerLine = elements[1].getLineNumber();

            String last2Class = null;
            String last2Method = null;
            int last2Line = -1;
            if (elements[2] != null) {
                last2Class = elements[2].getFileName().split("\\.")[0];
                last2Method = elements[2].getMethodName();
                last2Line = elements[2].getLineNumber();
            }

            hint = String.format(Locale.getDefault(),
                    "[%s.%s-%d <= %s.%s-%d]",
                    callerClass,
                    callerMethod,
                    callerLine,
                    last2Class,
                    last2Method,
                    last2Line);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return hint;
    }


    public static void disable() {
        loggingEnabled = false;
    }

    /**
     * Unlike debugWithTag, this passes msg to Log.d without an emptiness check, under the class
     * tag.
     */
    public static void debug(String msg) {
        if (loggingEnabled) {
            Log.d(tag, msg);
        }
        if (enabledLevels.contains("d")) {
            LogFiles.appendLog(tag, "d.log", msg);
        }
    }

    /** Logs the calling position, "[Class.method-line <= Class.method-line]". */
    public static void log() {
        // The Throwable is made here, so elements[1] is whoever called log().
        debug(getCallerInfo(new Throwable().getStackTrace()));
    }

    /** Debug level under the default tag. */
    public static void log(String msg) {
        debug(msg);
    }

    /** Debug level; a null or non-text message is logged as String.valueOf(msg). */
    public static void log(String tag, Object msg) {
        debugWithTag(tag, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg) {
        debugWithTag(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        debugWithTag(tag, String.valueOf(msg));
    }

    /**
     * Logcat only, never a file. Appends the intent's toString, then each extra as "(key,value)";
     * a null intent logs an empty string.
     */
    public static void debugIntent(String tag, Intent intent) {
        if (loggingEnabled) {
            StringBuilder sb = new StringBuilder();
            if (intent != null) {
                sb.append(intent);
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Set<String> keys = bundle.keySet();
                    for (String key : keys) {
                        sb.append("(" + key + "," + bundle.get(key) + ")");
                    }
                }
            }
            Log.d(tag, sb.toString());
        }
    }

    /**
     * The logcat line carries the caller hint; the file entry uses the class tag, not the given
     * one, and omits the hint.
     */
    public static void errorObject(String tag, Object obj) {
        if (loggingEnabled) {
            Throwable tr = new Throwable();
            String info = getCallerInfo(tr.getStackTrace());
            // A null obj is logged as "null".
            Log.e(tag, String.valueOf(obj) + " " + info);
        }
        if (enabledLevels.contains("e")) {
            LogFiles.appendLog(Logger.tag, "e.log", String.valueOf(obj));
        }
    }

    /**
     * Logcat is skipped when tag or msg is empty, but the file write still happens. CrashHandler
     * logs through here.
     */
    public static void debugWithTag(String tag, String msg) {
        if (loggingEnabled) {
            if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
                Log.d(tag, msg);
            }
        }
        if (enabledLevels.contains("d")) {
            LogFiles.appendLog(tag, "d.log", msg);
        }
    }

    /**
     * Levels are only ever added; "D" becomes "d", and null or empty entries are ignored.
     */
    public static void enableLevels(String... levels) {
        for (String level : levels) {
            if (!TextUtils.isEmpty(level)) {
                enabledLevels.add(level.toLowerCase(Locale.getDefault()));
            }
        }
    }

    /**
     * Uses the class tag; logThrowable routes whole stack traces through here.
     */
    public static void error(String msg) {
        if (loggingEnabled) {
            Log.e(tag, msg);
        }
        if (enabledLevels.contains("e")) {
            LogFiles.appendLog(tag, "e.log", msg);
        }
    }

    public static void info(String tag, String msg) {
        if (loggingEnabled) {
            Log.i(tag, msg);
        }
        if (enabledLevels.contains("i")) {
            LogFiles.appendLog(tag, "i.log", msg);
        }
    }

    /**
     * String.valueOf turns a null msg into "null".
     */
    public static void info(String tag, Object msg) {
        info(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        info(tag, msg);
    }

    public static void logThrowable(Throwable e) {
        String realStack;
        Throwable tr = e;
        realStack = getStackTraceString(tr);
        error(realStack);
    }

    public static void warn(String tag, String msg) {
        if (loggingEnabled) {
            Log.w(tag, msg);
        }
        if (enabledLevels.contains("w")) {
            LogFiles.appendLog(tag, "w.log", msg);
        }
    }

    public static void w(String msg) {
        warn(tag, msg);
    }
}
