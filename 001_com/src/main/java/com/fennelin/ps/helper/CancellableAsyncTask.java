/*
 * Pairs each background task with TaskRegistry: the task is added before it starts and removed
 * when it finishes or is cancelled. Cancelling clears the listener first, so subclasses should
 * check the listener for null before reporting a result.
 */
package com.fennelin.ps.helper;

import android.os.AsyncTask;

/**
 * A background task registered in TaskRegistry under its owner's id, so that the owner can cancel
 * all of its tasks when it goes away. A cancelled task loses its listener.
 */
public abstract class CancellableAsyncTask extends AsyncTask<Object, Object, Object> {
    final int taskId;
    /** The owner that receives the result; null once the task is cancelled. */
    protected Object listener;

    public CancellableAsyncTask(int taskId, Object listener) {
        this.taskId = taskId;
        this.listener = listener;
    }

    /** Registers the task and starts it on the thread pool. */
    public final void executeTask(Object... params) {
        // Registered before starting, so a cancel-all that runs before the task begins still finds
        // it.
        TaskRegistry.getInstance().add(this);
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }

    /** Subclasses call this first; the finished task leaves the registry. */
    @Override
    protected void onPostExecute(Object result) {
        TaskRegistry.getInstance().remove(this);
    }

    @Override
    protected void onCancelled() {
        TaskRegistry.getInstance().remove(this);
    }

    final void cancelTask() {
        listener = null;
        cancel(true);
    }
}
