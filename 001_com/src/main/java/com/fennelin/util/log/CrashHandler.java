/*
 * Sends each uncaught exception's stack trace to the debug log and to crash.log, then passes the
 * exception on to the previously installed handler.
 */
package com.fennelin.util.log;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        Logger.debugWithTag("crashTag", Logger.getStackTraceString(ex));
        LogFiles.appendToLogFile("crash.log", Logger.getStackTraceString(ex));
        Logger.defaultHandler.uncaughtException(thread, ex);
    }
}
