/*
 * Starts the version check by handing a new VersionCheckTask to TaskCreators as a GET request, and
 * the caller's callback receives the result. The singleton only holds a VersionPreferences
 * instance, and checkUpdate is static, so it needs no instance.
 */
package com.fennelin.ls.common.module.common.update;

import com.fennelin.ls.common.flag.StateFlags;
import com.fennelin.ls.common.task.TaskCreators;
import com.fennelin.ls.common.module.ModuleCallback;
import com.fennelin.ls.common.module.common.update.request.VersionCheckTask;

/**
 * update manager
 */
public final class UpdateManager {
    private static UpdateManager instance = null;

    private VersionPreferences prefs = new VersionPreferences();

    private UpdateManager() {

    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public static void checkUpdate(ModuleCallback callback) {
        VersionCheckTask updateTask = new VersionCheckTask();
        TaskCreators.getInstance().create(updateTask, StateFlags.GET,
                callback);
    }

}
