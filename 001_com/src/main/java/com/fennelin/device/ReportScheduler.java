/*
 * Starts, once per process, a single-thread scheduled executor that runs StaleReportChecker at
 * once and then again and again, passing it only a weak reference to the context.
 */
package com.fennelin.device;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

// Periodically checks stored shares whose callback is overdue
public final class ReportScheduler {

    /**
     * Overdue threshold read by StaleReportChecker: 600000 ms, ten minutes after a share's stored
     * time.
     */
    static int intervalMillis = 600000;
    ScheduledExecutorService executor;
    private static ReportScheduler instance = null;
    
    private ReportScheduler(Context context) {
        executor = Executors.newScheduledThreadPool(1);
        WeakReference contextRef = new WeakReference(context);
        executor.scheduleWithFixedDelay(new StaleReportChecker(this, contextRef), 0, 6000, TimeUnit.SECONDS);
    }

    public static void start(Context context) {
        if (instance == null) {
            instance = new ReportScheduler(context);
        }
    }
}
