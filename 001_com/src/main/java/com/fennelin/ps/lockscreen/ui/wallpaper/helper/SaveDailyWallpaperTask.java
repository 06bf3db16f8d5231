/*
 * Moves a downloaded daily wallpaper from its temporary file to the final file, then records it in
 * ThemePluginLoader and in the beauty store. If the copy fails, the temporary file stays and
 * nothing is recorded.
 */
package com.fennelin.ps.lockscreen.ui.wallpaper.helper;

import com.fennelin.ps.lockscreen.service.data.model.WallpaperData;
import com.fennelin.ps.lockscreen.service.data.wallpaper.cache.BeautyFileStore;
import com.fennelin.ps.lockscreen.ui.theme.loader.ThemePluginLoader;
import com.fennelin.ps.lockscreen.util.FileUtils;
import com.fennelin.util.file.FileUtil;

import java.io.File;
import java.util.Calendar;

final class SaveDailyWallpaperTask implements Runnable {
	final DownloadProgressListener callback;

	SaveDailyWallpaperTask(DownloadProgressListener callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		WallpaperData wallpaper = callback.wallpaper;
		File from = FileUtils.getBeautyFile("beautry_day_temp.jpg");
		File to = FileUtils.getBeautyFile("beautry_day.jpg");
		boolean success = FileUtil.copyFile(from, to);
		if (success) {
			from.delete();

			Calendar now = Calendar.getInstance();
			now.setTimeInMillis(wallpaper.timestamp);
			// Day of year uses the default time zone, so a timestamp on 1 February gives 32.
			ThemePluginLoader.lastBeautyDay = now.get(Calendar.DAY_OF_YEAR);
			// DailyWallpaperCallback compares new items against this URL to skip repeat downloads.
			ThemePluginLoader.pluginPath = wallpaper.thumbUrl;

			// 缓存每日壁纸
			new BeautyFileStore().saveBeauty(wallpaper.wallpaperId, wallpaper.thumbUrl, wallpaper.name, wallpaper.alias,
			to.getAbsolutePath(), wallpaper.timestamp);
		}
	}
}
