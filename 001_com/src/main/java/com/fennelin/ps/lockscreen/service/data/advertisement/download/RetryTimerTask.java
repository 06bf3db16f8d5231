/*
 * Timer job that re-queues a failed download on the Timer thread, resuming from data already on
 * disk, unless the manager already holds a task with its id.
 */
package com.fennelin.ps.lockscreen.service.data.advertisement.download;

import com.fennelin.ps.lockscreen.util.DownloadTaskManager;

import java.util.TimerTask;

final class RetryTimerTask extends TimerTask {

    final AbstractDownloadTask task;

    RetryTimerTask(AbstractDownloadTask task) {
	this.task = task;
    }

    @Override
    public void run() {
	DownloadTaskManager dlManager = DownloadTaskManager.getInstance();
	if (!dlManager.containsTask(task.taskId)) {
	    task.resume = task.hasDownloadedData();
	    dlManager.addTask(task);
	}
    }
}
