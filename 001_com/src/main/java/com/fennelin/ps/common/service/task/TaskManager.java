/*
 * Singleton list of IntervalTask objects, each added at most once. The caller invokes runDueTasks
 * with the current time and gets back the delay until the next task is due.
 */
package com.fennelin.ps.common.service.task;

import com.fennelin.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时任务管理：保存注册的任务，执行到期的任务
 */
public final class TaskManager {

    private static TaskManager instance;

    private final List<IntervalTask> tasks = new ArrayList<IntervalTask>();

    private TaskManager() {
    }

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public synchronized void register(IntervalTask task) {
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
    }

    /**
     * 执行所有到期的任务(刚注册的任务立即执行)
     *
     * @return 距下一个任务到期的毫秒数
     */
    public synchronized long runDueTasks(long now) {
        long next = Long.MAX_VALUE;
        for (IntervalTask task : tasks) {
            if (task.lastRunTime == 0 || now - task.lastRunTime >= task.getIntervalMillis()) {
                // Set before running, so a task that throws still waits a full interval before it
                // runs again.
                task.lastRunTime = now;
                try {
                    task.retryUnfinished();
                } catch (Exception e) {
                    Logger.log("TaskManager", task.getClass().getSimpleName() + " failed: " + e);
                }
            }
            // For example, an interval of 7200000 and a last run 1000 ms ago gives 7199000; with
            // no tasks the result stays Long.MAX_VALUE.
            next = Math.min(next, task.lastRunTime + task.getIntervalMillis() - now);
        }
        return next;
    }
}
