/*
 * Runs submitted tasks one at a time, in submission order, on a single background thread that the
 * first call to execute creates and later calls reuse.
 */
package com.fennelin.device;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {

    private static ExecutorService executor;

    public static void execute(Runnable task) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.submit(task);
    }

}
