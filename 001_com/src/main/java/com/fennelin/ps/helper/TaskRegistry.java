/*
 * Lazily created singleton that maps an owner id (taskId) to its live tasks. add and remove are
 * package-private, so only code in this package changes membership, while owners cancel a whole
 * group by id. Every method synchronizes on the instance, so calls from different threads do not
 * interleave.
 */
package com.fennelin.ps.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The running CancellableAsyncTasks, by owner id.
 */
public final class TaskRegistry {
    private static TaskRegistry instance;
    /**
     * A list is created on the first add for an id and dropped once it empties, so no id keeps an
     * empty list.
     */
    private final Map<Integer, List<CancellableAsyncTask>> tasks = new HashMap<Integer, List<CancellableAsyncTask>>();

    public static synchronized TaskRegistry getInstance() {
        if (instance == null) {
            instance = new TaskRegistry();
        }
        return instance;
    }

    synchronized void add(CancellableAsyncTask task) {
        List<CancellableAsyncTask> list = tasks.get(task.taskId);
        if (list == null) {
            list = new ArrayList<CancellableAsyncTask>();
            tasks.put(task.taskId, list);
        }
        list.add(task);
    }

    synchronized void remove(CancellableAsyncTask task) {
        List<CancellableAsyncTask> list = tasks.get(task.taskId);
        if (list != null) {
            // Removes one occurrence, so a task added twice stays listed once.
            list.remove(task);
            if (list.isEmpty()) {
                tasks.remove(task.taskId);
            }
        }
    }

    /** Cancels every task registered under the id; their results are no longer delivered. */
    public synchronized void cancelTasksById(int id) {
        // The list is detached before any task is cancelled, so a task that calls remove while
        // being cancelled finds no list and changes nothing.
        List<CancellableAsyncTask> list = tasks.remove(id);
        if (list != null) {
            for (CancellableAsyncTask task : list) {
                task.cancelTask();
            }
        }
    }
}
