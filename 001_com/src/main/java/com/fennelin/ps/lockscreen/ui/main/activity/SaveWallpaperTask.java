/*
 * Registers a stored image in the external image media store on a background thread, then, back on
 * the UI thread, either chains SetWallpaperTask with the same name or shows a failure message
 * through MainAct. The name becomes a File through FileUtils.getStorageFile, the same lookup
 * SetWallpaperTask performs, so both steps act on one file.
 */
package com.fennelin.ps.lockscreen.ui.main.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import com.fennelin.ps.lockscreen.util.FileUtils;
import com.fennelin.util.log.Logger;

import java.io.File;

final class SaveWallpaperTask extends AsyncTask<Void, Void, Boolean> {

    final MainAct activity;
    private String imagePath;

    public SaveWallpaperTask(MainAct activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    private Boolean saveImage() {
        ContentResolver resolver = activity.getContentResolver();
        Boolean result;

        // A null or empty name fails at once, skipping both the media-store insert and the
        // wallpaper step.
        if (TextUtils.isEmpty(imagePath)) {
            result = false;
        } else {
            File imageFile = null;
            try {
                imageFile = FileUtils.getStorageFile(imagePath);
                ContentValues values = new ContentValues();
                values.put(ImageColumns.DATA, imageFile.getAbsolutePath());
                values.put(ImageColumns.TITLE, "\u65e0\u654c\u9501\u5c4f\u58c1\u7eb8[" + imageFile.getName() + "]");
                values.put(ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                values.put(ImageColumns.DESCRIPTION, "\u65e0\u654c\u9501\u5c4f\u58c1\u7eb8");
                values.put(ImageColumns.MIME_TYPE, "image/jpeg");
                resolver.insert(Media.EXTERNAL_CONTENT_URI, values);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception deletes the resolved file, if the lookup got that far, and yields
                // false, so onPostExecute reports failure instead of chaining.
                if (imageFile != null) {
                    imageFile.delete();
                }
                Logger.debug("wallpaper", "\u56fe\u7247\u4fdd\u5b58\u5931\u8d25");
                result = false;
            }
        }
        return result;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return saveImage();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // Unboxing is sound here because saveImage returns true or false and never null.
        if (result) {
            new SetWallpaperTask(activity, imagePath).execute();
        } else {
            activity.showMessage("\u8bbe\u4e3a\u58c1\u7eb8\u5931\u8d25");
        }
    }
}
