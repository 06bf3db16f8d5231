/*
 * Second step after SaveWallpaperTask: on a background thread it opens the stored file through the
 * content resolver and hands the stream to WallpaperManager, then on the UI thread shows a success
 * or failure message and, only on success, calls addCoinForEvent(26).
 */
package com.fennelin.ps.lockscreen.ui.main.activity;

import android.app.WallpaperManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.fennelin.ps.lockscreen.service.data.score.StatisticsManager;
import com.fennelin.ps.lockscreen.util.FileUtils;
import com.fennelin.util.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

final class SetWallpaperTask extends AsyncTask<Void, Void, Boolean> {

    final MainAct activity;
    private String imagePath;

    public SetWallpaperTask(MainAct activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    private Boolean applyWallpaper() {
        WallpaperManager wpManager = WallpaperManager.getInstance(activity.getApplicationContext());
        InputStream inputStream;
        Boolean result = false;
        try {
            File imageFile = FileUtils.getStorageFile(imagePath);
            // A missing file is not treated as an error: no stream is opened and the result stays
            // false.
            if (imageFile.exists()) {
                Logger.debug("WallpaperAct", "setWallpaper..bitmap=" + imageFile.getAbsolutePath());
                inputStream = activity.getContentResolver().openInputStream(Uri.fromFile(imageFile));
                wpManager.setStream(inputStream);
                result = true;
            }
        } catch (IOException io) {
            io.printStackTrace();
        }
        return result;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return applyWallpaper();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // result is never null here, since applyWallpaper starts from false.
        activity.showMessage(result == true
                ? "\u5df2\u8bbe\u4e3a\u58c1\u7eb8\uff0c\u8bf7\u5207\u6362\u5230\u684c\u9762\u67e5\u770b"
                : "\u8bbe\u4e3a\u58c1\u7eb8\u5931\u8d25");
        if (result) {
            StatisticsManager.getInstance().addCoinForEvent(26);
        }
    }
}
