/*
 * Sets the pager's current image as the system wallpaper on a background thread. setAsWallpaper
 * first saves the image when no usable local file exists and no save is running. It then streams
 * the adapter's current file to WallpaperManager and reports the action. onPostExecute shows the
 * result, clears settingWallpaper, hides the tip, re-enables the save button and adds coins on
 * success.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.app.WallpaperManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.fennelin.ps.lockscreen.service.data.score.StatisticsManager;
import com.fennelin.util.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 设置壁纸后台任务
 */
final class SetWallpaperTask extends AsyncTask {
    final ViewManyLargeImageAct activity;

    private SetWallpaperTask(ViewManyLargeImageAct activity) {
        this.activity = activity;
    }

    SetWallpaperTask(ViewManyLargeImageAct activity, byte ignored) {
        this(activity);
    }

    private Boolean setAsWallpaper() {
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
        boolean result = true;
        try {
            File setFile = activity.getLocalFile();
            // A zero-length file counts as missing; the saving check keeps a second save from
            // starting while one is already running.
            if ((setFile == null || !setFile.exists() || setFile.length() <= 0) && !activity.saving) {
                //如果文件不存在，先执行下载操作
                activity.saving = true;
                activity.saveImage(true);
            }
            // The file is fetched again from the adapter, so an image saved just above is picked
            // up.
            setFile = activity.pagerAdapter.getCurrentFile();
            if (setFile != null && setFile.exists()) {
                Logger.log("WallpaperAct", "setWallpaper..bitmap=" + setFile.getAbsolutePath());
                wallpaperManager.setStream(activity.getContentResolver().openInputStream(Uri.fromFile(setFile)));
            } else {
                result = false;
            }
            activity.reportAction(activity.pagerAdapter.getCurrentImage(), 2);
        } catch (IOException e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return setAsWallpaper();
    }

    @Override
    protected final void onPostExecute(Object o) {
        Boolean success = (Boolean) o;
        activity.showToast(success ? "设置成功,请切换到桌面查看" : "设置失败");
        activity.settingWallpaper = false;
        activity.loadingTip.hide();
        activity.saveButton.setEnabled(true);
        if (success) {
            StatisticsManager.getInstance().addCoinForEvent(26);
        }
    }
}
