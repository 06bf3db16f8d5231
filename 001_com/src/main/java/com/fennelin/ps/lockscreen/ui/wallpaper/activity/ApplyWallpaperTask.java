/*
 * Sets WallpaperAct's current image as the system wallpaper on a worker thread. doInBackground
 * first saves the image synchronously, if it has no saved file and no save is running. It then
 * reads the current bitmap, passes it to WallpaperManager and records the event. onPostExecute
 * runs on the main thread: it reports the outcome, clears the setting flag and re-enables the save
 * and set buttons. It shares the saving flag with SaveToGalleryTask, which clears it.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.activity;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.fennelin.ps.lockscreen.service.data.score.StatisticsManager;
import com.fennelin.ps.lockscreen.service.data.model.WallpaperData;
import com.fennelin.util.log.Logger;

import java.io.File;
import java.io.IOException;

final class ApplyWallpaperTask extends AsyncTask<Object, Object, Object> {
	final WallpaperAct owner;

	ApplyWallpaperTask(WallpaperAct owner) {
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The result is a boxed Boolean, which onPostExecute unboxes; applyWallpaper always
		// returns true or false, never null.
		return applyWallpaper();
	}

	/**
	 * Returns false when no bitmap is available or an IOException is thrown; otherwise true.
	 */
	private Boolean applyWallpaper() {
		boolean success = true;
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(owner);
		try {
			File imageFile = owner.getWallpaperFile();
			if (imageFile == null || !imageFile.exists() || imageFile.length() <= 0) {// 该壁纸还没被保存过，如果点了【保存】按钮，其实已经在后台执行保存过程了，不必在此执行保存。
				// saving is a plain field read here on the worker thread and cleared on the main
				// thread, so this check and set are not atomic.
				if (!owner.saving) {
					owner.saving = true;
					owner.saveToGallery();// 同步执行保存，由于下面要用，所以必须同步,而不是异步。
				}
			}

			// The bitmap is read after any save above, which is why that save runs on this thread
			// and not asynchronously.
			Bitmap bitmap = owner.getCurrentBitmap();
			Logger.log("WallpaperAct", "setWallpaper..bitmap=" + bitmap);
			if (bitmap != null) {
				// setBitmap throws IOException on failure. The catch then returns false, and the
				// record call below is skipped.
				wallpaperManager.setBitmap(bitmap);
			} else {
				success = false;
			}

			// The last-set wallpaper is recorded even when setting fails because the bitmap is
			// null.
			WallpaperData wallpaperData = owner.pagerAdapter.getCurrentWallpaper();
			owner.recordSetEvent(wallpaperData);
		} catch (IOException e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The cast and unboxing rely on doInBackground's non-null Boolean.
		boolean success = (Boolean) result;
		owner.showMessage(success ? "设置成功,请切换到桌面查看" : "设置失败");
		// Runs whether setting the wallpaper succeeded or not.
		owner.setting = false;
		owner.progressDialog.hide();
		owner.saveView.setEnabled(true);
		owner.setView.setEnabled(true);

		if (success) {
			// Event 26 is counted only when the wallpaper was set.
			StatisticsManager.getInstance().addCoinForEvent(26);
		}
	}
}
