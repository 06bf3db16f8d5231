/*
 * Uncaught-exception handler that stores the stack trace as a crash error log, then passes the
 * same thread and exception on to the handler it wraps.
 */
package com.fennelin.ps.helper;

import android.content.Context;

import com.fennelin.ps.lockscreen.service.data.errorlog.ErrorLogUploader;
import com.fennelin.util.log.Logger;

/**
 * 崩溃处理：把崩溃保存为错误日志文件（下次启动时由 ErrorLogUploader 上传），再交给之前的处理器。
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Thread.UncaughtExceptionHandler previous, Context context) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log is saved first, since the wrapped handler may end the process.
        ErrorLogUploader.saveLog("crash", Logger.getStackTraceString(ex));
        previous.uncaughtException(thread, ex);
    }
}
