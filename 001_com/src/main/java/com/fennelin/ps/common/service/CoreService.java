/*
 * Drives periodic work from the main thread: each run asks TaskManager to run what is due, then
 * posts itself again after the delay it returns.
 */
package com.fennelin.ps.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;

import com.fennelin.ps.common.service.task.TaskManager;

/**
 * 常驻服务：按各自的间隔执行TaskManager中注册的任务
 */
public class CoreService extends Service implements Runnable {

    private final Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing first means repeated starts leave one pending run, not several.
        handler.removeCallbacks(this);
        handler.post(this);
        return START_STICKY;
    }

    @Override
    public void run() {
        long delay = TaskManager.getInstance().runDueTasks(SystemClock.elapsedRealtime());
        // Long.MAX_VALUE means nothing is scheduled, so the loop stops until the next start; any
        // other delay waits at least one second.
        if (delay != Long.MAX_VALUE) {
            handler.postDelayed(this, Math.max(delay, 1000));
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(this);
        super.onDestroy();
    }
}
