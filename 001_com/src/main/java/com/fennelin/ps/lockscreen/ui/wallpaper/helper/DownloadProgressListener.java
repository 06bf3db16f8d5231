/*
 * Download listener for the daily wallpaper that reacts only to success, keeping the wallpaper
 * item so the save step can read it.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

import com.fennelin.ps.lockscreen.service.data.model.WallpaperData;
import com.fennelin.ps.lockscreen.util.DownloadListener;

final class DownloadProgressListener implements DownloadListener {
	final DailyWallpaperCallback callback;
	final WallpaperData wallpaper;
	
	DownloadProgressListener(DailyWallpaperCallback callback, WallpaperData wallpaper) {
		this.callback = callback;
		this.wallpaper = wallpaper;
	}

	@Override
	public void onFailure() {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onProgress(long downloadedBytes, long fileLength, int progress) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess() {
		// 保存每日壁纸
		callback.loader.handler.post(new SaveDailyWallpaperTask(this));
	}
}
