package com.fennelin.ps.common.service.task;

/**
 * 定时任务：注册到TaskManager后，由CoreService每隔getIntervalMillis()执行一次
 */
public abstract class IntervalTask {

    /**
     * 上次执行的时间，0表示还没有执行过
     */
    long lastRunTime;

    /**
     * 两次执行的间隔(毫秒)
     */
    public abstract long getIntervalMillis();

    /**
     * 定时执行的工作
     */
    public abstract void retryUnfinished();
}
