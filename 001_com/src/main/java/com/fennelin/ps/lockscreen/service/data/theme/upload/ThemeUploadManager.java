/*
 * Lazily created singleton holding upload tasks keyed by theme enName. cancelTask detaches a
 * task's listener and drops its entry. The upload listener and the message handler both call it
 * when an upload ends.
 */
package com.fennelin.ps.lockscreen.service.data.theme.upload;

import android.annotation.SuppressLint;

import com.fennelin.ps.lockscreen.service.data.response.theme.ThemeEntity;
import com.fennelin.util.log.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 主题上传任务管理器
 */
public class ThemeUploadManager {

    private static ThemeUploadManager instance = null;
    /**
     * enName -> task
     */
    @SuppressLint("UseSparseArrays")
    public Map<String, UploadTask> tasks = Collections.synchronizedMap(new HashMap<String, UploadTask>());

    public static ThemeUploadManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the first one from each creating an instance.
        if (instance == null) {
            synchronized (ThemeUploadManager.class) {
                if (instance == null) {
                    instance = new ThemeUploadManager();
                }
            }
        }
        return instance;
    }

    private ThemeUploadManager() {
    }

    /**
     * 删除任务
     * 
     * @param theme
     */
    public final void cancelTask(ThemeEntity theme) {
        if (theme == null) {
            return;
        }

        // A null theme, or an enName with no entry, is ignored, so repeated calls for one theme do
        // nothing after the first. The listener is cleared before removal, so later callbacks from
        // the task reach nobody.
        if (tasks.containsKey(theme.enName)) {
            Logger.log("lockTheme", "removeTask....id=" + theme.enName);
            UploadTask task = tasks.get(theme.enName);
            task.setListener(null);
            tasks.remove(theme.enName);
        }

    }

}
