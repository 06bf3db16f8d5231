/*
 * Error-level logging controlled by DEBUG, with each message prefixed by the caller's file, method
 * and line taken from a fresh stack trace.
 */
package com.fennelin.theme.graphic.util.debug;

import android.util.Log;

public final class LogUtils {
    public static boolean DEBUG = false;

    public static void e(String tag, Object msg) {
        if (DEBUG) {
            String stackInfo = getStackInfo();
            // msg must not be null; a null prefix prints as "null".
            Log.e(tag, stackInfo + msg.toString());
        }
    }

    private static String getStackInfo() {
        String stackInfo = null;
        try {
            // Frame 0 is getStackInfo, frame 1 is e, and frame 2 is the code that called e.
            StackTraceElement[] trace = new Throwable().getStackTrace();
            if (trace.length < 3)
                return null;
            // Keeps the name before the first dot, so "Foo.java" becomes "Foo".
            String fileName = trace[2].getFileName().split("\\.")[0];
            String methodName = trace[2].getMethodName();
            int lineNumber = trace[2].getLineNumber();
            stackInfo = String.format("[ %s.%s - %d ]", fileName ,methodName , lineNumber);
        } catch (Exception e) {
        	// Any failure, such as a frame without a file name, leaves stackInfo null.
        	e.printStackTrace();
        }
        return stackInfo;
    }
}
