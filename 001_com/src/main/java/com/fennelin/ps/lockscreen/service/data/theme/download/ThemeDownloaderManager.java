/*
 * Keeps one process-wide registry of theme download tasks in a synchronized map keyed by theme
 * enName. getTask looks a task up, and removeTask detaches and silences a task before dropping it.
 * The map is public; this class only reads and removes entries.
 */
package com.fennelin.ps.lockscreen.service.data.theme.download;

import android.annotation.SuppressLint;

import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.util.log.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ThemeDownloaderManager {
    private static ThemeDownloaderManager instance = null;
    @SuppressLint("UseSparseArrays")
    public Map<String, ThemeDownloadTask> tasks = Collections.synchronizedMap(new HashMap<String, ThemeDownloadTask>());

    private ThemeDownloaderManager() {}

    /**
     * Creates the single instance lazily on the first call, checking again inside the class lock.
     */
    public static ThemeDownloaderManager getInstance() {
        if (instance == null) {
            synchronized (ThemeDownloaderManager.class) {
                if (instance == null) {
                    instance = new ThemeDownloaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for a null theme or an enName with no entry.
     */
    public final ThemeDownloadTask getTask(ThemeEntity theme) {
        ThemeDownloadTask task = null;
        if (theme != null) {
            String enName = theme.enName;
            if (tasks.containsKey(enName)) {
                task = tasks.get(enName);
            }
        }
        return task;
    }

    public final void removeTask(ThemeEntity theme) {
        if (theme != null && tasks.containsKey(theme.enName)){
            Logger.log("lockTheme", "ThemeDownloader  removeTask....id=" + theme.enName);
            ThemeDownloadTask task = tasks.get(theme.enName);
            // The order matters: setListener(null) clears silent and pause sets it back, leaving
            // the task silent. The download itself keeps running.
            task.setListener(null);
            task.pause();
            tasks.remove(theme.enName);
        }
    }

}
