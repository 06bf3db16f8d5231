/*
 * Deletes the wallpaper currently shown in ViewManyLargeImageAct's pager on a background thread,
 * then reports the outcome on the UI thread. doInBackground removes the file. For a file outside
 * /data/data it also deletes the file's MediaStore row. On success it sends the image to
 * activity.loadHandler so the pager entry can be removed. onPostExecute clears the deleting flag,
 * hides the progress tip, re-enables the save button and shows a toast.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.provider.MediaStore;

import com.fennelin.ps.lockscreen.service.data.response.wallpaper.WallpaperOneImage;
import com.fennelin.util.log.Logger;

import java.io.File;

/**
 * 删除壁纸后台任务
 */
final class DeleteWallpaperTask extends AsyncTask {
    final ViewManyLargeImageAct activity;

    private DeleteWallpaperTask(ViewManyLargeImageAct activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is not used; this constructor only delegates to the private one.
     */
    DeleteWallpaperTask(ViewManyLargeImageAct activity, byte ignored) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        WallpaperOneImage image = activity.pagerAdapter.getCurrentImage();
        File file = new File(image.localPath);
        // result starts as true and is changed only when the file exists and is readable.
        boolean result = true;
        if (file.exists() && file.canRead()) {
            result = file.delete();
            if (!image.localPath.startsWith("/data/data")) {
                //不在应用私有目录下，同时从系统媒体库中删除
                int n = activity.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{image.localPath});
                // For a file outside /data/data the MediaStore row count decides the result,
                // replacing the value returned by file.delete().
                if (n > 0) {
                    Message msg = new Message();
                    msg.obj = image;
                    activity.loadHandler.sendMessage(msg);
                    Logger.log("wallpaper", "删除本地相册->" + image.localPath);
                    result = true;
                } else {
                    Logger.log("wallpaper", "删除本地相册失败->" + image.localPath);
                    result = false;
                }
            } else {
                if (result) {
                    Message msg = new Message();
                    msg.obj = image;
                    activity.loadHandler.sendMessage(msg);
                }
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object o) {
        Boolean deleted = (Boolean) o;
        super.onPostExecute(deleted);
        activity.deleting = false;
        activity.loadingTip.hide();
        activity.saveButton.setEnabled(true);
        if (deleted) {
            activity.showToast("删除成功!");
        } else {
            activity.showToast("删除失败!");
        }
    }
}
