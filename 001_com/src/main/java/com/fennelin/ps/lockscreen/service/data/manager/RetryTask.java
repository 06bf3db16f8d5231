/*
 * Runs on the Timer thread that RetryDownloadTask schedules after a failure, and puts that task
 * back into the DownloadTaskManager.
 */
package com.fennelin.ps.lockscreen.service.data.manager;

import com.fennelin.ps.lockscreen.util.DownloadTaskManager;

import java.util.TimerTask;

/**
 * 重试
 */
final class RetryTask extends TimerTask {
    final RetryDownloadTask owner;

    RetryTask(RetryDownloadTask retryDownloadTask) {
        this.owner = retryDownloadTask;
    }

    @Override
    public final void run() {
        DownloadTaskManager downloadTaskManager = DownloadTaskManager.getInstance();
        //启动下载任务
        if (!downloadTaskManager.containsTask(this.owner.taskId)) {
            downloadTaskManager.addTask(this.owner);
        }
    }
}
