/*
 * Owns the plugin loader for DIYEditAct: it loads the work's parent plugin against the edit
 * directory, reports the view or the failure back to the activity, and forwards lifecycle calls
 * and activity results to the loader.
 */
package com.fennelin.ps.lockscreen.ui.diy.activity;

import android.content.Intent;
import android.view.View;

import com.fennelin.plugin.theme.container.DIYEditPlugin;
import com.fennelin.ps.lockscreen.ui.theme.loader.ThemePluginHandler;
import com.fennelin.ps.lockscreen.ui.theme.loader.ThemePluginLoader;

/**
 * 以编辑模式加载作品父主题的插件；插件支持DIY编辑时 plugin 不为空
 */
final class DIYEditController {
    final DIYEditAct activity;
    private final ThemePluginLoader loader;
    DIYEditPlugin plugin;
    private boolean failed;

    DIYEditController(DIYEditAct activity) {
        this.activity = activity;
        // Text edits from the plugin reach the activity through this listener; edit mode is
        // switched on before any load.
        ThemePluginHandler handler = new ThemePluginHandler(activity);
        handler.setDiyListener(new DIYEditTextCallback(activity));
        loader = new ThemePluginLoader(activity, handler);
        loader.enableDiyEditMode();
    }

    /** 插件在编辑目录中读写作品的配置 */
    void reload() {
        try {
            View view = loader.loadThemeFromApk(false, "director", activity.editDir, activity.work.getApkFileFromConfigDir());
            // Read after the load; it stays null when the plugin does not support editing, which
            // hides the background button and makes submit save at once.
            plugin = loader.editPlugin;
            failed = false;
            activity.showTheme(view);
        } catch (Exception e) {
            e.printStackTrace();
            plugin = null;
            // Any exception counts as a failed load, and submit stays disabled until a reload
            // succeeds.
            failed = true;
            activity.showLoadFailed();
        }
    }

    boolean isFailed() {
        return failed;
    }

    void onTimeout() {
        activity.onEditTimeout();
    }

    void resume() {
        loader.resume();
    }

    void pause() {
        loader.pause();
    }

    void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        loader.dispatchActivityResult(requestCode, resultCode, data);
    }

    void release() {
        plugin = null;
        loader.release();
    }
}
