package com.fennelin.util.log;

import android.content.Context;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    /**
     * Each crash is logged, then handed to the previous handler; the context is not kept.
     */
    public CrashHandler(Thread.UncaughtExceptionHandler previous, Context context) {
        this.previous = previous;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        // Logs before delegating, since the previous handler usually ends the process.
        Logger.debugWithTag("crashTag", Logger.getStackTraceString(ex));
        LogFiles.appendToLogFile("crash.log", Logger.getStackTraceString(ex));
        // Throws if there was no previous handler.
        previous.uncaughtException(thread, ex);
    }
}
