/*
 * Saves the current image to the local album in the background through activity.saveImage(true).
 * Then, on the UI thread, it clears the saving flag, hides the tip, re-enables the wallpaper
 * button and toasts the result.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.os.AsyncTask;

/**
 * 下载壁纸后台任务
 */
final class SaveWallpaperTask extends AsyncTask {
    final ViewManyLargeImageAct activity;

    private SaveWallpaperTask(ViewManyLargeImageAct activity) {
        this.activity = activity;
    }

    SaveWallpaperTask(ViewManyLargeImageAct activity, byte ignored) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // saveImage must return a Boolean, since onPostExecute casts and unboxes it.
        return activity.saveImage(true);
    }

    @Override
    protected final void onPostExecute(Object o) {
        Boolean saved = (Boolean) o;
        super.onPostExecute(saved);
        activity.saving = false;
        activity.loadingTip.hide();
        activity.wallpaperButton.setEnabled(true);
        if (saved) {
            activity.showToast("已保存至本地相册");
        } else {
            activity.showToast("保存失败");
        }
    }
}
