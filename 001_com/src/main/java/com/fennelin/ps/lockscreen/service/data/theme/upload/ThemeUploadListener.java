/*
 * Bridges upload events to the task. It records progress on the ThemeUploadTask so the task's
 * getters return it, and forwards each event to the task's current listener if one is set. On
 * completion or error it deletes the temporary config zip and removes the task from its manager.
 */
package com.fennelin.ps.lockscreen.service.data.theme.upload;

import com.fennelin.ps.lockscreen.service.data.theme2.ThemeFiles;

import java.io.File;

final class ThemeUploadListener implements UploadListener {

    ThemeUploadTask task;

    ThemeUploadListener(ThemeUploadTask task) {
        this.task = task;
    }

    @Override
    public final void onProgress(long uploadedBytes, long totalBytes, int progressPercent) {
        task.uploadedBytes = uploadedBytes;
        task.totalBytes = totalBytes;
        task.progressPercent = progressPercent;
        // The listener is checked each time because cancelTask sets it to null.
        if (task.listener != null) {
            task.listener.onProgress(uploadedBytes, totalBytes, progressPercent);
        }
    }

    @Override
    public final void onComplete() {
        if (task.listener != null) {
            task.listener.onComplete();
        }
        deleteConfigZip();
        // Cleanup runs after the outer listener is notified. cancelTask then clears that listener,
        // so later events from this task do not reach it.
        task.taskManager.cancelTask(task.theme);
    }
    
    @Override
    public final void onError(String errorMsg) {
        if (task.listener != null) {
            task.listener.onError(errorMsg);
        }
        deleteConfigZip();
        task.taskManager.cancelTask(task.theme);
    }
    
    private void deleteConfigZip() {
        String configPath = task.theme.getConfigZip();
        ThemeFiles.deleteFile(new File(configPath));
    }
}
