/*
 * Submits the task through a TaskRunnable to a static pool of ten threads, so resetPool must run
 * before any execute. The running flag is set here and cleared by the runnable, which then
 * notifies threads waiting on this object.
 */
package com.fennelin.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Runs a task on a shared fixed-size thread pool.
 */
public final class BackgroundTask {

	private static ThreadPoolExecutor pool = null;
	Runnable task = null;
	boolean running = false;
	private Runnable worker = new TaskRunnable(this);

	// constructors

	public BackgroundTask() {
	}

	public BackgroundTask(final Runnable task) {
		this.task = task;
	}
	
	public static void resetPool() {
		if (pool != null) {
			pool.shutdown();
			pool = null;
		}
		pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(10);
	}

	public final void execute() {
		if (pool == null) {
			throw new NullPointerException("ThreadPool is not init");
		}
		synchronized (this) {
			running = true;
			pool.submit(worker);
		}
	}

}
