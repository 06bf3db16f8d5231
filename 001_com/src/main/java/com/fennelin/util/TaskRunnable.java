package com.fennelin.util;

import android.os.Looper;

/**
 * Runs the owner's task and wakes up threads waiting on the owner when done.
 */
final class TaskRunnable implements Runnable {

	final BackgroundTask owner;

	TaskRunnable(final BackgroundTask owner) {
		this.owner = owner;
	}

	/**
	 * Prepares a Looper on pool threads that lack one, so the task may create handlers there.
	 */
	public final void run() {
		try {
			if (Looper.myLooper() == null) {
				Looper.prepare();
			}

			owner.running = true;
			if (owner.task != null) {
				owner.task.run();
			}
		} catch (final Throwable t) {
			t.printStackTrace();
		} finally {
			owner.running = false;
			// Threads blocked in wait() on the owner are woken even when the task threw.
			synchronized (owner) {
				owner.notifyAll();
			}
		}
	}

}
